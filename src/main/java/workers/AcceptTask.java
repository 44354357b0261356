package workers;

import bluetooth.BluetoothServer;
import bluetooth.Connection;
import bluetooth.AcceptedConnectionNotifier;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Work of the given kind on its target, run on its own thread. Kind 6: a Bluetooth server's accept
 * loop, which makes a Connection of each accepted socket and posts it to the main thread.
 */
public final class AcceptTask implements Runnable {
    public final int kind;
    public final Object target;

    public AcceptTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind != 6) {
            throw new IllegalStateException("No task of kind " + kind);
        }
        BluetoothServer server = (BluetoothServer) target;
        while (server.running) {
            BluetoothSocket socket;
            try {
                socket = server.serverSocket.accept();
            } catch (IOException e) {
                // Closing the server socket ends the loop; so does a failing one.
                server.running = false;
                return;
            }
            String address = socket.getRemoteDevice().getAddress();
            int connectionId = server.connectionIdSource.getAndIncrement();
            server.handler.post(new AcceptedConnectionNotifier(server, new Connection(connectionId, socket, address), connectionId, address));
        }
    }
}
