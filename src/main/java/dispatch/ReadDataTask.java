package dispatch;

import bluetooth.Connection;

import io.flutter.plugin.common.EventChannel;

/**
 * Work of the given kind, posted to the main thread. Kind 11: bytes read from a connection go to
 * its data stream; with no listener they are dropped.
 */
public final class ReadDataTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ReadDataTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        if (kind != 11) {
            throw new IllegalStateException("No task of kind " + kind);
        }
        EventChannel.EventSink sink = ((Connection) target).dataSink;
        if (sink != null) {
            sink.success(value);
        }
    }
}
