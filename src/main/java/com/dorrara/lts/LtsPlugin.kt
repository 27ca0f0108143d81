/*
 * Bridges the Flutter method channel "lts" to LtsHelper. onAttachedToEngine registers this handler
 * and keeps the application context. onMethodCall maps each method name to a helper call and
 * replies with its Boolean result; unknown names get notImplemented.
 */
package com.dorrara.lts

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class LtsPlugin: FlutterPlugin, MethodCallHandler {
  private var channel : MethodChannel? = null
  private var context : Context? = null
  var TAG = "LtsPlugin"

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "lts")
    channel?.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "ltsInit" -> {
        // context is assigned in onAttachedToEngine, the same place this handler is registered.
        val isInit = LtsHelper.ltsInit(
            context!!,
            call.argument("region"),
            call.argument("projectId"),
            call.argument("groupId"),
            call.argument("streamId"))
        result.success(isInit)
      }
      "log" -> {
        // A missing content argument becomes the string "null", because toString on a null Any?
        // returns that text; eventName below behaves the same way.
        val isSuccess = LtsHelper.log(call.argument<Map<String, String>?>("params"),call.argument<Any>("content").toString())
        result.success(isSuccess)
      }
      "event" -> {
        val isSuccess = LtsHelper.event(call.argument<Any>("eventName").toString(),call.argument<Map<String, String>?>("params"))
        result.success(isSuccess)
      }
      "setChannel" -> {
        val isSuccess = LtsHelper.setChannel(call.argument<String?>("channelName"))
        result.success(isSuccess)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is removed; channel and context keep their values.
    channel!!.setMethodCallHandler(null)
  }
}
