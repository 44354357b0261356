package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a method call answers or a stream sends, as the Dart side sees it: a value, or
 * "error:code:message", "notImplemented" or "end".
 */
public final class Recorder implements MethodChannel.Result, EventChannel.EventSink {
    public final List<Object> values = new ArrayList<>();

    @Override
    public synchronized void success(Object value) {
        values.add(value);
    }

    @Override
    public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
        values.add("error:" + errorCode + ":" + errorMessage);
    }

    @Override
    public synchronized void notImplemented() {
        values.add("notImplemented");
    }

    @Override
    public synchronized void endOfStream() {
        values.add("end");
    }

    public synchronized Object last() {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /** Runs the main looper until count values have arrived, as the app's main thread would; fails after 5 s. */
    public Object await(int count) {
        long deadline = System.currentTimeMillis() + 5000;
        while (size() < count) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Waited for " + count + " values, got " + values);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return last();
    }

    private synchronized int size() {
        return values.size();
    }
}
