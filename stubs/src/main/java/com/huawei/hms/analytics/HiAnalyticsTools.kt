// Stand-in for Huawei's HiAnalyticsTools (an analytics service, not rebuilt).
package com.huawei.hms.analytics

import android.util.Log

object HiAnalyticsTools {
    fun enableLog() {
        Log.i("HiAnalytics", "enableLog")
    }
}
