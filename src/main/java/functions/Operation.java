package functions;

/**
 * A step that takes two values and gives one, such as an accumulator and an element in a fold.
 */
public interface Operation {

    Object invoke(Object first, Object second);
}
