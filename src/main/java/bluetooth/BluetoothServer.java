/*
 * Holds one listening RFCOMM server and the state its accept thread and Flutter event channel
 * share. The constructor validates the adapter and id counter, then builds a main-looper handler
 * and the stream handler that fills eventSink. start() then opens the listening socket and
 * launches a daemon accept thread over this object. The connection id counter is passed in, so
 * StartServerTask can give every server the plugin's one counter.
 */
package bluetooth;

import callbacks.Callback;
import checks.Checks;
import workers.AcceptTask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class BluetoothServer {
    public final BluetoothAdapter adapter;
    public final Callback connectionCallback;
    public final Handler handler;
    public final boolean secure;
    public final String uuid;
    public final String serviceName;
    public final ServerStreamHandler streamHandler;
    public final AtomicInteger connectionIdSource;
    /**
     * This is volatile because it is written here and read by the accept thread. It is set before
     * that thread starts.
     */
    public volatile boolean running;
    public BluetoothServerSocket serverSocket;
    public Thread acceptThread;
    /**
     * The stream handler sets and clears this field. It is null while no Flutter listener is
     * subscribed.
     */
    public EventChannel.EventSink eventSink;

    public BluetoothServer(BluetoothAdapter adapter, String uuid, String name, boolean secure, AtomicInteger connectionIdCounter, Callback connectionCallback) {
        Checks.checkParameter("adapter", adapter);
        Checks.checkParameter("connectionIdSource", connectionIdCounter);
        this.adapter = adapter;
        this.uuid = uuid;
        this.serviceName = name;
        this.secure = secure;
        this.connectionIdSource = connectionIdCounter;
        this.connectionCallback = connectionCallback;
        this.handler = new Handler(Looper.getMainLooper());
        this.streamHandler = new ServerStreamHandler(this);
    }

    public final void start() throws IOException {
        // A malformed uuid string makes UUID.fromString throw IllegalArgumentException before any
        // socket is opened.
        UUID uuidFromString = UUID.fromString(this.uuid);
        BluetoothServerSocket socket;
        // An IOException from listening leaves running false and starts no thread.
        if (this.secure) {
            socket = this.adapter.listenUsingRfcommWithServiceRecord(this.serviceName, uuidFromString);
        } else {
            socket = this.adapter.listenUsingInsecureRfcommWithServiceRecord(this.serviceName, uuidFromString);
        }
        this.serverSocket = socket;
        this.running = true;
        Thread thread = new Thread(new AcceptTask(6, this));
        thread.setDaemon(true);
        thread.setName("bt-server-" + thread.getId());
        thread.start();
        this.acceptThread = thread;
    }
}
