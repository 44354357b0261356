/*
 * Bridges Android audio focus to the "audio_focus" method channel. Attaching captures the
 * AudioManager and the channel. Dart's request and abandon calls then both go through one shared
 * listener, and each answers true only when the system reports the request granted.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The audio focus plug-in the Flutter host attaches. Dart requests and abandons focus on
 * "audio_focus"; each focus change is invoked back on it as "onAudioFocusChanged".
 */
public final class AudioFocusHandler implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * One listener object serves both requestAudioFocus and abandonAudioFocus, because the system
     * matches an abandon to its request by listener. It is built with this handler.
     */
    private final AudioFocusListener listener = new AudioFocusListener(this);
    private MethodChannel channel;
    private AudioManager audioManager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        audioManager = (AudioManager) binding.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        channel = new MethodChannel(binding.getBinaryMessenger(), "audio_focus");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "requestAudioFocus":
                // Asks for lasting focus on the music stream. Only AUDIOFOCUS_REQUEST_GRANTED
                // answers true; any other result, such as a failed request, answers false.
                result.success(audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
                break;
            case "abandonAudioFocus":
                result.success(abandon());
                break;
            default:
                result.notImplemented();
        }
    }

    public boolean abandon() {
        return audioManager.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Invokes the named method on the Dart side over the same channel. It needs onAttachedToEngine
     * to have run first, since channel is null until then.
     */
    public void sendEvent(String name, Object arguments) {
        channel.invokeMethod(name, arguments);
    }
}
