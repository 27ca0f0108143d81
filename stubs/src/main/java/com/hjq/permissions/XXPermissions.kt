// Stand-in for the XXPermissions library, done with Android's own calls. A request asks the system
// for the permissions not yet granted; with no user here to answer its dialog, the device's grant
// state is the answer: all granted, some granted (onGranted, all = false), or none (onDenied, quick
// when the system would show no rationale for one of them).
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

class XXPermissions private constructor(private val activity: Activity) {
    private var permissions: Array<String> = emptyArray()

    fun permission(permissions: Array<String>): XXPermissions {
        this.permissions = permissions
        return this
    }

    fun request(callback: OnPermissionCallback) {
        val denied = permissions.filterNot { isGranted(activity, it) }
        if (denied.isNotEmpty()) activity.requestPermissions(denied.toTypedArray(), REQUEST_CODE)
        val granted = permissions.filterNot { it in denied }
        if (granted.isNotEmpty()) callback.onGranted(granted.toMutableList(), granted.size == permissions.size)
        else callback.onDenied(denied.toMutableList(), denied.any { !activity.shouldShowRequestPermissionRationale(it) })
    }

    companion object {
        private const val REQUEST_CODE = 1025

        fun with(activity: Activity) = XXPermissions(activity)

        fun isGranted(context: Context, permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        fun startPermissionActivity(context: Context, permission: String) = startPermissionActivity(context, listOf(permission))

        /** Opens the app's details page in the system settings, where any of its permissions is granted. */
        fun startPermissionActivity(context: Context, permissions: List<String>) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
