package plugin;

import callbacks.EventSinkWrapper;

import android.util.Log;

import observers.EventSinkTask;

import executors.TaskExecutor;

import errors.ErrorReporter;

import util.PluginHelpers;

import io.flutter.plugin.common.EventChannel;

/**
 * Stream handler that connects the Flutter event sink to the plugin's event source
 * when a listener is added.
 */
public final class PdaRfidScannerStreamHandler implements EventChannel.StreamHandler
{
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events)
    {
        Log.d("PdaRfidScannerPlugin", "Event stream listener added");
        // The executor is read on every listen. If it is null, the execute call throws a
        // NullPointerException, which the first catch passes on without reporting it.
        TaskExecutor taskExecutor = PluginHost.taskExecutor;
        EventSinkTask task = new EventSinkTask(new EventSinkWrapper(9, events));
        try {
            taskExecutor.execute(task);
        } catch (NullPointerException e) {
            // NullPointerExceptions propagate unchanged so they are neither reported nor wrapped a
            // second time.
            throw e;
        } catch (Throwable e) {
            // Fatal errors are rethrown; others are reported and wrapped in a NullPointerException.
            PluginHelpers.throwIfFatal(e);
            ErrorReporter.report(e);
            // The original throwable is kept as the cause, so the report and the stack trace still
            // point to the real failure.
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    @Override
    public void onCancel(Object arguments)
    {
        // Only logs here. Nothing started in onListen is stopped on cancel.
        Log.d("PdaRfidScannerPlugin", "Event stream listener canceled");
    }
}
