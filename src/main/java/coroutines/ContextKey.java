/*
 * Single shared key that FoldOperation uses to find and move the ContextElement.
 */
package coroutines;

public final class ContextKey implements Key {

    public static final ContextKey INSTANCE = new ContextKey();

}
