/*
 * Checks how coroutine contexts combine and are searched. plus adds elements in order. An element
 * added under a key already present replaces the old one and goes to the end. The element under
 * ContextKey stays as the combined context's outer element. Named elements print their label, so
 * toString shows the order, and folds with several FoldOperation kinds are checked for counting
 * and thread-local lookup.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import concurrency.ThreadLocalElement;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Anonymous subclasses use identity equality, so each key matches only itself, and new Key()
     * {} gives a key no other element has.
     */
    static final Key NAME = new Key() {};
    static final Key JOB = new Key() {};

    static class Named extends AbstractCoroutineContextElement {
        final String label;

        Named(Key key, String label) {
            super(key);
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Keyed by ContextKey.INSTANCE and marked ContextElement, as the dispatcher test needs.
     */
    static final class Dispatcher extends Named implements ContextElement {
        Dispatcher() {
            super(ContextKey.INSTANCE, "Dispatcher");
        }
    }

    /**
     * Marked ThreadLocalElement so the thread-local folds pick it out.
     */
    static final class Local extends Named implements ThreadLocalElement {
        Local(Key key, String label) {
            super(key, label);
        }
    }

    @Test
    public void buildsReadsAndTakesApartAContext() {
        Named name = new Named(NAME, "name");
        Named job = new Named(JOB, "job");
        // Adding an element to Empty, or Empty to an element, gives the same element instance.
        assertSame(name, EmptyCoroutineContext.INSTANCE.plus(name));
        assertSame(name, name.plus(EmptyCoroutineContext.INSTANCE));

        CoroutineContext context = name.plus(job);
        assertSame(name, context.get(NAME));
        assertSame(job, context.get(JOB));
        assertEquals("[name, job]", context.toString());
        // Folding from 0 with kind 5 counts the elements: 2 here.
        assertEquals(2, context.fold(0, new FoldOperation(5)));
        assertSame(job, context.minusKey(NAME));
        assertSame(EmptyCoroutineContext.INSTANCE, context.minusKey(NAME).minusKey(JOB));
        // Removing a key no element has gives back the same context instance.
        assertSame(context, context.minusKey(ContextKey.INSTANCE));
    }

    @Test
    public void aNewerElementReplacesTheOneWithItsKey() {
        Named newer = new Named(NAME, "newer");
        CoroutineContext context = new Named(NAME, "older").plus(new Named(JOB, "job")).plus(newer);
        assertSame(newer, context.get(NAME));
        // older is taken out and newer is added after job, so job now prints first.
        assertEquals("[job, newer]", context.toString());
    }

    @Test
    public void theContextKeyElementStaysOnTop() {
        Dispatcher dispatcher = new Dispatcher();
        CoroutineContext context = dispatcher.plus(new Named(NAME, "name")).plus(new Named(JOB, "job"));
        // Though added first, the dispatcher is kept as the outer element and prints last.
        assertSame(dispatcher, ((CombinedContext) context).element);
        assertEquals("[name, job, Dispatcher]", context.toString());
        assertSame(dispatcher, context.get(ContextKey.INSTANCE));
    }

    @Test
    public void countsAndFindsThreadLocalElements() {
        Local first = new Local(NAME, "first");
        CoroutineContext one = first.plus(new Named(JOB, "job"));
        // With one thread-local element, kind 6 gives that element itself rather than a count of
        // 1.
        assertSame(first, one.fold(0, new FoldOperation(6)));
        // With two thread-local elements it gives the count, 2.
        assertEquals(2, one.plus(new Local(new Key() {}, "second")).fold(0, new FoldOperation(6)));
        // Kind 7 from null finds the first thread-local element, and stays null when there is
        // none.
        assertSame(first, one.plus(new Local(new Key() {}, "second")).fold(null, new FoldOperation(7)));
        assertNull(new Named(JOB, "job").fold(null, new FoldOperation(7)));
    }
}
