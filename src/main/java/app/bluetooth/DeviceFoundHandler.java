/*
 * Registers a DeviceFoundReceiver for ACTION_FOUND while Flutter listens, so devices seen during
 * discovery reach the sink. onCancel removes the receiver.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugin.common.EventChannel;

import compat.ReceiverCompat;

public final class DeviceFoundHandler implements EventChannel.StreamHandler {

    public final Context context;
    public DeviceFoundReceiver receiver;

    public DeviceFoundHandler(Context context) { this.context = context; }

    @Override
    public void onCancel(Object args) {
        if (receiver != null) {
            // Any failure while unregistering, such as a receiver that is already gone, is
            // swallowed, so cancel still clears the field.
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable ignored) {}
        }
        receiver = null;
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        receiver = new DeviceFoundReceiver(events);
        IntentFilter f = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, receiver, f);
            // This return keeps the plain registerReceiver below from registering the same
            // receiver a second time on API 33 and above.
            return;
        }
        context.registerReceiver(receiver, f);
    }
}
