// Stand-in for Umeng's UMCrash (crash reporting, not rebuilt): what it is handed, with the text the
// crash callback adds, goes to log lines under the tag "UMCrash"; nothing is sent.
package com.umeng.umcrash

import android.os.Bundle
import android.util.Log

object UMCrash {
    private const val TAG = "UMCrash"

    fun initConfig(config: Bundle) {
        Log.i(TAG, "initConfig $config")
    }

    fun registerUMCrashCallback(callback: UMCrashCallback) {
        Log.i(TAG, "registerUMCrashCallback " + callback.onCallback())
    }

    fun generateCustomLog(throwable: Throwable, type: String?) {
        Log.i(TAG, "generateCustomLog type=$type message=${throwable.message}")
    }

    fun interface UMCrashCallback {
        fun onCallback(): String
    }
}
