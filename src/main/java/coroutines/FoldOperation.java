package coroutines;

import functions.Operation;

import checks.Checks;

import concurrency.ThreadLocalElement;

import concurrency.internal.ThreadContextElement;

/**
 * Each kind is a different fold step that takes an accumulator and an element.
 */
public final class FoldOperation implements Operation {

    public final int kind;

    public FoldOperation(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String acc = (String) obj;
                Element element = (Element) obj2;
                Checks.checkNotNullParameter("acc", acc);
                Checks.checkNotNullParameter("element", element);
                // Joins elements with a comma. Example: "" plus A gives "A", then adding B gives
                // "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            case 1:
                CoroutineContext acc2 = (CoroutineContext) obj;
                Element element2 = (Element) obj2;
                Checks.checkNotNullParameter("acc", acc2);
                Checks.checkNotNullParameter("element", element2);
                // Adds the element and drops any older one with the same key. A ContextKey
                // element, if present, is moved to the first CombinedContext argument.
                CoroutineContext minusKey = acc2.minusKey(element2.getKey());
                EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
                // Emptiness is tested by reference to INSTANCE, so empty results must be that
                // object.
                if (minusKey == emptyCoroutineContext) {
                    return element2;
                }
                ContextKey contextKey = ContextKey.INSTANCE;
                ContextElement contextElement = (ContextElement) minusKey.get(contextKey);
                if (contextElement == null) {
                    return new CombinedContext(element2, minusKey);
                }
                CoroutineContext minusKey2 = minusKey.minusKey(contextKey);
                return minusKey2 == emptyCoroutineContext ? new CombinedContext(contextElement, element2) : new CombinedContext(contextElement, new CombinedContext(element2, minusKey2));
            case 2:
                Boolean bool = (Boolean) obj;
                bool.booleanValue();
                final Element it = (Element) obj2;
                return bool;
            case 3:
                CoroutineContext context = (CoroutineContext) obj;
                Element context2 = (Element) obj2;
                CoroutineContext context3 = context.plus(context2);
                return context3;
            case 4:
                CoroutineContext context4 = (CoroutineContext) obj;
                Element context5 = (Element) obj2;
                return context4.plus(context5);
            case 5:
                int count = (Integer) obj;
                Element context6 = (Element) obj2;
                // Counts elements, adding 1 for each one.
                return count + 1;
            case 6:
                // Counts ThreadLocalElements; all other elements pass the accumulator through.
                // Starting at 0, the first one replaces 0 with the element itself. A non-Integer
                // accumulator counts as 1, so the sequence runs 0, element, 2, 3.
                Element element3 = (Element) obj2;
                if ((element3 instanceof ThreadLocalElement)) {
                    Object obj4 = obj instanceof Integer ? (Integer) obj : null;
                    int count2 = obj4 != null ? (int) obj4 : 1;
                    obj = count2 == 0 ? element3 : Integer.valueOf(count2 + 1);
                }
                return obj;
            case 7:
                ThreadLocalElement tl = (ThreadLocalElement) obj;
                Element element4 = (Element) obj2;
                // Keeps the first ThreadLocalElement seen and ignores later ones.
                if (tl == null) {
                    tl = (element4 instanceof ThreadLocalElement) ? (ThreadLocalElement) element4 : null;
                }
                return tl;
            default:
                ThreadContextElement state = (ThreadContextElement) obj;
                Element element5 = (Element) obj2;
                return state;
        }
    }

}
