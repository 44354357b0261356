/*
 * Marker type for the element stored under ContextKey.INSTANCE; it adds no members.
 */
package coroutines;

public interface ContextElement extends Element {}
