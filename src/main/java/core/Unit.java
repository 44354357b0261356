package core;

/**
 * The one value a Task returns when it has nothing to return.
 */
public final class Unit {

    public static final Unit INSTANCE = new Unit();

    private Unit() {}

    @Override
    public String toString() {
        return "Unit";
    }
}
