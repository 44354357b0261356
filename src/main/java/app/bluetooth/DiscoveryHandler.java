/*
 * Streams whether Bluetooth discovery is running to Flutter, as booleans. onListen registers a
 * DiscoveryReceiver for the discovery-started and discovery-finished actions, then emits the
 * adapter's current isDiscovering() value once. onCancel unregisters the receiver and clears it.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugin.common.EventChannel;

import compat.ReceiverCompat;

public final class DiscoveryHandler implements EventChannel.StreamHandler {

    public final Context context;
    public DiscoveryReceiver receiver;

    public DiscoveryHandler(Context context) { this.context = context; }

    @Override public void onCancel(Object args) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        receiver = new DiscoveryReceiver(events);
        // One filter holds both actions, so a single receiver sees both the start (true) and the
        // finish (false).
        IntentFilter f = new IntentFilter();
        f.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        f.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, receiver, f);
        } else {
            context.registerReceiver(receiver, f);
        }

        // Emit current state once
        boolean running = false;
        // With no adapter, or on a SecurityException, running stays false, so the first event is
        // false rather than an error.
        try {
            Object service = context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothManager bm =
                    service instanceof BluetoothManager ? (BluetoothManager) service : null;
            BluetoothAdapter a = bm == null ? null : bm.getAdapter();
            running = a != null && a.isDiscovering();
        } catch (SecurityException ignored) {}
        events.success(running);
    }
}
