/*
 * Drives the audio focus plug-in through a fake Dart messenger under Robolectric. Method calls on
 * "audio_focus" request and abandon focus through the shadowed AudioManager. Focus changes go back
 * to Dart as "onAudioFocusChanged" calls carrying the change code. The shadow's last focus request
 * yields the listener the plug-in registered, so each test fires focus changes by hand.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusHandlerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final DartMessenger dart = new DartMessenger();
    final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    final Recorder changes = new Recorder();

    @Before
    public void attach() {
        new AudioFocusHandler().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, dart));
        // Calls the plug-in sends to Dart land here and are recorded as method name, a space and
        // the arguments, e.g. "onAudioFocusChanged -2".
        dart.setMethodCallHandler("audio_focus", (call, result) -> changes.success(call.method + " " + call.arguments));
    }

    Object call(String method) {
        Recorder result = new Recorder();
        dart.invokeMethod("audio_focus", method, null, result);
        return result.last();
    }

    @Test
    public void requestsFocusReportsChangesAndAbandonsIt() {
        // A granted request answers true, and the request the shadow records carries the plug-in's
        // listener.
        assertEquals(true, call("requestAudioFocus"));
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // AUDIOFOCUS_LOSS_TRANSIENT is -2, and the plug-in forwards it to Dart as that number.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(List.of("onAudioFocusChanged -2"), changes.values);
        assertEquals(true, call("abandonAudioFocus"));
        assertSame(listener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());

        // A refused request answers false, not an error.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(false, call("requestAudioFocus"));
    }

    @Test
    public void aPermanentLossAbandonsFocusAndIsReported() {
        call("requestAudioFocus");
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // A permanent loss (AUDIOFOCUS_LOSS, -1) abandons focus with no call from Dart, and is
        // still reported.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertSame(listener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        assertEquals(List.of("onAudioFocusChanged -1"), changes.values);
    }
}
