// Stand-in for Umeng's MobclickAgent: each event goes to a log line under the tag "MobclickAgent".
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    fun onEventObject(context: Context, eventId: String?, map: Map<String?, Any?>?) {
        Log.i("MobclickAgent", "onEventObject $eventId $map")
    }
}
