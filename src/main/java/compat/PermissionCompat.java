package compat;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class PermissionCompat {

    private PermissionCompat() {}

    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when this process holds the permission, else -1.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * The answer comes to the activity's onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
