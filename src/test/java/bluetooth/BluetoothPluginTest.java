package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {
    static final String CHANNEL = "flutter_classic_bluetooth";
    static final String[] ALL = {
        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};

    final Application app = RuntimeEnvironment.getApplication();
    final DartMessenger dart = new DartMessenger();
    final BluetoothPlugin plugin = new BluetoothPlugin();
    BluetoothAdapter adapter;
    Activity activity;
    ActivityPluginBinding activityBinding;

    @Before
    public void attach() {
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, dart));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activityBinding = new ActivityPluginBinding(activity);
        plugin.onAttachedToActivity(activityBinding);
    }

    Object call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, method, arguments, result);
        return result.await(1);
    }

    @Test
    public void answersTheAdapterNameAndAddress() {
        shadowOf(app).grantPermissions(ALL);
        shadowOf(adapter).setAddress("00:11:22:33:44:55");
        adapter.setName("Reader");
        assertEquals("Reader", call("getName"));
        assertEquals("00:11:22:33:44:55", call("getAddress"));
    }

    @Test
    public void listsBondedClassicDevicesOnly() {
        shadowOf(app).grantPermissions(ALL);
        BluetoothDevice classic = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01");
        shadowOf(classic).setName("Printer");
        BluetoothDevice lowEnergy = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
        shadowOf(lowEnergy).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(classic, lowEnergy)));
        List<?> devices = (List<?>) call("getBondedDevices");
        assertEquals(1, devices.size());
        Map<?, ?> device = (Map<?, ?>) devices.get(0);
        assertEquals("Printer", device.get("name"));
        assertEquals("00:00:00:00:00:01", device.get("address"));
    }

    @Test
    public void startsAndCancelsDiscovery() {
        shadowOf(app).grantPermissions(ALL);
        assertEquals(null, call("startDiscovery"));
        assertTrue(adapter.isDiscovering());
        assertEquals(null, call("cancelDiscovery"));
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void requestEnableAnswersWhenTheActivityReturns() {
        shadowOf(app).grantPermissions(ALL);
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, "requestEnable", new HashMap<>(), result);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
        assertTrue(result.values.isEmpty());
        activityBinding.onActivityResult(29572, Activity.RESULT_OK, null);
        assertEquals(true, result.last());
    }
}
