package errors;

import android.util.Log;

/**
 * Where failures that no caller can take go: they are logged.
 */
public final class ErrorReporter {

    private ErrorReporter() {}

    public static void report(Throwable error) {
        Log.e("ErrorReporter", "Undeliverable failure", error);
    }
}
