/*
 * Asks the system to make the device discoverable for the given duration by launching the standard
 * request intent through the plugin's activity launcher. The Flutter result goes with the intent,
 * so execute() returns without answering it.
 */
package bluetooth;

import core.Unit;
import functions.Task;

import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

public final class RequestDiscoverableTask implements Task {
    public final BluetoothPlugin plugin;
    public final MethodChannel.Result result;
    public final int duration;

    public RequestDiscoverableTask(BluetoothPlugin plugin, MethodChannel.Result result, int duration) {
        this.plugin = plugin;
        this.result = result;
        this.duration = duration;
    }

    @Override
    public final Object execute() {
        Intent discoverIntent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
        discoverIntent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", this.duration);
        this.plugin.activityLauncher.startForResult(discoverIntent, 29573, this.result);
        return Unit.INSTANCE;
    }
}
