package plugin;

import executors.TaskExecutor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import pda.rfid.RfidReader;

/**
 * The PDA RFID scanner plug-in the Flutter host attaches. Each tag the built-in reader reads goes to
 * every listener of "pda_rfid_scanner/events".
 */
public final class PluginHost implements FlutterPlugin {
    /** Null until the plug-in is attached, and again after it is detached. */
    public static TaskExecutor taskExecutor;
    private EventChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        TaskExecutor executor = new TaskExecutor();
        taskExecutor = executor;
        channel = new EventChannel(binding.getBinaryMessenger(), "pda_rfid_scanner/events");
        channel.setStreamHandler(new PdaRfidScannerStreamHandler());
        RfidReader.getInstance().setTagListener(executor::dispatch);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        RfidReader.getInstance().setTagListener(null);
        channel.setStreamHandler(null);
        taskExecutor = null;
    }
}
