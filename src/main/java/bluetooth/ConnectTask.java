/*
 * Starts a connect attempt on its own daemon thread named bt-connect, so execute() returns at once
 * without blocking its caller. The plugin, address, uuid, secure flag and Flutter result all go to
 * ConnectRunnable, and execute() itself never answers the result.
 */
package bluetooth;

import core.Unit;
import functions.Task;

import io.flutter.plugin.common.MethodChannel;

public final class ConnectTask implements Task {
    public final BluetoothPlugin plugin;
    public final String address;
    public final String uuid;
    public final boolean secure;
    public final MethodChannel.Result result;

    public ConnectTask(BluetoothPlugin bluetoothPlugin, String address, String uuid, boolean secure, MethodChannel.Result result) {
        this.plugin = bluetoothPlugin;
        this.address = address;
        this.uuid = uuid;
        this.secure = secure;
        this.result = result;
    }

    @Override
    public final Object execute() {
        Thread thread = new Thread(
                new ConnectRunnable(this.plugin, this.address, this.uuid, this.secure, this.result));
        thread.setDaemon(true);
        thread.setName("bt-connect");
        thread.start();
        return Unit.INSTANCE;
    }
}
