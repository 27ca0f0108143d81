/*
 * Bridges a Flutter method channel named "base" to Android services: permission checks and
 * requests, settings pages, a device ID, Umeng analytics and crash collection, and Bugly crash
 * reporting. The engine binding supplies the channel and the application context, and the activity
 * binding supplies the Activity that the permission calls read, so those calls only work after
 * onAttachedToActivity has run. onMethodCall switches on the method name, stores the current reply
 * in the result field and clears isResultSubmitted. Each branch then replies either directly or
 * through sendResult, which encodes non-null values as JSON. The companion object keeps the
 * Application and exposes a static preInit that pre-initialises Umeng.
 */
package com.dorrara.fusion.base

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.hjq.permissions.XXPermissions
import com.dorrara.fusion.base.bean.BuglyInitResultInfo
import com.dorrara.fusion.base.ext.toast
import com.dorrara.fusion.base.permission.PermissionListener
import com.dorrara.fusion.base.permission.isPermissions
import com.dorrara.fusion.base.permission.rePermissions
import com.dorrara.fusion.base.utils.JsonUtil
import com.dorrara.fusion.base.utils.MapUtil
import com.dorrara.fusion.base.utils.ShareUtil
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * BasePlugin
 * @description
 * 设备信息、权限获取、统计与崩溃上报
 */
class BasePlugin : FlutterPlugin, MethodCallHandler,  ActivityAware{

    // 与 Flutter 通信的方法通道
    private lateinit var channel: MethodChannel
    // Activity 变量
    private lateinit var activity: Activity
    // 保存应用上下文的变量
    private lateinit var context: Context
    // MethodChannel.Result 类型的变量，用于在 [onMethodCall] 方法中传递结果
    private var result: MethodChannel.Result? = null
    // 标志变量，用于跟踪是否已经提交了结果
    private var isResultSubmitted: Boolean = false

    /**
     * 当插件被加载到已经存在的引擎上时调用。
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must open a channel with this same name for its calls to reach
        // onMethodCall.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "base")
        // 为通道注册处理程序，接收从 Flutter 端发送到 Android 端的方法调用
        channel.setMethodCallHandler(this)
        // The application context is kept rather than an Activity, so branches that only need a
        // Context (analytics, crash reporting, settings pages) do not depend on an attached
        // Activity.
        context = flutterPluginBinding.applicationContext
    }


    /***
     * 来自Flutter端的调用
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each call overwrites the shared result and clears the flag, so sendResult answers only
        // the call now being dispatched, and at most once; replies sent directly through the
        // result parameter do not set the flag.
        this.result = result
        isResultSubmitted = false

        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "isPermission" -> {
                // toString() on the raw arguments means a numeric 1 from Dart and the string "1"
                // both select storage; a missing argument becomes the text "null" and falls to the
                // false branch.
                val type = call.arguments.toString()
                result.success(isPermission(type))
            }
            "requestPermissionByType" -> {
                val type = call.arguments.toString()
                // This reads the lateinit activity, so it throws if no Activity has been attached
                // yet; the reply is sent later from the permission callback, not here.
                requestPermissionByType(type, activity, result)
            }
            "requestPermission" -> requestPermission(activity, result)


            "logEvent" -> {
                // event and params come from a map argument; params may be null, and both are
                // passed unchanged to Umeng's event API.
                val event = call.argument<String>("event")
                val params = call.argument<Map<String?, Any?>?>("params")
                MobclickAgent.onEventObject(this.context, event, params)
                sendResult(null)
            }


            "isFirstStart" -> {
                val agree = call.argument<Boolean>("agree")
                Log.e("设备ID", "onMethodCall: agree $agree")
                // Stores the agree flag under "is_first_start" through ShareUtil with the
                // application context; a missing agree arrives as null.
                ShareUtil.putBool("is_first_start",agree,context)
                sendResult(null)
            }
            "openSettingPage" -> {
                // Uses the same text conversion as isPermission, so "1" to "4" pick the storage,
                // audio, location or camera settings page; any other value opens nothing, and the
                // null reply is still sent.
                val type = call.arguments.toString()
                openSettingPage(type)
                sendResult(null)
            }
            /**
             * 初始化友盟统计与崩溃采集
             */
            "initUCommon" -> {
                Log.e("initUCommon","onMethodCall")
                try {
                    val bundle = Bundle()
                    bundle.putLong("pa_timeout_time", 2000L)
                    UMCrash.initConfig(bundle)

                    // Both keys must be present for Umeng to be initialised; if either is missing,
                    // only a log line is written, and the block still registers the crash callback
                    // and replies "success".
                    if (call.hasArgument("appKey") && call.hasArgument("channel")) {
                        // 友盟应用ID
                        val appKey = call.argument<String>("appKey")
                        // 友盟渠道
                        val channel = call.argument<String>("channel")
                        // The device type is fixed to phone, and the key and channel come from
                        // this call, not from the values given to preInit.
                        UMConfigure.init(
                            /*context =*/ this.context,
                            /*app_key =*/ appKey,
                            /*channel =*/ channel,
                            /*deviceType =*/UMConfigure.DEVICE_TYPE_PHONE,
                            /*pushSecret = */ ""
                        )
                    } else {
                        Log.e("initUCommon", "友盟 appKey不能为空")
                    }

                    /**
                     * 注册应用的崩溃回调函数。
                     * 在应用崩溃时调用该回调。
                     */
                    UMCrash.registerUMCrashCallback(UMCrash.UMCrashCallback{

                        "App程序崩溃了"
                    })

                    // 将mCallNativeDefaultHandler设置成true，还原系统默认的回调。
                    val customInfo = Bundle()
                    customInfo.putBoolean("mCallNativeDefaultHandler", true)
                    CrashApi.getInstance().updateCustomInfo(customInfo)

                    // The reply is sent only after every step above has run without throwing. The
                    // catch block answers with the error.
                    result.success("success")
                    Log.e("initUCommon", "onMethodCall:success")
                } catch (e: Exception) {

                    // Any exception from the Umeng calls becomes an error reply coded
                    // "initUCommon" with the exception text as message, so Dart gets a
                    // PlatformException instead of waiting.
                    Log.e("initUCommon", "onMethodCall: Exception=  $e")
                    result.error("initUCommon", e.toString(), null)
                }
            }
            "setUserId" -> {
                // Without a userId argument nothing is set, but the call is still answered with
                // null.
                if (call.hasArgument("userId")) {
                    val userId = call.argument<String>("userId")
                    CrashReport.setUserId(context, userId)
                }
                sendResult(null)
            }
            /**
             * 上传Crash信息
             */
            "postCatchedException" -> {
                postException(call)
                sendResult(null)
            }
            "log" -> {
                // Tag and log text are passed straight to BuglyLog at info level; missing
                // arguments arrive as null.
                BuglyLog.i(call.argument("tag"), call.argument("log"))
                sendResult(null)
            }
            

