/*
 * Lists the run-time permissions recording depends on and checks through EasyPermissions that
 * every one is granted.
 */
package com.peltemex.callrecorder.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {

    /** The run-time permissions that recording needs: the microphone and its notification. */
    public static List<String> getRequiredPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // POST_NOTIFICATIONS is a run-time permission only from API 33; below that only
        // RECORD_AUDIO is listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return permissions;
    }

    public static boolean hasPermissions(Context context) {
        // True only if every listed permission is granted; one missing permission makes it false.
        return EasyPermissions.hasPermissions(context, ArrayUtils.toArray(getRequiredPermissions(context)));
    }
}
