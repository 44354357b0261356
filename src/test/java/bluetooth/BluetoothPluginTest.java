/*
 * Exercises the classic Bluetooth plug-in end to end under Robolectric. Dart method calls on
 * "flutter_classic_bluetooth" go through a fake messenger. Event streams are opened with listen on
 * names built from that base plus a suffix and often an id. Recorders catch answers and events,
 * and errors show as "error:code:message". Each test grants or withholds the three Bluetooth
 * permissions, since methods such as getAddress and startDiscovery wait until they are held.
 */
package bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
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
import org.robolectric.shadows.ShadowStatFs;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {
    static final String CHANNEL = "flutter_classic_bluetooth";
    /**
     * The runtime permissions most tests grant together; getAddress alone asks only for
     * BLUETOOTH_CONNECT, as runsTheMethodOnceThePermissionIsGranted shows.
     */
    static final String[] ALL = {
        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};
    static final String SERIAL = "00001101-0000-1000-8000-00805F9B34FB";

    final Application app = RuntimeEnvironment.getApplication();
    final DartMessenger dart = new DartMessenger();
    /**
     * Held as a field so tests can reach its connections and servers maps by id.
     */
    final BluetoothPlugin plugin = new BluetoothPlugin();
    BluetoothAdapter adapter;
    Activity activity;
    ActivityPluginBinding activityBinding;

    @Before
    public void attach() {
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is on before the plug-in attaches, so the adapter_state stream starts at
        // "on".
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, dart));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tests deliver activity and permission results by calling this binding directly.
        activityBinding = new ActivityPluginBinding(activity);
        plugin.onAttachedToActivity(activityBinding);
    }

    /**
     * keysAndValues alternate key and value, e.g. call("write", "id", 3, "bytes", b) sends {id=3,
     * bytes=b}; an odd count makes keysAndValues[i + 1] run past the end of the array.
     */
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
        // The plug-in answers the adapter's own name and address unchanged.
        assertEquals("Reader", call("getName"));
        assertEquals("00:11:22:33:44:55", call("getAddress"));
    }

    @Test
    public void listsBondedClassicDevicesOnly() {
        shadowOf(app).grantPermissions(ALL);
        BluetoothDevice classic = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01");
        shadowOf(classic).setName("Printer");
        BluetoothDevice lowEnergy = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
        // Only lowEnergy is marked DEVICE_TYPE_LE, and it is the one left out, so exactly one
        // device map remains.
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
        // startDiscovery and cancelDiscovery both answer null; their effect is read off the
        // adapter.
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
        // Starting the intent sends no answer yet; the call waits for the activity result.
        assertTrue(result.values.isEmpty());
        // Delivering RESULT_OK with request code 29572 through the binding makes the held call
        // answer true.
        activityBinding.onActivityResult(29572, Activity.RESULT_OK, null);
        assertEquals(true, result.last());
    }

    @Test
    public void requestDiscoverableAnswersFalseWhenDeclined() {
        shadowOf(app).grantPermissions(ALL);
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, "requestDiscoverable", Map.of("duration", 60), result);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The duration argument is passed to the discoverable intent as
        // EXTRA_DISCOVERABLE_DURATION.
        assertEquals(60, started.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
        // RESULT_CANCELED answers false, not an error.
        activityBinding.onActivityResult(29573, Activity.RESULT_CANCELED, null);
        assertEquals(false, result.last());
    }

    @Test
    public void disablesTheAdapter() {
        shadowOf(app).grantPermissions(ALL);
        // disable answers true and leaves the shadow adapter off.
        assertEquals(true, call("disable"));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void reportsFreeDiskSpaceInMiB() {
        // registerStats takes the path and the total, free and available block counts; free and
        // available are both 1000 here, so the expected size is 1000 * BLOCK_SIZE bytes divided by
        // 1048576 bytes per MiB.
        ShadowStatFs.registerStats("/data", 2000, 1000, 1000);
        // No permission is granted in this test, and this method still answers.
        assertEquals(1000 * ShadowStatFs.BLOCK_SIZE / 1048576.0, (Double) call("getFreeDiskSpace", "path", "/data"), 1e-6);
    }

    @Test
    public void connectsReadsWritesAndDisconnects() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        Map<?, ?> opened = (Map<?, ?>) call("connect", "address", "00:00:00:00:00:07", "uuid", SERIAL, "secure", false);
        // connect answers a map holding the new connection's id, which keys plugin.connections and
        // ends the stream names below.
        int id = (Integer) opened.get("id");
        assertEquals("00:00:00:00:00:07", opened.get("address"));
        Recorder state = new Recorder();
        Recorder data = new Recorder();
        dart.listen(CHANNEL + "/connection_state/" + id, null, state);
        dart.listen(CHANNEL + "/connection/" + id, null, data);
        // The state stream sends "connected" as soon as it is listened to, so last() already holds
        // it.
        assertEquals("connected", state.last());
        BluetoothSocket socket = plugin.connections.get(id).socket;
        // Bytes written to the socket's input feeder are read by the connection's reader and
        // arrive on the data stream as one byte array.
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) data.await(1));
        // Listening again after a cancel keeps the one reader, so no two threads split the bytes.
        Thread reader = plugin.connections.get(id).readThread;
        dart.cancel(CHANNEL + "/connection/" + id, null, new Recorder());
        dart.listen(CHANNEL + "/connection/" + id, null, data);
        assertSame(reader, plugin.connections.get(id).readThread);
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {4});
        // data already holds one chunk, so its second value is the byte sent after listening
        // again.
        assertArrayEquals(new byte[] {4}, (byte[]) data.await(2));

        assertEquals(null, call("write", "id", id, "bytes", new byte[] {9, 8}));
        byte[] written = new byte[2];
        // The written bytes reach the socket's output sink, where a read returns exactly the 2
        // sent.
        assertEquals(2, shadowOf(socket).getOutputStreamSink().read(written));
        assertArrayEquals(new byte[] {9, 8}, written);

        assertEquals(null, call("disconnect", "id", id));
        // Disconnect answers null, then each stream sends its second event: "disconnected" on
        // state, and "end" on data below.
        assertEquals("disconnected", state.await(2));
        assertEquals("end", data.await(2));
        // The disconnected id is gone from the map, so a later write fails with invalidId naming
        // that id.
        assertEquals("error:invalidId:Nothing is open with id " + id, call("write", "id", id, "bytes", new byte[] {1}));
    }

    @Test
    public void aFailedConnectOrMalformedServerUuidAnswersAnError() {
        shadowOf(app).grantPermissions(ALL);
        // A disabled adapter makes connect fail; the message ends in ": null" after the address.
        shadowOf(adapter).setEnabled(false);
        assertEquals("error:connectionFailed:Failed to connect to 00:00:00:00:00:07: null",
                call("connect", "address", "00:00:00:00:00:07", "uuid", SERIAL, "secure", false));
        // A failed connect leaves no entry behind.
        assertTrue(plugin.connections.isEmpty());
        // A malformed UUID answers with the generic code "error" and the UUID parse message.
        assertEquals("error:error:Invalid UUID string: not-a-uuid", call("startServer", "uuid", "not-a-uuid", "name", "Scanner"));
    }

    @Test
    public void serverAcceptsAClientThatIsReadLikeAnOutgoingConnection() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        // startServer answers a map holding the server's id, the key of plugin.servers and of its
        // accept stream.
        int serverId = (Integer) ((Map<?, ?>) call("startServer", "uuid", SERIAL, "name", "Scanner")).get("id");
        Recorder accepted = new Recorder();
        dart.listen(CHANNEL + "/server/" + serverId, null, accepted);
        BluetoothServer server = plugin.servers.get(serverId);
        // deviceConnected makes the server socket's accept return this socket; the accept loop
        // then wraps it in a Connection with the next id and posts it to the main thread.
        BluetoothSocket socket = shadowOf(server.serverSocket).deviceConnected(ShadowBluetoothDevice.newInstance("00:00:00:00:00:09"));

        // The accepted client arrives on the server's stream as a map with its connection id and
        // address.
        Map<?, ?> client = (Map<?, ?>) accepted.await(1);
        assertEquals("00:00:00:00:00:09", client.get("address"));
        Recorder data = new Recorder();
        // The client's id opens a data stream just as an outgoing connection's id does.
        dart.listen(CHANNEL + "/connection/" + client.get("id"), null, data);
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {5});
        assertArrayEquals(new byte[] {5}, (byte[]) data.await(1));

        assertEquals(null, call("stopServer", "id", serverId));
        // stopServer clears running, which ends the accept loop once accept returns or fails.
        assertFalse(server.running);
        // A stopped server is removed, so stopping it again answers invalidId.
        assertEquals("error:invalidId:Nothing is open with id " + serverId, call("stopServer", "id", serverId));
    }

    @Test
    public void streamsAdapterDiscoveryBondAndFoundDevices() {
        Recorder adapterState = new Recorder();
        Recorder discovery = new Recorder();
        Recorder bond = new Recorder();
        Recorder found = new Recorder();
        dart.listen(CHANNEL + "/adapter_state", null, adapterState);
        dart.listen(CHANNEL + "/discovery_state", null, discovery);
        // bond_state takes the address to watch as its listen argument.
        dart.listen(CHANNEL + "/bond_state", Map.of("address", "00:00:00:00:00:03"), bond);
        dart.listen(CHANNEL + "/device_found", null, found);
        // Each stream sends its current state on listen: adapter on, not discovering, and no bond
        // for that address.
        assertEquals(List.of("on"), adapterState.values);
        assertEquals(List.of(false), discovery.values);
        assertEquals(List.of("none"), bond.values);

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:00:00:00:00:03");
        // Each broadcast drives one stream; the found device's rssi goes in as a short extra.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        // Each stream's second value is the change the broadcast made.
        assertEquals("off", adapterState.await(2));
        assertEquals(true, discovery.await(2));
        assertEquals("bonded", bond.await(2));
        // device_found sends nothing on listen, so its first value is the found device.
        Map<?, ?> foundDevice = (Map<?, ?>) found.await(1);
        assertEquals("00:00:00:00:00:03", foundDevice.get("address"));
        // The short rssi of -60 reaches Dart as the Integer -60.
        assertEquals(-60, foundDevice.get("rssi"));
    }

    @Test
    public void runsTheMethodOnceThePermissionIsGranted() {
        // Nothing is granted here, so hasPermissions answers false.
        assertEquals(false, call("hasPermissions"));
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, "getAddress", new HashMap<>(), result);
        // The call is held, and only the permission getAddress needs is asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {"android.permission.BLUETOOTH_CONNECT"}, asked);
        shadowOf(app).grantPermissions(asked);
        // A result of 0 (PERMISSION_GRANTED) runs the held call, which then answers the address.
        activityBinding.onRequestPermissionsResult(29571, asked, new int[] {0});
        assertEquals(adapter.getAddress(), result.last());
    }

    @Test
    public void aDeniedPermissionRefusesTheMethod() {
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, "startDiscovery", new HashMap<>(), result);
        // A second request while the first is open is refused.
        assertEquals("error:pendingOperation:A permission request is already in progress", call("requestPermissions"));
        // A result of -1 (PERMISSION_DENIED) refuses the held call with permissionDenied, and the
        // discovery it held never starts.
        activityBinding.onRequestPermissionsResult(29571, new String[] {"android.permission.BLUETOOTH_SCAN"}, new int[] {-1});
        assertEquals("error:permissionDenied:Bluetooth permissions were not granted", result.last());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void permissionStatusTellsDeniedFromPermanentlyDenied() {
        // With nothing granted and no rationale to show, the status is "denied" before any
        // request.
        assertEquals("denied", call("permissionStatus"));
        Recorder result = new Recorder();
        dart.invokeMethod(CHANNEL, "requestPermissionStatus", new HashMap<>(), result);
        activityBinding.onRequestPermissionsResult(29571, new String[0], new int[0]);
        // After a request comes back with empty arrays and still no rationale, the status reads
        // "permanentlyDenied".
        assertEquals("permanentlyDenied", result.last());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN", true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT", true);
        // Once a rationale is due for SCAN and CONNECT, the status goes back to "denied".
        assertEquals("denied", call("permissionStatus"));
    }

    @Test
    public void withoutAnActivityNothingIsAskedOrStarted() {
        plugin.onDetachedFromActivity();
        // With no activity, a permission request fails at once with permissionDenied.
        assertEquals("error:permissionDenied:No activity available to request permissions", call("requestPermissions"));
        shadowOf(app).grantPermissions(ALL);
        // Even with permissions held, requestEnable fails with noActivity, naming the intent
        // action it could not start.
        assertEquals("error:noActivity:No activity available to start " + BluetoothAdapter.ACTION_REQUEST_ENABLE, call("requestEnable"));
    }

    @Test
    public void detachingClosesConnectionsAndUnbindsTheChannels() {
        shadowOf(app).grantPermissions(ALL);
        int id = (Integer) ((Map<?, ?>) call("connect", "address", "00:00:00:00:00:07", "uuid", SERIAL)).get("id");
        Connection connection = plugin.connections.get(id);
        // Detaching from the engine closes the open connection; the binding passed is null.
        plugin.onDetachedFromEngine(null);
        assertTrue(connection.closed);
        // After detach the channel no longer handles calls, so they answer notImplemented.
        assertEquals("notImplemented", call("getName"));
    }
}
