// Stand-in for the PDA's built-in RFID reader, a device that is not here. It reads nothing itself: it hands
// each tag its caller feeds it to the listener, on the caller's thread, as the reader does with each tag read.
package pda.rfid;

public final class RfidReader {

    public interface TagListener {
        void onTagRead(String tag);
    }

    private static final RfidReader INSTANCE = new RfidReader();
    private volatile TagListener listener;

    private RfidReader() {}

    public static RfidReader getInstance() {
        return INSTANCE;
    }

    /** Null stops handing on tags. */
    public void setTagListener(TagListener listener) {
        this.listener = listener;
    }

    public void feed(String tag) {
        TagListener current = listener;
        if (current != null) {
            current.onTagRead(tag);
        }
    }
}