            "generateCustomLog" ->
                try {
                    // Only the message text crosses the channel, so a new Throwable is built here
                    // with that message; its stack trace is the native one captured at this line,
                    // not the Dart one.
                    val throwable = Throwable(call.argument<String>("throwable"))
                    UMCrash.generateCustomLog(throwable,call.argument<String>("type"))
                    sendResult(null)
                } catch (e: java.lang.Exception) {
                    Log.e("generateCustomLog", "onMethodCall:  $e")
                    result.error("generateCustomLog", e.toString(), null)
                }

            /**
             * 打开应用通知权限设置界面
             */
            "navToNotificationSetting" -> {
                // "success" is sent once an intent has been started, whether that was the
                // notification page or the fallback details page.
                navToNotificationSetting()
                result.success("success")
            }
            "initBugly" -> {
                if (call.hasArgument("appId")) {
                    // appId is read as Any and turned into text, so both a number and a string
                    // from Dart are accepted.
                    val appId = call.argument<Any?>("appId").toString()
                    /**
                     * 初始化Bugly sdk
                     */
                    CrashReport.initCrashReport(this.context, appId, true)

                    // An absent or empty channel leaves the Bugly channel unchanged.
                    if (call.hasArgument("channel")) {
                        val channel = call.argument<String>("channel")
                        if (!TextUtils.isEmpty(channel)) {
                            CrashReport.setAppChannel(this.context, channel)
                        }
                    }

                    // The result says whether Bugly was initialised: only with an appId.
                    sendResult(
                        getResultBean(
                            true, appId, "Bugly 初始化成功"
                        )
                    )

                } else {
                    // Without an appId the reply has the same JSON shape, with isSuccess false, a
                    // null appId and the error message, so Dart reads one structure for both
                    // outcomes.
                    sendResult(getResultBean(false, null, "Bugly appId不能为空"))
                }

            }

