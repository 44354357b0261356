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
        BluetoothPlugin bluetoothPlugin = this.plugin;
        BluetoothAdapter bluetoothAdapter = this.adapter;

        String uuid = this.uuid;
        String serviceName = this.serviceName;
        boolean secure = this.secure;
        MethodChannel.Result result = this.result;
        try {
            // Lets the IOException handler below compile; start() throws it undeclared.
            if (false) {
                throw (IOException) null;
            }
            // The id is taken before anything can fail, so a failed start still uses up an id.
            int serverId = bluetoothPlugin.serverIdCounter.getAndIncrement();
            AtomicInteger connectionIdSource = bluetoothPlugin.connectionIdSource;

            Callback callback = new Callback(2, bluetoothPlugin);
            BluetoothServer bluetoothServer =
                    new BluetoothServer(bluetoothAdapter, uuid, serviceName, secure, connectionIdSource, callback);
            BinaryMessenger messenger = bluetoothPlugin.messenger;
            if (messenger == null) {
                // Without a messenger this throws and no server is registered.
                Checks.throwUninitialized("messenger");
                throw null;
            }
            bluetoothServer.start();
            // The stream is named per server, e.g. "flutter_classic_bluetooth/server/4".
            new EventChannel(
                            messenger,
                            "flutter_classic_bluetooth/server/" + serverId)
                    .setStreamHandler(bluetoothServer.streamHandler);
            // The map is shared with other threads, so writes lock on it.
            synchronized (bluetoothPlugin.servers) {
                // The server is registered and its channel bound only once start() has succeeded.
                bluetoothPlugin.servers.put(serverId, bluetoothServer);
            }
            // The id is returned only after the accept thread is running.
            result.success(Maps.mapOfPair(new Pair("id", serverId)));
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder("Failed to start server: ");

            result.error("connectionFailed", sb.append(e.getMessage()).toString(), null);
        }
        return Unit.INSTANCE;
    }
}
