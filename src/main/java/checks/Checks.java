/*
 * Null checks that throw NullPointerException naming the parameter or expression, plus one that
 * always throws IllegalStateException for an uninitialized property.
 */
package checks;

/**
 * Null checks that throw. Each takes the name of what is checked first, then its value.
 */
public final class Checks {

    private Checks() {}

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Same behaviour and message as checkNotNullParameter.
     */
    public static void checkParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Never returns normally, whatever name is given.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("Property " + name + " has not been initialized");
    }
}
