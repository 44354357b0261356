/*
 * Turns each ACTION_STATE_CHANGED broadcast into one of the strings listed below and sends it to
 * the sink it was built with.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

/**
 * Emits adapter state changes as one of:
 *   "off","turningOn","on","turningOff","unknown"
 */
public final class AdapterStateReceiver extends BroadcastReceiver {
    public final EventChannel.EventSink sink;

    public AdapterStateReceiver(EventChannel.EventSink sink) { this.sink = sink; }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Drops any other action, so no event is sent for it.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;

        // A missing EXTRA_STATE defaults to ERROR, which the switch reports as "unknown".
        // "unsupported" never comes from here, only from the handler's first report.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:       sink.success("off"); break;
            case BluetoothAdapter.STATE_TURNING_ON:sink.success("turningOn"); break;
            case BluetoothAdapter.STATE_ON:        sink.success("on"); break;
            case BluetoothAdapter.STATE_TURNING_OFF:sink.success("turningOff"); break;
            default:                                sink.success("unknown");
        }
    }
}
