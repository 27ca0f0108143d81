package com.dorrara.fusion.base.permission

/**
 * 关于权限回调
 */
interface PermissionListener {
    // 授权成功
    fun onSuccess()
    // 授权失败
    fun onFailed(code: Int, permissions: MutableList<String>? = null)
}