            "setUserTag" -> {
                if (call.hasArgument("userTag")) {
                    // userTag must arrive as an integer; a null value is skipped and the call is
                    // still answered.
                    val userTag = call.argument<Int?>("userTag")
                    if (userTag != null) {
                        CrashReport.setUserSceneTag(this.context, userTag)
                    }
                }
                sendResult(null)
            }
            /**
             * 获取设备ID
             */
            "getDeviceId" -> {
                // The ID is replied directly as returned, not through sendResult, so it is not
                // JSON-encoded.
                val deviceId = DeviceIdUtils.getDeviceId(this.context)
                result.success(deviceId)
            }
            "putUserData" -> {
                // Both key and value must be present for the pair to be stored in Bugly's user
                // data; the reply is null either way.
                if (call.hasArgument("key") && call.hasArgument("value")) {
                    val key = call.argument<String>("key")
                    val value = call.argument<String>("value")
                    CrashReport.putUserData(this.context, key, value)
                }
                sendResult(null)
            }
            /**
             * 设置设备渠道
             */
            "setAppChannel" -> {
                if (call.hasArgument("channel")) {
                    val channel = call.argument<String>("channel")
                    if (!TextUtils.isEmpty(channel)) {
                        CrashReport.setAppChannel(this.context, channel)
                    }
                }
                sendResult(null)
            }
            else -> {
                // Marks the call as answered, so any later sendResult for this same call does
                // nothing.
                result.notImplemented()
                isResultSubmitted = true
            }
        }
    }

    /**
     * 在Flutter框架中回复给前端的一个result
     */
    private fun sendResult(value: Any?) {
        // A Flutter Result accepts a single reply, so once a branch has answered through here,
        // later sendResult calls for the same call are dropped.
        if (result != null && !isResultSubmitted) {
            if (value == null) {
                result!!.success(null)
            } else {
                // Non-null values are turned into nested maps and then into JSON text, so Dart
                // receives a string; for example, initBugly with appId "123" sends isSuccess true,
                // appId "123" and the message as one JSON object.
                result!!.success(JsonUtil.toJson(MapUtil.deepToMap(value)))
            }
            isResultSubmitted = true
        }
    }

    /**
     * 往Bugly后台上传Crash信息
     */
    private fun postException(call: MethodCall) {
        // crash_message falls back to an empty text when absent, while crashDetail stays null
        // unless given.
        var crashDetail: String? = null
        val crashMessage =
            if (call.hasArgument("crash_message")) call.argument<String>("crash_message") else ""

        if (call.hasArgument("crash_detail")) crashDetail = call.argument("crash_detail")
        // With no detail nothing is posted, yet the caller still replies null, so Dart cannot tell
        // a skipped report from a sent one.
        if (TextUtils.isEmpty(crashDetail)) return
        CrashReport.postException(
            8, // 错误类型 1 JAVA 2 Native 3 js 8 Flutter
            "Flutter Exception",  // 错误名称
            crashMessage, // 错误信息
            crashDetail, // 错误详情，可以是代码行数
            null // 上传runtime数据
        )

    }

    /**
     * 判断是否授权某类能力
     */
    private fun isPermission(type: String?): Boolean {
        // Maps type codes "1" to "4" to storage management, audio recording, fine location and
        // camera, checked against the attached activity.
        return when (type) {
            "1" -> {
                activity.isPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }

            "2" -> {
                activity.isPermissions(Manifest.permission.RECORD_AUDIO)
            }

            "3" -> {
                activity.isPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            "4" -> {
                activity.isPermissions(Manifest.permission.CAMERA)
            }

            else -> {
                // Unknown or null types report false rather than throwing.
                false
            }
        }
    }

    /**
     * Builds the bean that sendResult serialises for both initBugly outcomes.
     */
    private fun getResultBean(isSuccess: Boolean, appId: String?, msg: String?): BuglyInitResultInfo {
        val info = BuglyInitResultInfo()
        info.isSuccess = isSuccess
        info.appId = appId
        info.message = msg
        return info
    }


    /**
     * 打开应用通知设置页，失败时打开应用详情页
     */
    private fun navToNotificationSetting() {
        val intent = Intent()
        // context is the application context, and Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // Package and uid are put under both the "android.provider.extra" key names and the
            // "app_package"/"app_uid" keys on the same intent.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.applicationInfo.packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.applicationInfo.uid)
            intent.putExtra("app_package", context.applicationInfo.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Reached when the notification settings intent cannot be started; the stack trace is
            // only printed before the fallback runs.
            e.printStackTrace()
            // The fallback reuses the same intent, so the extras set above are still attached when
            // the app details page opens; that page is found by the app's package URI.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", context.applicationInfo.packageName)
            intent.data = Uri.fromParts("package", context.applicationInfo.packageName, null)
            context.startActivity(intent)
        }
    }

    /**
     * 当插件被分离出引擎时调用。
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clears the handler so the channel stops routing calls to this instance; the lateinit
        // fields keep their values.
        channel.setMethodCallHandler(null)
    }

    /**
     * Reads a string from the app's manifest meta-data; if the package lookup fails or the key is
     * missing, defaultValue is returned.
     */
    private fun getAppMetaDataString(context: Context, metaName: String, defaultValue: String): String {
        var value = defaultValue
        try {
            val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val applicationBundle: Bundle = applicationInfo.metaData
            value = applicationBundle.getString(metaName, defaultValue)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return value
    }

    /**
     * 权限申请
     */
    private fun requestPermission(
        activity: Activity,
        result: MethodChannel.Result,
        arrays: Array<String>? = null
    ) {
        // With no arrays given, all four permissions are requested together, while
        // requestPermissionByType passes a one-element array; the chosen array is wrapped in an
        // outer arrayOf before being handed to rePermissions.
        activity.rePermissions(
            arrayOf(arrays ?: arrayOf(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, //管理所有存储权限
                Manifest.permission.RECORD_AUDIO,    //音频权限
                Manifest.permission.ACCESS_FINE_LOCATION,  //定位权限
                Manifest.permission.CAMERA  //相机权限
            )), object : PermissionListener {
                // Replies go straight to the result passed in, which lets the answer arrive after
                // the permission dialog closes, outside onMethodCall.
                override fun onSuccess() {
                    result.success(true)
                }

                // Whatever the code, the call is answered false after the toast; only code 1 also
                // opens the settings page for the permissions reported back.
                override fun onFailed(code: Int, permissions: MutableList<String>?) {
                    when (code) {
                        0 -> {
                            activity.toast("获取权限成功")
                        }

                        1 -> {
                            activity.toast("请手动授予权限")
                            // A null permissions list skips the settings page, but the false reply
                            // is still sent.
                            permissions?.let {
                                XXPermissions.startPermissionActivity(
                                    activity,
                                    it
                                )
                            }
                        }
                        2 -> {
                            activity.toast("获取权限失败")
                        }
                    }
                    result.success(false)
                }
            })

    }

    /**
     * 按类型申请权限
     */
    //MANAGE_EXTERNAL_STORAGE : 管理所有存储权限
    private fun requestPermissionByType(
        type: String?,
        activity: Activity,
        result: MethodChannel.Result
    ) {
        // Uses the same "1" to "4" codes as isPermission, so Dart can check and request with one
        // value; an unknown type replies false at once with no dialog.
        when (type) {
            "1" -> {
                requestPermission(
                    activity,
                    result,
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                )
            }

            "2" -> {
                requestPermission(
                    activity,
                    result,
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                )
            }

            "3" -> {
                requestPermission(
                    activity,
                    result,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                )
            }

            "4" -> {
                requestPermission(
                    activity,
                    result,
                    arrayOf(Manifest.permission.CAMERA)
                )
            }

            else -> result.success(false)
        }
    }

    /**
     * Uses the application context; types outside "1" to "4" do nothing.
     */
    private fun openSettingPage(type: String?){
        when(type){
            "1"->{
                XXPermissions.startPermissionActivity(context,Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
            "2"->{
                XXPermissions.startPermissionActivity(context,Manifest.permission.RECORD_AUDIO)
            }
            "3"->{
                XXPermissions.startPermissionActivity(context,Manifest.permission.ACCESS_FINE_LOCATION)
            }
            "4"->{
                XXPermissions.startPermissionActivity(context,Manifest.permission.CAMERA)
            }
        }
     }


    /**
     * 当插件被附加到 FlutterEngine 中的活动时调用
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // 保存一个对 Activity 的引用，以便在后续操作中使用。
        activity = binding.activity
    }

    /**
     * 当插件从 Activity 分离时调用
     */
    override fun onDetachedFromActivity() {}

    /**
     * 配置变更后重新附加到 Activity 时调用
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reuses the attach path so the activity field points to the recreated Activity after a
        // configuration change.
        onAttachedToActivity(binding)
    }

    /**
     * 配置变更导致从 Activity 分离时调用
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    /**
     * 静态属性和方法的访问
     */

    companion object{

        /**
         * Holds the Application given to preInit; like any lateinit, reading it before preInit
         * throws.
         */
        lateinit var  application:Application
        lateinit var  umKey:String
        lateinit var  umChannel:String

        /**
         * Stores the Application, pre-initialises Umeng with the key and channel given here and
         * turns on its logging; the full UMConfigure.init call is made by the initUCommon branch
         * with its own key and channel.
         */
        fun preInit(app:Application,umKey:String,umChannel:String) {
            application = app
            // 友盟预初始化
            UMConfigure.preInit(application, umKey, umChannel)
            // 开启友盟日志输出
            UMConfigure.setLogEnabled(true)
        }
    }

}
