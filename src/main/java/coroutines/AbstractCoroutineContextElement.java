/*
 * Keeps one key given at construction. fold applies the operation just once, to the initial value
 * and this element, and plus, like get and minusKey, goes through ContextDefaults. get and
 * minusKey stay overridable, while the other members are final.
 */
package coroutines;

import functions.Operation;

import support.ContextDefaults;

/**
 * An element that is also a one-entry context. Lookup and removal go through ContextDefaults by key.
 */
public abstract class AbstractCoroutineContextElement implements Element {

    public final Key key;

    public AbstractCoroutineContextElement(Key key) { this.key = key; }

    @Override
    public CoroutineContext minusKey(Key key) { return ContextDefaults.minusKey(this, key); }

    @Override
    public final CoroutineContext plus(CoroutineContext context) { return ContextDefaults.plus(this, context); }

    @Override
    public final Key getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, Operation operation) { return operation.invoke(initial, this); }

    @Override
    public Element get(Key key) { return ContextDefaults.get(this, key); }
}
