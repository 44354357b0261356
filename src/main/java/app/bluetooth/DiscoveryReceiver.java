/*
 * Maps discovery broadcasts to booleans on the sink: started sends true, finished sends false, and
 * any other action sends nothing.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

public final class DiscoveryReceiver extends BroadcastReceiver {
    public final EventChannel.EventSink sink;

    public DiscoveryReceiver(EventChannel.EventSink sink) { this.sink = sink; }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Calling equals on the constant keeps a null action from throwing.
        String a = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(a)) {
            sink.success(true);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(a)) {
            sink.success(false);
        }
    }
}
