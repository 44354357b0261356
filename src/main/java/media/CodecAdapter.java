package media;

import android.media.MediaCodec;

import video.FrameHandler;

/**
 * Wraps a MediaCodec and reports its rendered frames to a FrameHandler.
 */
public final class CodecAdapter {
    public final MediaCodec codec;

    public CodecAdapter(MediaCodec codec) {
        this.codec = codec;
    }

    /**
     * The codec calls the listener on the frame handler's thread.
     */
    public final void setFrameHandler(FrameHandler frameHandler) {
        codec.setOnFrameRenderedListener(new FrameRenderedListener(this, frameHandler, 0), frameHandler.handler);
    }
}
