package suppliers;

/**
 * Makes a value on each call, such as a new thread.
 */
public interface Supplier {

    Object get();
}
