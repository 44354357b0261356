package audio;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final AudioFocusHandler callback;

    public AudioFocusListener(AudioFocusHandler callback) { this.callback = callback; }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusHandler callback = this.callback;
        // A permanent loss gives focus up first. Every change, including this one, is still
        // sent as an event.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) callback.abandon();
        callback.sendEvent("onAudioFocusChanged", focusChange);
    }
}
