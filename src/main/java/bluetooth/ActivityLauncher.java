package bluetooth;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a system activity and answers the waiting result when the activity's result comes back
 * with the same request code: true when the user accepted, else false.
 */
public final class ActivityLauncher implements PluginRegistry.ActivityResultListener {
    public Activity activity;
    public final Map<Integer, MethodChannel.Result> pendingResults = new HashMap<>();

    public final void startForResult(Intent intent, int requestCode, MethodChannel.Result result) {
        Activity activity = this.activity;
        if (activity == null) {
            result.error("noActivity", "No activity available to start " + intent.getAction(), null);
            return;
        }
        if (pendingResults.containsKey(requestCode)) {
            result.error("pendingOperation", "A request for " + intent.getAction() + " is already in progress", null);
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        pendingResults.put(requestCode, result);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodChannel.Result result = pendingResults.remove(requestCode);
        if (result == null) {
            return false;
        }
        // Enabling answers RESULT_OK and discoverability its duration when accepted; both answer
        // RESULT_CANCELED when declined.
        result.success(resultCode != Activity.RESULT_CANCELED);
        return true;
    }
}
