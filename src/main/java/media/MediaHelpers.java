/*
 * Static wrappers over two platform calls: creating a loudness codec controller whose listener
 * runs on DirectExecutor.INSTANCE, and setting a job's trace tag.
 */
package media;

import android.app.job.JobInfo;
import android.media.LoudnessCodecController;

import executors.DirectExecutor;

public abstract class MediaHelpers {

    public static LoudnessCodecController createLoudnessCodecController(int session, LoudnessUpdateListener listener) {
        return LoudnessCodecController.create(session, DirectExecutor.INSTANCE, listener);
    }

    public static void setTraceTag(JobInfo.Builder builder, String value) { builder.setTraceTag(value); }
}
