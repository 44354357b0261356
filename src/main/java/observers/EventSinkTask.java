package observers;

import callbacks.EventSinkWrapper;

/**
 * A subscriber of the plug-in's event source; it hands each tag read to its consumer.
 */
public final class EventSinkTask {
    public final EventSinkWrapper consumer;

    public EventSinkTask(EventSinkWrapper consumer) {
        this.consumer = consumer;
    }

    public final void onNext(Object tag) {
        consumer.accept(tag);
    }
}
