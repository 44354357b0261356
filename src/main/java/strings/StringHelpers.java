package strings;

public final class StringHelpers {

    private StringHelpers() {}

    /**
     * The prefix followed by the id, e.g. "flutter_classic_bluetooth/connection/3".
     */
    public static String channelNameFor(int id, String prefix) {
        return prefix + id;
    }
}
