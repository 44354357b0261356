// Does the Flutter host's part and no more: attaches the three plug-ins to the stand-in host (stubs/) with an
// activity, calls a few of their methods and listens to a few of their streams, and prints each reply and event.
// It runs under Robolectric, which plays the Android device: `mvn -q -Pexample test` (see README.md).

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;

import audio.AudioFocusHandler;
import bluetooth.BluetoothPlugin;
import plugin.PluginHost;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import pda.rfid.RfidReader;

@RunWith(RobolectricTestRunner.class)
public class Example {
    final DartMessenger dart = new DartMessenger();

    /** Prints what a call answers or a stream sends, as the Dart side receives it. */
    static final class Printer implements MethodChannel.Result, EventChannel.EventSink {
        final String label;

        Printer(String label) {
            this.label = label;
        }

        @Override
        public void success(Object value) {
            System.out.println(label + " -> " + value);
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println(label + " -> error " + code + ": " + message);
        }

        @Override
        public void notImplemented() {
            System.out.println(label + " -> not implemented");
        }

        @Override
        public void endOfStream() {
            System.out.println(label + " -> end of stream");
        }
    }

    void call(String channel, String method, Map<String, Object> arguments) {
        dart.invokeMethod(channel, method, arguments, new Printer(channel + " " + method));
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The device: Bluetooth on, one bonded printer, the Bluetooth permissions granted.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.setName("PDA-01");
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(printer).setName("Label printer");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");

        // The host attaches the plug-ins, and the Bluetooth one to the activity too.
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, dart);
        BluetoothPlugin bluetooth = new BluetoothPlugin();
        bluetooth.onAttachedToEngine(binding);
        bluetooth.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).setup().get()));
        new PluginHost().onAttachedToEngine(binding);
        new AudioFocusHandler().onAttachedToEngine(binding);

        dart.listen("flutter_classic_bluetooth/adapter_state", null, new Printer("flutter_classic_bluetooth/adapter_state"));
        call("flutter_classic_bluetooth", "getName", Map.of());
        call("flutter_classic_bluetooth", "getBondedDevices", Map.of());
        call("flutter_classic_bluetooth", "permissionStatus", Map.of());
        call("flutter_classic_bluetooth", "startDiscovery", Map.of());

        dart.listen("pda_rfid_scanner/events", null, new Printer("pda_rfid_scanner/events"));
        // The reader reads a tag.
        RfidReader.getInstance().feed("E2003412DC03011912345678");

        dart.setMethodCallHandler("audio_focus", (call, result) -> System.out.println("audio_focus <- " + call.method + " " + call.arguments));
        call("audio_focus", "requestAudioFocus", null);
        // Another app takes the focus for a while, as a phone call would.
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        call("audio_focus", "abandonAudioFocus", null);
    }
}
