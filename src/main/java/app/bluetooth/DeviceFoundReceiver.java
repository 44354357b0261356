/*
 * Converts each ACTION_FOUND broadcast into a device map via PluginHelpers.deviceMap and sends it
 * to the sink, with signal strength attached when present.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

import util.PluginHelpers;

public final class DeviceFoundReceiver extends BroadcastReceiver {
    public final EventChannel.EventSink sink;

    public DeviceFoundReceiver(EventChannel.EventSink sink) { this.sink = sink; }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) return;

        BluetoothDevice dev =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (dev == null) return;

        Integer rssi = null;
        // RSSI arrives as a short extra. An absent extra, or the Short.MIN_VALUE sentinel, gives
        // null. Any other reading, for example -60, is widened to the Integer -60.
        if (intent.hasExtra(BluetoothDevice.EXTRA_RSSI)) {
            short r = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            rssi = (r == Short.MIN_VALUE) ? null : (int) r;
        }

        // Skip LE-only devices; a failing type lookup counts as not LE
        boolean isLowEnergy;
        try {
            isLowEnergy = dev.getType() == BluetoothDevice.DEVICE_TYPE_LE;
        } catch (Throwable e) {
            isLowEnergy = false;
        }
        // Only devices reporting DEVICE_TYPE_LE are skipped. Classic, dual-mode and unknown types
        // are still sent.
        if (isLowEnergy) return;

        sink.success(PluginHelpers.deviceMap(dev, rssi));
    }
}
