package bluetooth;

import functions.Task;

import io.flutter.plugin.common.MethodChannel;

/**
 * The answer to a permission request made on a method's behalf: true runs the method's task, any
 * other answer refuses the method with "permissionDenied", and errors are passed on as they are.
 */
public final class PermissionCallback implements MethodChannel.Result {
    public final Task task;
    public final MethodChannel.Result error;

    public PermissionCallback(Task task, MethodChannel.Result error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void success(Object granted) {
        if (Boolean.TRUE.equals(granted)) {
            task.execute();
        } else {
            error.error("permissionDenied", "Bluetooth permissions were not granted", null);
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        error.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        error.notImplemented();
    }
}
