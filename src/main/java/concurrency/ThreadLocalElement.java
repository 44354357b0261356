package concurrency;

import coroutines.Element;

/**
 * An element that carries a thread-local value; FoldOperation kinds 6 and 7 count and find them.
 */
public interface ThreadLocalElement extends Element {}
