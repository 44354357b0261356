/*
 * Performs one of three jobs selected by action, casting target and argument to whatever that job
 * needs. Action 0 sends the bonded non-LE devices to a result, and action 1 restarts discovery and
 * reports success or failure. Any other action returns the free space, in mebibytes, for the path
 * in argument. Passing the wrong types for an action fails with a ClassCastException at the cast.
 */
package bluetooth;

import checks.Checks;
import collections.CollectionHelpers;
import collections.EmptyList;
import core.Unit;
import functions.Task;
import util.PluginHelpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.StatFs;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Set;

public final class BluetoothTask implements Task {
    public final int action;
    public final Object target;
    public final Object argument;

    public BluetoothTask(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object execute() {
        Object obj;
        BluetoothAdapter adapter;
        MethodChannel.Result result;
        switch (this.action) {
            case 0:
                adapter = (BluetoothAdapter) this.target;
                result = (MethodChannel.Result) this.argument;
                Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
                if (bondedDevices != null) {
                    // LE-only devices are left out.
                    ArrayList<BluetoothDevice> classicDevices = new ArrayList<>();
                    for (BluetoothDevice device : bondedDevices) {
                        if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                            classicDevices.add(device);
                        }
                    }
                    // For example, bonded devices of type classic, LE and dual give two maps. Dual
                    // and unknown types stay because only LE is excluded.
                    ArrayList<Object> arrayList = new ArrayList<>(CollectionHelpers.capacityOf(classicDevices));
                    obj = arrayList;
                    for (BluetoothDevice device : classicDevices) {
                        Checks.checkNotNull(device);
                        arrayList.add(PluginHelpers.deviceMap(device, null));
                    }
                } else {
                    // A null bonded set still gets a reply, as an empty list.
                    obj = EmptyList.INSTANCE;
                }
                result.success(obj);
                return Unit.INSTANCE;
            case 1:
                adapter = (BluetoothAdapter) this.target;
                result = (MethodChannel.Result) this.argument;
                // A running scan is cancelled first, so startDiscovery begins a fresh one.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                if (adapter.startDiscovery()) {
                    result.success(null);
                } else {
                    result.error("discoveryFailed", "Failed to start discovery", null);
                }
                return Unit.INSTANCE;
            default:
                StatFs statFs = new StatFs((String) this.argument);
                // Free bytes are divided by 1048576. For example, 1000 free blocks of 4096 bytes
                // give 4096000 / 1048576 ≈ 3.91. The division is done in float, then widened to
                // double.
                return (double) (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1048576.0f);
        }
    }
}
