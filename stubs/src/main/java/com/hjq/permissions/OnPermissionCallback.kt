// Stand-in for XXPermissions' OnPermissionCallback.
package com.hjq.permissions

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, all: Boolean)
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean)
}
