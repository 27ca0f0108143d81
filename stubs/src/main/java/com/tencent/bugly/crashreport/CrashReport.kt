// Stand-in for Tencent Bugly's CrashReport (a crash-reporting service, not rebuilt): it keeps what
// it is handed only as a log line under the tag "CrashReport"; nothing is sent.
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    private const val TAG = "CrashReport"

    fun initCrashReport(context: Context, appId: String?, isDebug: Boolean) {
        Log.i(TAG, "initCrashReport appId=$appId debug=$isDebug package=${context.packageName}")
    }

    fun setUserId(context: Context, userId: String?) {
        Log.i(TAG, "setUserId $userId")
    }

    fun setUserSceneTag(context: Context, tagId: Int) {
        Log.i(TAG, "setUserSceneTag $tagId")
    }

    fun putUserData(context: Context, key: String?, value: String?) {
        Log.i(TAG, "putUserData $key=$value")
    }

    fun setAppChannel(context: Context, channel: String?) {
        Log.i(TAG, "setAppChannel $channel")
    }

    fun postException(category: Int, errorType: String?, errorMsg: String?, stack: String?, extraInfo: Map<String, String>?) {
        Log.i(TAG, "postException category=$category type=$errorType message=$errorMsg stack=$stack extra=$extraInfo")
    }
}
