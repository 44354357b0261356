package executors;

import observers.EventSinkTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RFID plug-in's event source: execute subscribes, and each tag read is handed to every
 * subscriber in the order they subscribed.
 */
public final class TaskExecutor {
    private final List<EventSinkTask> subscribers = new CopyOnWriteArrayList<>();

    public final void execute(EventSinkTask task) {
        subscribers.add(task);
    }

    public final void dispatch(Object tag) {
        for (EventSinkTask subscriber : subscribers) {
            subscriber.onNext(tag);
        }
    }
}
