/*
 * Flutter plugin on the "data_service" channel that configures and feeds two log helpers. logSetup
 * passes the same endpoint and credentials to LogErrorHelper and LogHelper, each with its own
 * store name, and keeps the error store name in this instance. logWith then sends a map of params
 * to the error helper when its storeName matches that name, and to the regular helper otherwise.
 * Any other method name is answered as not implemented.
 */
package com.dorrara.fusion.data_service

import android.content.Context
import android.util.Log
import com.dorrara.fusion.data_service.log.LogErrorHelper
import com.dorrara.fusion.data_service.log.LogHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class DataServicePlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private var errorLogStore = "rmt-app-err-log"
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "data_service")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "logSetup") {
            // toString on a missing argument gives the text "null", and that text is what reaches
            // setUp.
            val endpoint = call.argument<Any?>("endpoint").toString()
            val project = call.argument<Any?>("project").toString()
            val accessKeyId = call.argument<Any?>("accessKeyId").toString()
            val accessKeySecret = call.argument<Any?>("accessKeySecret").toString()
            val securityToken = call.argument<Any?>("securityToken").toString()
            val ip = call.argument<Any?>("ip").toString()
            val logStore = call.argument<Any?>("logStore").toString()
            // The error store name changes only when the key is sent; a key sent with null resets
            // it to the default.
            if (call.hasArgument("errorLogStore")) {
                val errorStore = call.argument<String>("errorLogStore")
                errorLogStore = errorStore ?: "rmt-app-err-log"
            }
            LogErrorHelper.getInstance(context).setUp(
                endpoint, project, errorLogStore, accessKeyId,
                accessKeySecret, securityToken, ip
            )
            LogHelper.getInstance(context).setUp(
                endpoint, project, logStore, accessKeyId,
                accessKeySecret, securityToken, ip
            )
            result.success("success")
        } else if (call.method == "logWith") {
            try {
                // Every value is turned into a string; a missing params map passes null to
                // statistics.
                val params = call.argument<Map<String, Any>>("params")?.mapValues { it.value.toString() }
                val storeName = call.argument<String>("storeName")
                // A null or unmatched storeName goes to the regular helper.
                if (errorLogStore == storeName) {
                    LogErrorHelper.getInstance(context).statistics(params)
                } else {
                    LogHelper.getInstance(context).statistics(params)

                }
                result.success("logWith 调用成功 data_service")
            } catch (exception: Exception) {
                // Failures are logged and answered as an error.
                Log.e("DataServicePlugin", "logWith 调用失败 $exception")
                result.error("logWith", exception.toString(), null)
            }
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the helpers set up earlier are left as they are.
        channel.setMethodCallHandler(null)
    }
}
