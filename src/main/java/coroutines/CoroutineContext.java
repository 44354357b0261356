/*
 * Keyed set of elements that supports lookup, removal by key, merging and folding over its
 * elements.
 */
package coroutines;

import functions.Operation;

public interface CoroutineContext {

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);

    Object fold(Object initial, Operation operation);

    Element get(Key key);
}
