package callbacks;

import io.flutter.plugin.common.EventChannel;

/**
 * A consumer of the given kind on its target. Kind 9: each value is sent to the target EventSink.
 */
public final class EventSinkWrapper {
    public final int kind;
    public final Object target;

    public EventSinkWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void accept(Object value) {
        if (kind != 9) {
            throw new IllegalStateException("No consumer of kind " + kind);
        }
        ((EventChannel.EventSink) target).success(value);
    }
}
