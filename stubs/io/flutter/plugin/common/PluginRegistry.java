// Stand-in for the Flutter engine's PluginRegistry: the listeners a plug-in registers with the activity binding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
