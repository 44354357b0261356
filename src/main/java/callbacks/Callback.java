package callbacks;

import bluetooth.BluetoothPlugin;
import bluetooth.Connection;
import strings.StringHelpers;

import io.flutter.plugin.common.EventChannel;

/**
 * A callback of the given kind on its target. Kind 2: the Bluetooth plug-in records a connection
 * that a server accepted and binds its data and state channels, as for an outgoing connection.
 */
public final class Callback {
    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void call(Object value) {
        if (kind != 2) {
            throw new IllegalStateException("No callback of kind " + kind);
        }
        BluetoothPlugin plugin = (BluetoothPlugin) target;
        Connection connection = (Connection) value;
        synchronized (plugin.connections) {
            plugin.connections.put(connection.id, connection);
        }
        new EventChannel(plugin.messenger, StringHelpers.channelNameFor(connection.id, "flutter_classic_bluetooth/connection/"))
                .setStreamHandler(connection.dataStreamHandler);
        new EventChannel(plugin.messenger, StringHelpers.channelNameFor(connection.id, "flutter_classic_bluetooth/connection_state/"))
                .setStreamHandler(connection.stateStreamHandler);
    }
}
