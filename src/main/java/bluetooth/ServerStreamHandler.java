/*
 * Attaches and detaches a server's Flutter event sink. onListen stores it in the server and
 * onCancel clears it, so accepted-connection events are emitted only while a listener exists.
 */
package bluetooth;

import checks.Checks;

import io.flutter.plugin.common.EventChannel;

public final class ServerStreamHandler implements EventChannel.StreamHandler {
    public final BluetoothServer server;

    public ServerStreamHandler(BluetoothServer bluetoothServer) {
        this.server = bluetoothServer;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        Checks.checkParameter("events", events);
        this.server.eventSink = events;
    }

    @Override
    public final void onCancel(Object arguments) {
        this.server.eventSink = null;
    }
}
