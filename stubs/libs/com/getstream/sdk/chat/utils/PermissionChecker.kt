// Stand-in for Stream Chat v3's permission helper (not served here): asks for the camera when it is not granted.
package com.getstream.sdk.chat.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

object PermissionChecker {
    @JvmStatic
    fun permissionCheck(activity: Activity, fragment: Fragment?) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
    }
}
