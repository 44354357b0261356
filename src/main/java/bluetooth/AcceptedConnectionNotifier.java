/*
 * Delivers one accepted server connection. run() first hands the connection to the server's
 * connection callback, then, if a Flutter listener is subscribed to the server's event channel,
 * emits a map with the connection id and remote address.
 */
package bluetooth;

import collections.Maps;
import core.Pair;

import io.flutter.plugin.common.EventChannel;

public final class AcceptedConnectionNotifier implements Runnable {
    public final BluetoothServer server;
    public final int connectionId;

    public AcceptedConnectionNotifier(BluetoothServer server, Connection connection, int connectionId, String address) {
        this.server = server;
        this.connection = connection;
        this.connectionId = connectionId;
        this.address = address;
    }
    public final Connection connection;
    public final String address;

    @Override
    public final void run() {
        BluetoothServer bluetoothServer = this.server;
        bluetoothServer.connectionCallback.call(connection);
        EventChannel.EventSink eventSink = bluetoothServer.eventSink;
        // The sink is null while no listener is attached, and then the event is dropped rather
        // than queued.
        if (eventSink != null) {
            eventSink.success(Maps.mapOfPairs(new Pair[] {
                new Pair("id", connectionId),
                new Pair("address", address)
            }));
        }
    }
}
