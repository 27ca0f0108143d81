/*
 * Requests only the first group of a nested permission array through XXPermissions and reports the
 * result to a PermissionListener as a code; isPermissions checks a single permission.
 */
package com.dorrara.fusion.base.permission

import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 申请权限，只会申请二级列表中的第一组权限
     * permissions = {arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"), arrayOf("android.permission.READ_EXTERNAL_STORAGE")}
     */
fun Context.rePermissions(permissions: Array<Array<String>>, listener: PermissionListener?) {

    // The receiver must be an Activity or this cast throws, and an empty outer array makes
    // permissions[0] throw.
    XXPermissions.with(this as Activity)
        .permission(permissions[0])
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // Code 0 means only part of the group was granted, and no list is passed.
                if (all) {
                    listener?.onSuccess()
                } else {
                    listener?.onFailed(0)
                }
            }

            override fun onDenied(deniedList: MutableList<String>, quick: Boolean) {
                // Code 1 carries the denied list when quick is true; code 2 carries none.
                if (quick) {
                    listener?.onFailed(1, deniedList)
                } else {
                    listener?.onFailed(2)
                }
            }
        })
}

/**
 * 查询是否已经获得权限
 * permission：
 *  Manifest.permission.CAMERA
 */
fun Context.isPermissions(permission: String): Boolean {
    return XXPermissions.isGranted(this, permission)
}
