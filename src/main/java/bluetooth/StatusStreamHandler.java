/*
 * Feeds a connection's state sink. onListen stores the sink and sends "connected" at once, so each
 * new listener starts from that state. onCancel clears the sink, so the disconnect task skips it.
 */
package bluetooth;

import checks.Checks;

import io.flutter.plugin.common.EventChannel;

public final class StatusStreamHandler implements EventChannel.StreamHandler {
    public final Connection connection;

    public StatusStreamHandler(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Checks.checkParameter("events", events);
        Connection connection = this.connection;
        connection.stateSink = events;
        events.success("connected");
    }

    @Override
    public void onCancel(Object arguments) {
        this.connection.stateSink = null;
    }
}
