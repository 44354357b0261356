package functions;

/**
 * Work run once, such as the body of a plug-in method after its permissions are granted.
 */
public interface Task {

    Object execute();
}
