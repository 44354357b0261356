/*
 * Checks media helpers under Robolectric. Rendered-frame times reach a FrameHandler's consumer on
 * its handler thread, whole, whether they come through the codec's listener or as a message split
 * into 32-bit halves. The loudness controller helper and the job trace tag helper are checked too.
 * Thread names come from HandlerThreadFactory, which joins a prefix chosen by its second argument
 * with the queue id.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import video.FrameHandler;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {

    @Test
    public void renderedFrameTimesReachTheConsumerOnTheCodecThreadWhole() throws Exception {
        // Kind 0 names the async adapter thread and kind 1 the queueing thread, both ending in
        // queue id 2.
        HandlerThread thread = (HandlerThread) new HandlerThreadFactory(2, 0).get();
        assertEquals("ExoPlayer:MediaCodecAsyncAdapter:2", thread.getName());
        assertEquals("ExoPlayer:MediaCodecQueueingThread:2", ((HandlerThread) new HandlerThreadFactory(2, 1).get()).getName());
        // Started before getLooper, which gives null for a thread that was never started.
        thread.start();
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        FrameHandler frames = new FrameHandler(thread.getLooper(), time -> seen.add(Thread.currentThread().getName() + " " + time));

        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {}));
        MediaCodec codec = MediaCodec.createDecoderByType("video/avc");
        new CodecAdapter(codec).setFrameHandler(frames);
        // The codec calls its listener on the handler it was given; here the test does that in its place.
        Field registered = MediaCodec.class.getDeclaredField("mOnFrameRenderedListener");
        registered.setAccessible(true);
        MediaCodec.OnFrameRenderedListener listener = (MediaCodec.OnFrameRenderedListener) registered.get(codec);
        // 0x1_0000_0002L is 2^32 + 2 = 4294967298, expected unchanged at the consumer.
        frames.handler.post(() -> listener.onFrameRendered(codec, 0x1_0000_0002L, 0));
        // Below API 30 the time comes as a message split into its high and low halves.
        frames.handler.sendMessage(Message.obtain(frames.handler, 0, 1, (int) 0x8000_0002L));
        // Idling the looper runs the post and then the message, both on the handler thread, whose
        // name each entry records.
        shadowOf(thread.getLooper()).idle();
        // For the message, arg2 as an int is negative, so FrameHandler masks it to 2147483650 and
        // ORs in 1 << 32, giving 6442450946; without the mask, sign extension would fill the high
        // bits and the time would come out negative.
        assertEquals(List.of("ExoPlayer:MediaCodecAsyncAdapter:2 4294967298", "ExoPlayer:MediaCodecAsyncAdapter:2 6442450946"), seen);
        thread.quit();
    }

    @Test
    public void createsALoudnessControllerAndSetsAJobTraceTag() {
        LoudnessCodecController controller = MediaHelpers.createLoudnessCodecController(7, new LoudnessUpdateListener());
        assertNotNull(controller);
        // Closed once checked, so the controller is not left open after the test.
        controller.close();

        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName("app", "app.SyncJob")).setMinimumLatency(1);
        MediaHelpers.setTraceTag(builder, "sync");
        // setTraceTag writes the tag into the builder, so the built JobInfo reports it.
        assertEquals("sync", builder.build().getTraceTag());
    }
}
