package util;

import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers shared by the plug-ins.
 */
public final class PluginHelpers {

    private PluginHelpers() {}

    /**
     * A device as sent to Dart: name, address and rssi (null when not given).
     */
    public static Map<String, Object> deviceMap(BluetoothDevice device, Integer rssi) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", device.getName());
        map.put("address", device.getAddress());
        map.put("rssi", rssi);
        return map;
    }

    /**
     * Rethrows the errors no caller should handle: VirtualMachineError, ThreadDeath and LinkageError.
     */
    public static void throwIfFatal(Throwable thrown) {
        if (thrown instanceof VirtualMachineError) {
            throw (VirtualMachineError) thrown;
        }
        if (thrown instanceof ThreadDeath) {
            throw (ThreadDeath) thrown;
        }
        if (thrown instanceof LinkageError) {
            throw (LinkageError) thrown;
        }
    }
}
