/*
 * Streams device pairing (bond) state to Flutter, optionally for just one device. onListen reads
 * an optional "address" string from a map argument. It registers a BondStateReceiver, filtered by
 * that address, for ACTION_BOND_STATE_CHANGED. When an address was given, it also emits that
 * device's current bond state once. onCancel unregisters the receiver and clears the field.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import compat.ReceiverCompat;

public final class BondStateHandler implements EventChannel.StreamHandler {

    public final Context context;
    public BondStateReceiver receiver;

    public BondStateHandler(Context context) { this.context = context; }

    @Override
    public void onCancel(Object args) {
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        // A non-map argument, a missing key or a non-string value leaves address null. Then
        // changes for every device pass through, and no initial state is sent.
        String address = null;
        if (args instanceof Map) {
            Object a = ((Map<?, ?>) args).get("address");
            if (a instanceof String) address = (String) a;
        }

        receiver = new BondStateReceiver(address, events);
        IntentFilter f = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, receiver, f);
        } else {
            context.registerReceiver(receiver, f);
        }

        // Immediate current state emission if possible
        if (address != null) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and the
            // lookup may throw SecurityException without permission. In either case the receiver
            // stays registered and the stream just starts with no first value.
            try {
                Object service = context.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothManager bm =
                        service instanceof BluetoothManager ? (BluetoothManager) service : null;
                BluetoothAdapter a = bm == null ? null : bm.getAdapter();
                BluetoothDevice d = a == null ? null : a.getRemoteDevice(address);
                if (d != null) {
                    int s = d.getBondState();
                    // Uses the same mapping as BondStateReceiver: anything other than bonded or
                    // bonding, including an unexpected value, becomes "none".
                    String out = (s == BluetoothDevice.BOND_BONDED) ? "bonded" :
                            (s == BluetoothDevice.BOND_BONDING) ? "bonding" : "none";
                    events.success(out);
                }
            } catch (IllegalArgumentException | SecurityException ignored) {}
        }
    }
}
