// Stand-in for Huawei's HiAnalyticsInstance (an analytics and log service, not rebuilt): the channel,
// events and logs it is handed go to log lines under the tag "HiAnalytics"; nothing is sent.
package com.huawei.hms.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.huawei.hms.analytics.type.HALogConfig

class HiAnalyticsInstance internal constructor(private val context: Context) {
    private val tag = "HiAnalytics"

    fun setChannel(channel: String?) {
        Log.i(tag, "setChannel $channel")
    }

    fun onEvent(eventId: String, params: Bundle) {
        Log.i(tag, "onEvent $eventId $params")
    }

    fun writeLog(config: HALogConfig, content: String) {
        Log.i(tag, "writeLog ${config.region}/${config.projectId}/${config.logGroupId}/${config.logStreamId} " +
            "tags=${config.tags} package=${context.packageName} $content")
    }
}
