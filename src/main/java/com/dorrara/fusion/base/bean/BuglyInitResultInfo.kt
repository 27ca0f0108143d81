package com.dorrara.fusion.base.bean

/**
 * initBugly 的结果，以 JSON 字符串回复给 Flutter
 */
class BuglyInitResultInfo {
    var isSuccess: Boolean = false
    var appId: String? = null
    var message: String? = null
}
