// Stand-in for XXPermissions' OnPermissionCallback; quick: denied for good, so only the settings page
// can grant them.
package com.hjq.permissions

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, all: Boolean)
    fun onDenied(deniedList: MutableList<String>, quick: Boolean)
}
