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

    /**
     * This constructor and the next differ only in parameter order.
     */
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
        switch (this.action) {
            case 0:
                BluetoothAdapter bluetoothAdapter = this.plugin.adapter;
                // With no adapter, name (0) and address (1) return null rather than an error.
                this.result.success(bluetoothAdapter != null ? bluetoothAdapter.getName() : null);
                break;
            case 1:
                BluetoothAdapter bluetoothAdapter2 = this.plugin.adapter;
                this.result.success(bluetoothAdapter2 != null ? bluetoothAdapter2.getAddress() : null);
                break;
            case 2:
                Intent turnOnIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // The result is handed to the launcher and is not answered here.
                this.plugin.activityLauncher.startForResult(turnOnIntent, 29572, this.result);
                break;
            case 3:
                BluetoothAdapter adapter = this.plugin.adapter;
                // Cancelling discovery succeeds even when there is no adapter.
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                this.result.success(null);
                break;
            default:
                BluetoothAdapter bluetoothAdapter3 = this.plugin.adapter;
                // Only the disable branch requires an adapter. It throws if there is none.
                Checks.checkNotNull(bluetoothAdapter3);
                // The boolean from disable() is returned as is.
                this.result.success(bluetoothAdapter3.disable());
                break;
        }
        return Unit.INSTANCE;
    }
}
