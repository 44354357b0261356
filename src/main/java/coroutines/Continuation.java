/*
 * Callback that is resumed with a result object and exposes its coroutine context.
 */
package coroutines;

public interface Continuation {

    CoroutineContext getContext();

    void resumeWith(Object obj);
}
