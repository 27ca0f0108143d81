package com.dorrara.fusion.xd

import android.app.Application
import android.os.Looper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as Android starts it under Robolectric: the Application from the manifest, then the
 * manifest's launcher activity. call() plays the Dart side: one method call on a channel through
 * the engine's messenger.
 */
class RunningApp {
    val app: Application = RuntimeEnvironment.getApplication()
    val activity: FlutterActivity

    init {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<FlutterActivity>
        activity = Robolectric.buildActivity(type, launch).setup().get()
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
