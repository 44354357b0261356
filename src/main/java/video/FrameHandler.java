package video;

import android.os.Handler;
import android.os.Looper;

import java.util.function.LongConsumer;

/**
 * Hands the presentation time of each rendered frame to its consumer on the given looper's thread.
 * A message (what 0) carries the time split into its high (arg1) and low (arg2) 32 bits.
 */
public final class FrameHandler {
    public final Handler handler;
    public final LongConsumer consumer;

    public FrameHandler(Looper looper, LongConsumer consumer) {
        this.consumer = consumer;
        this.handler = new Handler(looper, message -> {
            if (message.what != 0) {
                return false;
            }
            dispatchRenderedFrame(((long) message.arg1 << 32) | (message.arg2 & 0xFFFFFFFFL));
            return true;
        });
    }

    public final void dispatchRenderedFrame(long presentationTimeUs) {
        consumer.accept(presentationTimeUs);
    }
}
