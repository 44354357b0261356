/*
 * Bridges the Bluetooth adapter's power state to a Flutter event stream. onListen wraps the sink
 * in an AdapterStateReceiver and registers it for ACTION_STATE_CHANGED. It then pushes the
 * adapter's current state once, so a listener does not have to wait for a change. onCancel
 * unregisters the receiver, and the receiver field is the state the two calls share.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugin.common.EventChannel;

import compat.ReceiverCompat;

public final class AdapterStateHandler implements EventChannel.StreamHandler {

    public final Context context;
    public AdapterStateReceiver receiver;

    public AdapterStateHandler(Context context) {
        this.context = context;
    }

    @Override public void onCancel(Object args) {
        // The null check matters because unregisterReceiver throws for a receiver that is not
        // registered, as on a cancel with no listen before it or on a repeated cancel.
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        receiver = new AdapterStateReceiver(events);
        IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, receiver, f);
        } else {
            context.registerReceiver(receiver, f);
        }

        // Report current state right away
        Object service = context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothManager bm =
                service instanceof BluetoothManager ? (BluetoothManager) service : null;
        BluetoothAdapter a = bm == null ? null : bm.getAdapter();
        // With no manager or no adapter, s is ERROR, which reaches the default branch and gives
        // "unsupported". A real adapter reporting a state not listed gives "unknown".
        int s = (a == null) ? BluetoothAdapter.ERROR : a.getState();
        String out;
        switch (s) {
            case BluetoothAdapter.STATE_OFF:        out = "off"; break;
            case BluetoothAdapter.STATE_TURNING_ON: out = "turningOn"; break;
            case BluetoothAdapter.STATE_ON:         out = "on"; break;
            case BluetoothAdapter.STATE_TURNING_OFF:out = "turningOff"; break;
            default:
                out = a == null ? "unsupported" : "unknown";
        }
        events.success(out);
    }
}
