/*
 * Makes an outgoing RFCOMM connection on a worker thread, then reports back on the main thread. On
 * success it takes a fresh connection id, registers the connection in the plugin's map and posts
 * ConnectionChannelSetup. On failure it closes any half-made socket and posts an error. Dart's
 * result is answered only from the main looper.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.UUID;

/**
 * Connects an RFCOMM socket to the device off the main thread, then records the connection and
 * hands it to ConnectionChannelSetup on the main thread. Any failure answers "connectionFailed".
 */
public final class ConnectRunnable implements Runnable {
    public final BluetoothPlugin plugin;
    public final String address;
    public final String uuid;
    public final boolean secure;
    public final MethodChannel.Result result;

    public ConnectRunnable(BluetoothPlugin plugin, String address, String uuid, boolean secure, MethodChannel.Result result) {
        this.plugin = plugin;
        this.address = address;
        this.uuid = uuid;
        this.secure = secure;
        this.result = result;
    }

    @Override
    public final void run() {
        // The result is answered through this handler because Flutter's replies must be sent on
        // the platform thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Declared outside the try so the catch can close a socket that was created but failed to
        // connect.
        BluetoothSocket socket = null;
        try {
            // A malformed address or uuid throws IllegalArgumentException and fails the connect.
            BluetoothDevice device = plugin.adapter.getRemoteDevice(address);
            UUID serviceUuid = UUID.fromString(uuid);
            socket = secure
                    ? device.createRfcommSocketToServiceRecord(serviceUuid)
                    : device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
            // Blocks until the link is up or fails. This is why the runnable must not run on the
            // main thread.
            socket.connect();
        } catch (IOException | RuntimeException e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            mainHandler.post(() -> result.error(
                    "connectionFailed", "Failed to connect to " + address + ": " + e.getMessage(), null));
            return;
        }
        // Ids are taken only after a successful connect, so failed attempts use no id. Numbering
        // starts at 0.
        int connectionId = plugin.connectionIdSource.getAndIncrement();
        Connection connection = new Connection(connectionId, socket, address);
        // Locks the same map that lookUp and engine detach lock, since this runs on the worker
        // thread.
        synchronized (plugin.connections) {
            plugin.connections.put(connectionId, connection);
        }
        mainHandler.post(new ConnectionChannelSetup(plugin, connectionId, connection, result, address));
    }
}
