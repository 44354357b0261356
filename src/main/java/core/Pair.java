package core;

/**
 * Two values, such as a key and its value for Maps.
 */
public final class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
