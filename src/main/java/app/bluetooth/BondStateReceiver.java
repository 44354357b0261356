/*
 * Turns bond-state broadcasts into "bonded", "bonding" or "none" on a Flutter sink. When an
 * address filter is set, it drops broadcasts for other devices.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

public final class BondStateReceiver extends BroadcastReceiver {
    public final String addressFilter;
    public final EventChannel.EventSink sink;

    public BondStateReceiver(String address, EventChannel.EventSink sink) {
        this.addressFilter = address;
        this.sink = sink;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) return;

        BluetoothDevice dev =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (dev == null) return;
        // A null filter lets every device through. Otherwise the address must match getAddress()
        // exactly, including letter case.
        if (addressFilter != null && !addressFilter.equals(dev.getAddress())) return;

        // A missing EXTRA_BOND_STATE defaults to BOND_NONE, so such a broadcast emits "none".
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        String s =
                (state == BluetoothDevice.BOND_BONDED) ? "bonded" :
                        (state == BluetoothDevice.BOND_BONDING) ? "bonding" : "none";
        sink.success(s);
    }
}
