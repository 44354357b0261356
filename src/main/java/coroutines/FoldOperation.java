/*
 * One Operation class whose behaviour is picked by kind, with each kind acting as a fold step over
 * context elements. Kind 0 builds a comma-separated list of elements, kind 1 merges a context with
 * an added element, kinds 3 and 4 add the element through plus, kind 5 counts, and kinds 6 and 7
 * look for ThreadLocalElement items.
 */
package coroutines;

import functions.Operation;

import checks.Checks;

import concurrency.ThreadLocalElement;

import concurrency.internal.ThreadContextElement;

public final class FoldOperation implements Operation {

    public final int kind;

    public FoldOperation(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object accumulator, Object item) {
        switch (this.kind) {
            case 0:
                String acc = (String) accumulator;
                Element element = (Element) item;
                Checks.checkNotNullParameter("acc", acc);
                Checks.checkNotNullParameter("element", element);
                // Example: "" and element A give "A"; then "A" and element B give "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            case 1:
                CoroutineContext context = (CoroutineContext) accumulator;
                Element added = (Element) item;
                Checks.checkNotNullParameter("acc", context);
                Checks.checkNotNullParameter("element", added);
                // Any old element with the same key is removed first; if nothing remains, the
                // result is just the added element.
                CoroutineContext rest = context.minusKey(added.getKey());
                if (rest == EmptyCoroutineContext.INSTANCE) {
                    return added;
                }
                ContextElement contextElement = (ContextElement) rest.get(ContextKey.INSTANCE);
                if (contextElement == null) {
                    return new CombinedContext(added, rest);
                }
                // The element stored under ContextKey.INSTANCE is pulled out and made the first
                // part of the outer CombinedContext, ahead of the added element and the rest.
                CoroutineContext others = rest.minusKey(ContextKey.INSTANCE);
                return others == EmptyCoroutineContext.INSTANCE ? new CombinedContext(contextElement, added) : new CombinedContext(contextElement, new CombinedContext(added, others));
            case 2:
                return (Boolean) accumulator;
            case 3:
            case 4:
                return ((CoroutineContext) accumulator).plus((Element) item);
            case 5:
                return (Integer) accumulator + 1;
            case 6:
                if (item instanceof ThreadLocalElement) {
                    // Example: accumulator 0 and a ThreadLocalElement yield that element; a second
                    // such element then finds a non-Integer, counts it as 1 and yields 2.
                    int count = accumulator instanceof Integer ? (Integer) accumulator : 1;
                    accumulator = count == 0 ? item : Integer.valueOf(count + 1);
                }
                return accumulator;
            case 7:
                ThreadLocalElement found = (ThreadLocalElement) accumulator;
                if (found == null && item instanceof ThreadLocalElement) {
                    found = (ThreadLocalElement) item;
                }
                return found;
            default:
                return (ThreadContextElement) accumulator;
        }
    }

}
