package android.support.v4.media.session;

import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers shared by the plug-ins.
 */
public final class b {

    private b() {}

    /**
     * A device as sent to Dart: name, address and rssi (null when not given).
     */
    public static Map<String, Object> j(BluetoothDevice device, Integer rssi) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", device.getName());
        map.put("address", device.getAddress());
        map.put("rssi", rssi);
        return map;
    }

    /**
     * Rethrows the errors no caller should handle: VirtualMachineError, ThreadDeath and LinkageError.
     */
    public static void H(Throwable thrown) {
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
