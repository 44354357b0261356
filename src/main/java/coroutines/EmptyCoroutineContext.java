/*
 * Context with no elements: lookup gives null, removing a key or folding changes nothing, and
 * adding a context returns that context unchanged. FoldOperation compares against INSTANCE by
 * reference to detect that nothing is left.
 */
package coroutines;

import functions.Operation;

import checks.Checks;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final CoroutineContext minusKey(Key key) {
        Checks.checkNotNullParameter("key", key);
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Checks.checkNotNullParameter("context", context);
        return context;
    }

    @Override
    public final int hashCode() {
        // Every empty context is the same instance, so a fixed hash agrees with identity equality.
        return 0;
    }

    @Override
    public final Object fold(Object initial, Operation operation) {
        return initial;
    }

    @Override
    public final Element get(Key key) {
        Checks.checkNotNullParameter("key", key);
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    // Deserializing gives back the one instance, so reference checks for emptiness still hold.
    private Object readResolve() {
        return INSTANCE;
    }
}
