/*
 * Forwards each frame-rendered callback from a MediaCodec to the FrameHandler's handler.
 */
package media;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import video.FrameHandler;

import util.Util;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {

    public final int mode;
    public final FrameHandler handlerHolder;

    public FrameRenderedListener(CodecAdapter owner, FrameHandler handlerHolder, int mode) {
        this.mode = mode;
        this.handlerHolder = handlerHolder;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long renderTimeNs) {
        FrameHandler holder = handlerHolder;
        Handler handler = holder.handler;
        if (Util.SDK_INT < 30) {
            // Below SDK 30, the 64-bit presentation time is split into its high and low 32-bit
            // halves as message arguments and queued at the front; from SDK 30 on, it is passed
            // straight to dispatchRenderedFrame.
            handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
        } else {
            holder.dispatchRenderedFrame(presentationTimeUs);
        }
    }

}
