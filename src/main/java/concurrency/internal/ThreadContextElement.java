package concurrency.internal;

/**
 * The state that FoldOperation kind 8 passes on while a context's thread values are set.
 */
public interface ThreadContextElement {}
