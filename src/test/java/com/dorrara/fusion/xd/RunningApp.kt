package com.dorrara.fusion.xd

import android.app.Application
import android.content.Context
import android.os.Looper
import com.dorrara.fusion.base.utils.ShareUtil
import com.dorrara.fusion.data_service.log.LogErrorHelper
import com.dorrara.fusion.data_service.log.LogHelper
import com.dorrara.fusion.data_service.utils.SingletonHolder
import com.dorrara.lts.LtsHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The app as Android starts it under Robolectric: the Application from the manifest, then the
 * manifest's launcher activity. call() plays the Dart side: one method call on a channel through
 * the engine's messenger. Each one is a new process: the app's singletons start anew.
 */
class RunningApp {
    val app: Application = RuntimeEnvironment.getApplication()
    val activity: FlutterActivity

    init {
        newProcess()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<FlutterActivity>
        activity = Robolectric.buildActivity(type, launch).setup().get()
    }

    /** What the stand-ins and the app wrote to Android's log under this tag. */
    fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Robolectric keeps static state from test to test, where Android starts a new process. */
    private fun newProcess() {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        field(ShareUtil::class.java, "sps").set(null, null)
        for (name in listOf("instance", "region", "projectId", "groupId", "streamId")) field(LtsHelper::class.java, name).set(null, null)
        for ((holder, type) in listOf(LogHelper to LogHelper::class.java, LogErrorHelper to LogErrorHelper::class.java)) {
            val helper = type.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(app)
            field(SingletonHolder::class.java, "instance").set(holder, helper)
        }
    }

    /** The reply: "success <value>", "error <code> <message>", "notImplemented" or "no reply". */
    fun call(channel: String, method: String, arguments: Any? = null): String {
        var reply = "no reply"
        activity.flutterEngine!!.binaryMessenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode $errorMessage" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }
}
