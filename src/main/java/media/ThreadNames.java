package media;

public final class ThreadNames {

    private ThreadNames() {}

    /**
     * The prefix followed by the queue id, e.g. "ExoPlayer:MediaCodecAsyncAdapter:2".
     */
    public static String build(int queueId, String prefix) {
        return prefix + queueId;
    }
}
