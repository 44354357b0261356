package support;

import coroutines.CoroutineContext;
import coroutines.Element;
import coroutines.EmptyCoroutineContext;
import coroutines.FoldOperation;
import coroutines.Key;

/**
 * What contexts share: adding one context to another, and lookup and removal on a single element.
 */
public final class ContextDefaults {

    private ContextDefaults() {}

    /**
     * Each element of other is added in turn by FoldOperation kind 1; adding Empty gives the receiver.
     */
    public static CoroutineContext plus(CoroutineContext receiver, CoroutineContext other) {
        return other == EmptyCoroutineContext.INSTANCE ? receiver : (CoroutineContext) other.fold(receiver, new FoldOperation(1));
    }

    public static Element get(Element element, Key key) {
        return element.getKey().equals(key) ? element : null;
    }

    public static CoroutineContext minusKey(Element element, Key key) {
        return element.getKey().equals(key) ? EmptyCoroutineContext.INSTANCE : element;
    }
}
