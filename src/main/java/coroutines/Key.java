package coroutines;

/**
 * Identifies an element of a context; a context holds at most one element per key.
 */
public interface Key {}
