/*
 * Routes Dart's calls on "flutter_classic_bluetooth" to permission-gated tasks, id lookups or
 * permission queries. It also registers four broadcast-backed event streams. Attaching to the
 * engine captures the context, messenger and adapter. Attaching to an activity lends that activity
 * to the permissions helper and the launcher so they can prompt the user. Connections and servers
 * live in id-keyed maps, which the connect thread also writes. Detaching from the engine
 * unregisters the channels, cancels each stream, closes each connection and stops each server.
 */
package bluetooth;

import app.bluetooth.AdapterStateHandler;
import app.bluetooth.BondStateHandler;
import app.bluetooth.DeviceFoundHandler;
import app.bluetooth.DiscoveryHandler;
import collections.Lists;
import functions.Task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The classic Bluetooth plug-in the Flutter host attaches. Each adapter method runs as a Task once
 * the permissions of its scope are granted.
 */
public final class BluetoothPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Scope lists that run() hands to ensurePermissions. They decide which permissions must be
     * granted before a method's task may start.
     */
    static final List SCAN = Lists.listOf(new String[]{"scan"});
    static final List CONNECT = Lists.listOf(new String[]{"connect"});
    static final List ADVERTISE = Lists.listOf(new String[]{"advertise"});

    /**
     * Null when the context offers no BluetoothManager. Tasks built from it then receive null.
     */
    public BluetoothAdapter adapter;
    public BinaryMessenger messenger;
    public final ActivityLauncher activityLauncher = new ActivityLauncher();
    public final BluetoothPermissions permissions = new BluetoothPermissions();
    /**
     * Source of ids for servers. Connection ids come from the separate counter below, so a server
     * and a connection can share a number.
     */
    public final AtomicInteger serverIdCounter = new AtomicInteger();
    public final AtomicInteger connectionIdSource = new AtomicInteger();
    /** Every use locks on the map, as StartServerTask does; the connect thread writes connections. */
    public final Map<Integer, BluetoothServer> servers = new HashMap<>();
    public final Map<Integer, Connection> connections = new HashMap<>();
    /**
     * Keyed by event channel name. The insertion order fixes the order in which channels are
     * registered and later cancelled.
     */
    private final Map<String, EventChannel.StreamHandler> streams = new LinkedHashMap<>();
    private Context context;
    private MethodChannel channel;
    private ActivityPluginBinding activityBinding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        messenger = binding.getBinaryMessenger();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        channel = new MethodChannel(messenger, "flutter_classic_bluetooth");
        channel.setMethodCallHandler(this);
        streams.put("flutter_classic_bluetooth/adapter_state", new AdapterStateHandler(context));
        streams.put("flutter_classic_bluetooth/discovery_state", new DiscoveryHandler(context));
        streams.put("flutter_classic_bluetooth/device_found", new DeviceFoundHandler(context));
        streams.put("flutter_classic_bluetooth/bond_state", new BondStateHandler(context));
        // Each stream gets its own EventChannel on the shared messenger. The handler's listen and
        // cancel then follow Dart's subscriptions.
        for (Map.Entry<String, EventChannel.StreamHandler> stream : streams.entrySet()) {
            new EventChannel(messenger, stream.getKey()).setStreamHandler(stream.getValue());
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        for (Map.Entry<String, EventChannel.StreamHandler> stream : streams.entrySet()) {
            new EventChannel(messenger, stream.getKey()).setStreamHandler(null);
            // Unregisters the receiver of a stream that is still listened to.
            stream.getValue().onCancel(null);
        }
        // Clearing the streams makes a second detach find no streams to cancel.
        streams.clear();
        List<Connection> open;
        // The open connections are copied and the map emptied under the lock. They are then closed
        // outside it, so close() never runs while the connect thread might be waiting to insert.
        synchronized (connections) {
            open = new ArrayList<>(connections.values());
            connections.clear();
        }
        for (Connection connection : open) {
            connection.close();
        }
        List<BluetoothServer> running;
        // Servers go the same way as connections: snapshot and clear under the lock, then stop
        // each one outside it.
        synchronized (servers) {
            running = new ArrayList<>(servers.values());
            servers.clear();
        }
        for (BluetoothServer server : running) {
            stop(server);
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        // The same activity goes to both helpers. Permission prompts and enable/discoverable
        // requests then start from it, and their answers return through the two listeners
        // registered on the binding.
        permissions.activity = binding.getActivity();
        activityLauncher.activity = binding.getActivity();
        binding.addRequestPermissionsResultListener(permissions);
        binding.addActivityResultListener(activityLauncher);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change does the full detach and later the full attach. The listeners are
        // therefore removed from the old binding and added to the new one.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Needs a prior onAttachedToActivity, since activityBinding is dereferenced without a null
        // check.
        activityBinding.removeRequestPermissionsResultListener(permissions);
        activityBinding.removeActivityResultListener(activityLauncher);
        activityBinding = null;
        permissions.activity = null;
        activityLauncher.activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only the permission methods use scopes. Without a "scopes" argument they fall back to
        // BluetoothPermissions.defaultScopes.
        List scopes = call.argument("scopes");
        if (scopes == null) {
            scopes = BluetoothPermissions.defaultScopes;
        }
        switch (call.method) {
            case "getName":
                // Each adapter method passes its own code to AdapterMethodTask. The scope list
                // chooses which permissions run() demands first.
                run(CONNECT, new AdapterMethodTask(this, result, 0), result);
                break;
            case "getAddress":
                run(CONNECT, new AdapterMethodTask(this, result, 1), result);
                break;
            case "requestEnable":
                run(CONNECT, new AdapterMethodTask(this, result, 2), result);
                break;
            case "cancelDiscovery":
                run(SCAN, new AdapterMethodTask(this, result, 3), result);
                break;
            case "disable":
                run(CONNECT, new AdapterMethodTask(this, result, 4), result);
                break;
            case "getBondedDevices":
                run(CONNECT, new BluetoothTask(0, adapter, result), result);
                break;
            case "startDiscovery":
                run(SCAN, new BluetoothTask(1, adapter, result), result);
                break;
            case "requestDiscoverable":
                // The duration argument is cast as given, so an absent duration reaches the task
                // as null.
                run(ADVERTISE, new RequestDiscoverableTask(this, result, (Integer) call.argument("duration")), result);
                break;
            case "connect":
                run(CONNECT, new ConnectTask(this, call.argument("address"), call.argument("uuid"), isSecure(call), result), result);
                break;
            case "write": {
                // Looked up without removal, so the connection stays registered for later writes
                // and disconnects.
                Connection connection = lookUp(connections, call, result, false);
                if (connection != null) {
                    try {
                        connection.write(call.argument("bytes"));
                        result.success(null);
                    } catch (Exception e) {
                        // The message of write()'s IOException carries the connection id.
                        result.error("writeFailed", e.getMessage(), null);
                    }
                }
                break;
            }
            case "disconnect": {
                // Removed from the map before closing, so a second disconnect with the same id
                // answers "invalidId".
                Connection connection = lookUp(connections, call, result, true);
                if (connection != null) {
                    connection.close();
                    result.success(null);
                }
                break;
            }
            case "startServer":
                run(CONNECT, new StartServerTask(this, adapter, call.argument("uuid"), call.argument("name"), isSecure(call), result), result);
                break;
            case "stopServer": {
                BluetoothServer server = lookUp(servers, call, result, true);
                if (server != null) {
                    stop(server);
                    result.success(null);
                }
                break;
            }
            case "hasPermissions":
                // Answered at once, with no prompt and no activity needed.
                result.success(BluetoothPermissions.hasPermissions(context, scopes));
                break;
            case "permissionStatus":
                result.success(permissions.permissionStatus(context, scopes));
                break;
            case "requestPermissionStatus":
                // Differs from requestPermissions only by setting useStringResult on the shared
                // permissions object before the same request.
                permissions.useStringResult = true;
                permissions.requestPermissions(result, scopes);
                break;
            case "requestPermissions":
                permissions.requestPermissions(result, scopes);
                break;
            case "getFreeDiskSpace":
                // Runs synchronously with no permission check. BluetoothTask code 2 gets the path
                // argument where the other cases pass the result.
                result.success(new BluetoothTask(2, null, call.argument("path")).execute());
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Every gated method goes through here. ensurePermissions either runs the task or answers
     * result itself.
     */
    private void run(List scope, Task task, MethodChannel.Result result) {
        permissions.ensurePermissions(context, result, scope, task);
    }

    /**
     * Only an explicit false gives an insecure socket. For example, {"secure": false} yields
     * false, while a missing argument yields null and so true.
     */
    private static boolean isSecure(MethodCall call) {
        return !Boolean.FALSE.equals(call.argument("secure"));
    }

    /** Finds, and with remove forgets, the entry under the call's "id"; an unknown id answers "invalidId". */
    private static <T> T lookUp(Map<Integer, T> byId, MethodCall call, MethodChannel.Result result, boolean remove) {
        // A missing id is null. HashMap then finds nothing, and the caller gets "invalidId" with
        // "Nothing is open with id null".
        Integer id = call.argument("id");
        T found;
        // Locks the map passed in, matching the other writers of connections and servers.
        synchronized (byId) {
            found = remove ? byId.remove(id) : byId.get(id);
        }
        if (found == null) {
            result.error("invalidId", "Nothing is open with id " + id, null);
        }
        return found;
    }

    /** Ends the accept loop; closing the socket wakes the accept thread. A server whose start failed has none. */
    private static void stop(BluetoothServer server) {
        server.running = false;
        // An IOException from close is swallowed, so stopping never fails the stopServer call or
        // the detach loop.
        try {
            if (server.serverSocket != null) {
                server.serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
