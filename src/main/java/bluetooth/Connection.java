/*
 * Wraps one connected Bluetooth socket with the state that its read thread and its two Flutter
 * stream handlers share. The handlers set the sinks and start the reader. close() and the read
 * loop both check closed and disconnectNotified, so a disconnect is reported once, on the main
 * looper. write() sends on the caller's thread.
 */
package bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Connection {
    public final int id;
    public final BluetoothSocket socket;
    public final Handler handler;
    public final AtomicBoolean disconnectNotified;
    public volatile boolean closed;
    public Thread readThread;
    public final ReadStreamHandler dataStreamHandler;
    public final StatusStreamHandler stateStreamHandler;
    public EventChannel.EventSink stateSink;
    public EventChannel.EventSink dataSink;
    public final String address;

    public Connection(int id, BluetoothSocket btSocket, String address) {
        this.id = id;
        this.socket = btSocket;
        this.address = address;
        this.handler = new Handler(Looper.getMainLooper());
        this.disconnectNotified = new AtomicBoolean(false);
        this.dataStreamHandler = new ReadStreamHandler(this);
        this.stateStreamHandler = new StatusStreamHandler(this);
    }

    public final void close() {
        this.closed = true;
        // Whichever of close() or the read loop first flips this flag posts the disconnect task,
        // and the other one skips it.
        if (this.disconnectNotified.compareAndSet(false, true)) {
            this.handler.post(new ConnectionTask(this, 1));
        }
        try {
            // Closing the socket aborts a blocked read, and the read thread then finds closed
            // already true.
            this.socket.close();
        } catch (IOException ignored) {
        }
        Thread thread = this.readThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.readThread = null;
    }

    public final void write(byte[] bytes) throws IOException {
        try {
            OutputStream outputStream = this.socket.getOutputStream();
            checks.Checks.checkExpressionValue("getOutputStream(...)", outputStream);
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            // The message keeps the id and the cause's message, for example "Failed to write to
            // connection 3: Broken pipe".
            throw new IOException("Failed to write to connection " + this.id + ": " + e.getMessage());
        }
    }
}
