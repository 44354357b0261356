/*
 * Maps Bluetooth scope names ("scan", "connect", "advertise") to Android runtime permissions for
 * the running SDK level, checks them, and asks for any that are missing through the attached
 * activity. requestPermissions keeps at most one request open: it stores the Flutter result, the
 * scopes and the reply style in the pending fields, and marks each permission as requested in
 * shared preferences. onRequestPermissionsResult later rechecks those scopes, answers the stored
 * result and clears the pending state. permissionStatus reads the same preference flags to tell
 * "denied" from "permanentlyDenied".
 */
package bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import collections.Lists;
import compat.PermissionCompat;
import functions.Task;
import checks.Checks;

public final class BluetoothPermissions implements PluginRegistry.RequestPermissionsResultListener {

    /**
     * Scopes that pendingScopes falls back to once a request has been answered.
     */
    public static final List defaultScopes = Lists.listOf(new String[]{"scan", "connect"});
    /**
     * Only permission results carrying this code are handled here; any other code is passed over
     * by returning false.
     */
    static final int REQUEST_CODE = 29571;

    /**
     * When null, requests fail at once, and permissionStatus reports "denied" for anything not yet
     * granted.
     */
    public Activity activity;

    public MethodChannel.Result pendingResult;
    /**
     * When true, replies use status strings instead of Booleans; it is reset to false whenever a
     * request is answered, so callers must set it before each request.
     */
    public boolean useStringResult;
    /** The useStringResult of the request waiting for the system dialog, kept from later calls. */
    public boolean pendingStringResult;
    public List pendingScopes;

    /**
     * True when every required permission is granted, and so also true when the scopes need none,
     * e.g. "connect" below SDK 31.
     */
    public static boolean hasPermissions(Context context, List list) {
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("scopes", list);

        String[] permissions = requiredPermissions(list);
        for (String permission : permissions) {
            if (PermissionCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below SDK 31 only "scan" needs a permission (location), while "connect" and "advertise" map
     * to nothing; the set keeps the order scan, connect, advertise without repeats.
     */
    public static String[] requiredPermissions(List scopes) {
        Checks.checkNotNullParameter("scopes", scopes);

        Set<String> set = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT >= 31) {
            if (scopes.contains("scan")) {
                set.add("android.permission.BLUETOOTH_SCAN");
            }
            if (scopes.contains("connect")) {
                set.add("android.permission.BLUETOOTH_CONNECT");
            }
            if (scopes.contains("advertise")) {
                set.add("android.permission.BLUETOOTH_ADVERTISE");
            }
        } else if (scopes.contains("scan")) {
            set.add(Build.VERSION.SDK_INT >= 29 ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION");
        }
        return set.toArray(new String[0]);
    }

    /**
     * Runs success at once when already granted; otherwise success and error are wrapped together
     * as the result of a new permission request.
     */
    public final void ensurePermissions(Context context, MethodChannel.Result error, List scopes, Task success) {
        Checks.checkNotNullParameter("context", context);

        if (hasPermissions(context, scopes)) {
            success.execute();
        }
        else requestPermissions(new PermissionCallback(success, error), scopes);
    }

    public final String permissionStatus(Context context, List scopes) {
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("scopes", scopes);

        String[] permissions = requiredPermissions(scopes);
        // A permission counts as permanently denied when it is not granted, was asked for before
        // (the flag written by requestPermissions), and the system no longer offers a rationale;
        // one such permission decides the answer.
        if (permissions.length != 0 && !hasPermissions(context, scopes)) {
            Activity activity = this.activity;
            if (activity == null) {
                return "denied";
            }
            for (String permission : permissions) {
                if (PermissionCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && context.getSharedPreferences("flutter_classic_bluetooth", Context.MODE_PRIVATE)
                        .getBoolean("permissionsRequested".concat(permission), false)
                    && !PermissionCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return "permanentlyDenied";
                }
            }
            return "denied";
        }
        return "granted";
    }

    public final void requestPermissions(MethodChannel.Result result, List scopes) {
        boolean stringResult = this.useStringResult;
        Activity activity = this.activity;
        if (activity == null) {
            this.useStringResult = false;
            result.error("permissionDenied", "No activity available to request permissions", null);
            return;
        }
        String[] permissions = requiredPermissions(scopes);
        // There is nothing to ask for, so this answers right away in the reply style read above.
        if (permissions.length == 0 || hasPermissions(activity, scopes)) {
            this.useStringResult = false;
            result.success(stringResult ? "granted" : Boolean.TRUE);
            return;
        }
        // Only one dialog may be open: a second caller gets an error, and the first caller keeps
        // its stored result.
        if (this.pendingResult != null) {
            this.useStringResult = false;
            result.error("pendingOperation", "A permission request is already in progress", null);
            return;
        }
        this.pendingResult = result;
        this.pendingScopes = scopes;
        this.pendingStringResult = stringResult;

        // Flags are written before the dialog opens, so permissionStatus can later tell a first
        // denial from a repeated one.
        SharedPreferences.Editor edit = activity.getSharedPreferences("flutter_classic_bluetooth", Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            edit.putBoolean("permissionsRequested" + permission, true);
        }
        edit.apply();

        PermissionCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }


    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Checks.checkNotNullParameter("permissions", permissions);
        Checks.checkNotNullParameter("grantResults", grantResults);

        if (requestCode != REQUEST_CODE) {
            return false;
        }

        Activity activity = this.activity;
        List scopes = this.pendingScopes;
        // The grant state is rechecked from the system for the stored scopes rather than read from
        // grantResults.
        boolean hasPermissions = activity != null && hasPermissions(activity, scopes);
        boolean stringResult = this.pendingStringResult;
        this.useStringResult = false;
        this.pendingScopes = defaultScopes;

        MethodChannel.Result result = this.pendingResult;
        if (result != null) {
            // Example: with stringResult false and scan granted the reply is Boolean true; with
            // stringResult true it is the string from permissionStatus.
            result.success(!stringResult ? Boolean.valueOf(hasPermissions) : activity == null ? "denied" : permissionStatus(activity, scopes));
        }

        this.pendingResult = null;
        return true;
    }
}
