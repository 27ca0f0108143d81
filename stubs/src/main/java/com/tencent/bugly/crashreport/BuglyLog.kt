// Stand-in for Tencent Bugly's BuglyLog: writes the line to Android's log under the given tag.
package com.tencent.bugly.crashreport

import android.util.Log

object BuglyLog {
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }
}
