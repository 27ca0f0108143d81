// Stand-in for the UC crash SDK's CrashApi (part of Umeng's crash reporting, not rebuilt): the custom
// info it is handed goes to a log line under the tag "CrashApi".
package com.uc.crashsdk.export

import android.os.Bundle
import android.util.Log

class CrashApi private constructor() {
    fun updateCustomInfo(info: Bundle) {
        Log.i("CrashApi", "updateCustomInfo $info")
    }

    companion object {
        private val instance = CrashApi()

        fun getInstance() = instance
    }
}
