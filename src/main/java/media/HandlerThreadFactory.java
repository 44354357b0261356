/*
 * Supplies a new, unstarted HandlerThread on each get call, named by ThreadNames from queueId and
 * a prefix; kind 0 picks the async adapter prefix, and any other kind picks the queueing thread
 * prefix.
 */
package media;

import android.os.HandlerThread;

import suppliers.Supplier;

public final class HandlerThreadFactory implements Supplier {

    public final int kind;
    public final int queueId;

    public HandlerThreadFactory(int queueId, int kind) {
        this.kind = kind;
        this.queueId = queueId;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new HandlerThread(ThreadNames.build(queueId, "ExoPlayer:MediaCodecAsyncAdapter:"));
            default:
                return new HandlerThread(ThreadNames.build(queueId, "ExoPlayer:MediaCodecQueueingThread:"));
        }
    }
}
