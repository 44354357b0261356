/*
 * Runs one adapter operation chosen by an integer action and answers the Flutter result. Actions 0
 * and 1 reply with the adapter's name or address, 2 asks the user to enable the adapter through
 * the plugin's activity launcher, 3 cancels discovery, and any other value disables the adapter.
 * Both constructors store the same three values and differ only in parameter order.
 */
package bluetooth;

import checks.Checks;
import core.Unit;
import functions.Task;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

public final class AdapterMethodTask implements Task {
    public final int action;
    public final BluetoothPlugin plugin;
    public final MethodChannel.Result result;

    public AdapterMethodTask(BluetoothPlugin plugin, MethodChannel.Result result, int methodType) {
        this.action = methodType;
        this.plugin = plugin;
        this.result = result;
    }

    public AdapterMethodTask(MethodChannel.Result result, BluetoothPlugin plugin, int methodType) {
        this.action = methodType;
        this.result = result;
        this.plugin = plugin;
    }

    @Override
    public final Object execute() {
        BluetoothAdapter adapter = this.plugin.adapter;
        // With no adapter, actions 0, 1 and 3 still reply, with null, rather than failing.
        switch (this.action) {
            case 0:
                this.result.success(adapter != null ? adapter.getName() : null);
                break;
            case 1:
                this.result.success(adapter != null ? adapter.getAddress() : null);
                break;
            case 2:
                Intent turnOnIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // The result is handed to the launcher, so this branch does not answer it here.
                this.plugin.activityLauncher.startForResult(turnOnIntent, 29572, this.result);
                break;
            case 3:
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                this.result.success(null);
                break;
            default:
                // Disabling needs an adapter, and the reply is the boolean that disable() returns.
                Checks.checkNotNull(adapter);
                this.result.success(adapter.disable());
                break;
        }
        return Unit.INSTANCE;
    }
}
