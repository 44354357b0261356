/*
 * Moves data and disconnect events for one Connection from its socket to the main looper. A read
 * thread runs the loop. It posts each received chunk, and at most once per connection it posts a
 * disconnect task that informs the Flutter listeners. The disconnectNotified flag, which
 * Connection.close() also uses, decides which side posts that task.
 */
package bluetooth;

import checks.Checks;
import dispatch.ReadDataTask;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/* Mode 0 runs the socket read loop; any other mode reports the disconnect to the sinks. */
public final class ConnectionTask implements Runnable {
    public final int mode;
    public final Connection connection;

    public ConnectionTask(Connection connection, int mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Connection connection = this.connection;
                byte[] buffer = new byte[1024];
                InputStream inputStream = null;
                try {
                    inputStream = connection.socket.getInputStream();
                    Checks.checkExpressionValue("getInputStream(...)", inputStream);
                } catch (IOException ignored) {
                }
                // If the stream cannot be obtained, the thread ends quietly and no disconnect
                // event is sent.
                if (inputStream == null) {
                    return;
                }
                boolean closed;
                int read;
                while (!connection.closed) {
                    try {
                        read = inputStream.read(buffer);
                    } catch (IOException ignored) {
                        // A failure after close() is expected, because closing the socket breaks
                        // the read. Only a failure that close() did not cause posts the
                        // disconnect.
                        closed = connection.closed;
                        if (!closed && connection.disconnectNotified.compareAndSet(false, true)) {
                            connection.handler.post(new ConnectionTask(connection, 1));
                        }
                        return;
                    }
                    // A result of -1 means the remote side ended the stream, and it is handled
                    // like a read failure.
                    if (read == -1) {
                        closed = connection.closed;
                        if (!closed && connection.disconnectNotified.compareAndSet(false, true)) {
                            connection.handler.post(new ConnectionTask(connection, 1));
                        }
                        return;
                    }
                    // The next read reuses the buffer, so each chunk is copied to its exact
                    // length. For example, 300 bytes read give a 300-byte array.
                    byte[] dataCopy = Arrays.copyOf(buffer, read);
                    Checks.checkExpressionValue("copyOf(...)", dataCopy);
                    connection.handler.post(new ReadDataTask(11, connection, dataCopy));
                }
                closed = connection.closed;
                if (!closed && connection.disconnectNotified.compareAndSet(false, true)) {
                    connection.handler.post(new ConnectionTask(connection, 1));
                }
                return;
            default:
                // Either sink may be null when no listener is attached, and that sink is then
                // skipped.
                EventChannel.EventSink stateSink = this.connection.stateSink;
                if (stateSink != null) {
                    stateSink.success("disconnected");
                }
                EventChannel.EventSink dataSink = this.connection.dataSink;
                if (dataSink != null) {
                    dataSink.endOfStream();
                }
                return;
        }
    }
}
