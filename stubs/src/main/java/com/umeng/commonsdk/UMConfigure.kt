// Stand-in for Umeng's UMConfigure (an analytics service, not rebuilt): what it is handed goes to
// log lines under the tag "UMConfigure"; nothing is sent.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    private const val TAG = "UMConfigure"

    fun preInit(context: Context, appkey: String?, channel: String?) {
        Log.i(TAG, "preInit appKey=$appkey channel=$channel package=${context.packageName}")
    }

    fun init(context: Context, appkey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        Log.i(TAG, "init appKey=$appkey channel=$channel deviceType=$deviceType package=${context.packageName}")
    }

    fun setLogEnabled(enabled: Boolean) {
        Log.i(TAG, "setLogEnabled $enabled")
    }
}
