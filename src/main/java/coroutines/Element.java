package coroutines;

/**
 * A context entry, itself a context of one element.
 */
public interface Element extends CoroutineContext {

    Key getKey();
}
