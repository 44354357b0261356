/*
 * Creates and starts a Bluetooth server for a Flutter call and answers with its id. It takes the
 * next server id, builds the server with the plugin's shared connection id counter, and opens the
 * listening socket. It then binds the server's event channel, records the server in the plugin's
 * map and replies. An IOException while listening becomes a connectionFailed error reply instead.
 */
package bluetooth;

import callbacks.Callback;
import checks.Checks;
import collections.Maps;
import core.Pair;
import core.Unit;
import functions.Task;

import android.bluetooth.BluetoothAdapter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class StartServerTask implements Task {
    public final BluetoothPlugin plugin;
    public final BluetoothAdapter adapter;
    public final String uuid;
    public final String serviceName;
    public final boolean secure;
    public final MethodChannel.Result result;

    public StartServerTask(
            BluetoothPlugin bluetoothPlugin,
            BluetoothAdapter bluetoothAdapter,
            String uuid,
            String serviceName,
            boolean secure,
            MethodChannel.Result result) {
        this.plugin = bluetoothPlugin;
        this.adapter = bluetoothAdapter;
        this.uuid = uuid;
        this.serviceName = serviceName;
        this.secure = secure;
        this.result = result;
    }

    @Override
    public final Object execute() {
        try {
            // The id is taken before start(), so a failed start still uses one up. With the
            // counter at 5, a failure consumes 5 and the next server gets 6.
            int serverId = plugin.serverIdCounter.getAndIncrement();
            AtomicInteger connectionIdSource = plugin.connectionIdSource;

            Callback callback = new Callback(2, plugin);
            BluetoothServer bluetoothServer =
                    new BluetoothServer(adapter, uuid, serviceName, secure, connectionIdSource, callback);
            BinaryMessenger messenger = plugin.messenger;
            // The messenger is checked before start(), so a missing messenger fails without
            // opening a socket.
            if (messenger == null) {
                Checks.throwUninitialized("messenger");
                throw null;
            }
            bluetoothServer.start();
            // The channel name is the fixed server prefix plus the id, for example
            // flutter_classic_bluetooth/server/5.
            new EventChannel(
                            messenger,
                            "flutter_classic_bluetooth/server/" + serverId)
                    .setStreamHandler(bluetoothServer.streamHandler);
            synchronized (plugin.servers) {
                // The server is registered and its channel bound only once start() has succeeded.
                plugin.servers.put(serverId, bluetoothServer);
            }
            result.success(Maps.mapOfPair(new Pair("id", serverId)));
        } catch (IOException e) {
            result.error("connectionFailed", "Failed to start server: " + e.getMessage(), null);
        }
        return Unit.INSTANCE;
    }
}
