package bluetooth;

import checks.Checks;

import io.flutter.plugin.common.EventChannel;

public final class ReadStreamHandler implements EventChannel.StreamHandler {
    public final Connection connection;

    public ReadStreamHandler(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Checks.checkParameter("events", events);
        Connection connection = this.connection;
        connection.dataSink = events;
        // A reader left running by an earlier listen goes on and feeds the new sink; only one reads
        // the socket. Reads only stop when the socket closes or fails.
        Thread running = connection.readThread;
        if (running != null && running.isAlive()) {
            return;
        }
        Thread thread = new Thread(new ConnectionTask(connection, 0));
        thread.setDaemon(true);
        thread.setName("bt-read-" + thread.getId());
        thread.start();
        connection.readThread = thread;
    }

    @Override
    public void onCancel(Object arguments) {
        // This only detaches the sink. The reader thread keeps running.
        this.connection.dataSink = null;
    }
}
