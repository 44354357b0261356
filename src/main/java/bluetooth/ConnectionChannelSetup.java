/*
 * Finishes a connect. It binds the connection's data and state stream handlers to two event
 * channels whose names join a fixed prefix with the connection id, then answers the pending result
 * with the id and address. The channels are bound first, so both already exist by the time the
 * Flutter side receives the id.
 */
package bluetooth;

import checks.Checks;
import collections.Maps;
import core.Pair;

import strings.StringHelpers;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public final class ConnectionChannelSetup implements Runnable {
    public final BluetoothPlugin plugin;
    public final int connectionId;
    public final Connection connection;
    public final MethodChannel.Result result;

    public ConnectionChannelSetup(BluetoothPlugin plugin, int connectionId, Connection connection, MethodChannel.Result result, String address) {
        this.plugin = plugin;
        this.connectionId = connectionId;
        this.connection = connection;
        this.result = result;
        this.address = address;
    }
    public final String address;

    @Override
    public final void run() {
        BinaryMessenger messenger = this.plugin.messenger;
        // Without a messenger the run ends in an exception, before any channel is bound or the
        // result is answered.
        if (messenger == null) {
            Checks.throwUninitialized("messenger");
            throw null;
        }
        new EventChannel(
                        messenger,
                        StringHelpers.channelNameFor(
                                this.connectionId, "flutter_classic_bluetooth/connection/"))
                .setStreamHandler(this.connection.dataStreamHandler);
        messenger = this.plugin.messenger;
        if (messenger == null) {
            Checks.throwUninitialized("messenger");
            throw null;
        }
        new EventChannel(
                        messenger,
                        StringHelpers.channelNameFor(
                                this.connectionId,
                                "flutter_classic_bluetooth/connection_state/"))
                .setStreamHandler(this.connection.stateStreamHandler);
        // The reply map has the keys id and address, the same shape that
        // AcceptedConnectionNotifier emits for accepted connections.
        this.result.success(
                Maps.mapOfPairs(new Pair[] {
                        new Pair("id", this.connectionId), new Pair("address", this.address)}));
    }
}
