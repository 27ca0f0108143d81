// Stand-in for Huawei's HiAnalytics: one analytics instance per process.
package com.huawei.hms.analytics

import android.content.Context

object HiAnalytics {
    private var instance: HiAnalyticsInstance? = null

    fun getInstance(context: Context): HiAnalyticsInstance =
        instance ?: HiAnalyticsInstance(context.applicationContext).also { instance = it }
}
