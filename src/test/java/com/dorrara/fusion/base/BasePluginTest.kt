/*
 * Drives the "base" channel the way the Dart side would and checks each reply together with its
 * effects: toasts, settings activities started, stored preferences, and the lines that the crash
 * and analytics classes write to Android's log under their tags. Permission outcomes come from
 * Robolectric's grant state and rationale flags, because no dialog is ever answered. Replies are
 * compared as the strings RunningApp.call builds, such as "success true".
 */
package com.dorrara.fusion.base

import android.Manifest
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import com.dorrara.fusion.base.utils.ShareUtil
import com.dorrara.fusion.xd.RunningApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class BasePluginTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own RunningApp with the
     * app's singletons reset.
     */
    private val running = RunningApp()

    /**
     * Pops the intent of the most recently started activity from Robolectric's queue, or returns
     * null once the queue is empty.
     */
    private fun started(): Intent? = shadowOf(running.app).nextStartedActivity

    @Test
    fun isPermissionReadsTheGrantStateForEachType() {
        // With only CAMERA granted, type 4 answers true, while types 2 and 9 answer false rather
        // than raising an error.
        shadowOf(running.app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("success true", running.call("base", "isPermission", "4"))
        assertEquals("success false", running.call("base", "isPermission", "2"))
        assertEquals("success false", running.call("base", "isPermission", "9"))
    }

    @Test
    fun requestPermissionByTypeRepliesTrueWhenGranted() {
        // The permission is already granted, so the reply is true and no toast is shown.
        shadowOf(running.app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("success true", running.call("base", "requestPermissionByType", "4"))
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun deniedRequestToastsRepliesFalseAndOpensTheSettingsPage() {
        // Nothing is granted and no rationale is flagged, so the denial counts as quick: a toast
        // is shown, the reply is false, and the app details settings page opens.
        assertEquals("success false", running.call("base", "requestPermission"))
        assertEquals("请手动授予权限", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started()!!.action)
    }

    @Test
    fun partialGrantAndDenialWithRationaleReplyFalseWithTheirToasts() {
        // A partial grant still replies false, yet it shows the success toast.
        shadowOf(running.app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals("success false", running.call("base", "requestPermission"))
        assertEquals("获取权限成功", ShadowToast.getTextOfLatestToast())

        // With a rationale flagged for RECORD_AUDIO the denial is not quick, so the failure toast
        // is shown and no settings page opens.
        shadowOf(running.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        // Drains the activities started by the first request, so the check below sees only those
        // started by the second.
        generateSequence { started() }.count()
        assertEquals("success false", running.call("base", "requestPermissionByType", "2"))
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { started() }.none { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    @Test
    fun settingsPagesOpen() {
        // Type 3 replies null and opens the app details page for this package.
        assertEquals("success null", running.call("base", "openSettingPage", "3"))
        val details = started()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:com.dorrara.fusion.xd", details.dataString)

        assertEquals("success success", running.call("base", "navToNotificationSetting"))
        val notification = started()!!
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notification.action)
        assertEquals("com.dorrara.fusion.xd", notification.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }

    @Test
    fun withoutANotificationPageTheAppDetailsPageOpens() {
        // With checkActivities(true), startActivity throws when nothing resolves the intent. Only
        // the app details page is registered, so the notification settings intent cannot start and
        // the details page opens instead.
        shadowOf(running.app).checkActivities(true)
        val details = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        shadowOf(running.app.packageManager).addActivityIfNotPresent(details)
        shadowOf(running.app.packageManager).addIntentFilterForActivity(details,
            IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        assertEquals("success success", running.call("base", "navToNotificationSetting"))
        assertEquals("package:com.dorrara.fusion.xd", started()!!.dataString)
    }

    @Test
    fun initUCommonConfiguresCrashAndAnalytics() {
        // With both keys present, the crash classes log their setup and Umeng's init logs the key,
        // the channel and device type 1.
        assertEquals("success success", running.call("base", "initUCommon", hashMapOf("appKey" to "k1", "channel" to "store")))
        assertEquals(listOf("initConfig Bundle[{pa_timeout_time=2000}]", "registerUMCrashCallback App程序崩溃了"), running.logs("UMCrash"))
        assertTrue(running.logs("UMConfigure").contains("init appKey=k1 channel=store deviceType=1 package=com.dorrara.fusion.xd"))
        assertEquals(listOf("updateCustomInfo Bundle[{mCallNativeDefaultHandler=true}]"), running.logs("CrashApi"))
    }

    @Test
    fun initUCommonWithoutChannelSkipsOnlyTheAnalyticsInit() {
        // Without a channel only the init line is missing; both UMCrash lines still appear.
        assertEquals("success success", running.call("base", "initUCommon", hashMapOf("appKey" to "k1")))
        assertFalse(running.logs("UMConfigure").any { it.startsWith("init ") })
        assertEquals(2, running.logs("UMCrash").size)
    }

    @Test
    fun logEventAndCustomLogReachUmeng() {
        val event = hashMapOf("event" to "open_book", "params" to hashMapOf("page" to 3))
        assertEquals("success null", running.call("base", "logEvent", event))
        assertEquals(listOf("onEventObject open_book {page=3}"), running.logs("MobclickAgent"))
        assertEquals("success null", running.call("base", "generateCustomLog", hashMapOf("throwable" to "boom", "type" to "flutter")))
        assertTrue(running.logs("UMCrash").contains("generateCustomLog type=flutter message=boom"))
    }

    @Test
    fun initBuglyRepliesWithItsResultAsJson() {
        // appId goes in as an Int and comes back as the string "1234567" in the JSON reply; the
        // "success " in front of the JSON is stripped below.
        val reply = running.call("base", "initBugly", hashMapOf("appId" to 1234567, "channel" to "store"))
        val json = JSONObject(reply.removePrefix("success "))
        assertTrue(json.getBoolean("isSuccess"))
        assertEquals("1234567", json.getString("appId"))
        assertEquals("Bugly 初始化成功", json.getString("message"))
        assertEquals(listOf("initCrashReport appId=1234567 debug=true package=com.dorrara.fusion.xd", "setAppChannel store"),
            running.logs("CrashReport"))
    }

    @Test
    fun initBuglyAppliesNoBlankChannelAndNeedsAnAppId() {
        // Neither a missing nor an empty channel leads to setAppChannel; each of these two calls
        // logs one initCrashReport line.
        running.call("base", "initBugly", hashMapOf("appId" to "1"))
        running.call("base", "initBugly", hashMapOf("appId" to "2", "channel" to ""))
        assertFalse(running.logs("CrashReport").any { it.startsWith("setAppChannel") })
        // Without an appId the result reports no success and nothing reaches CrashReport, so the
        // count stays at 2.
        assertFalse(JSONObject(running.call("base", "initBugly", hashMapOf("channel" to "store")).removePrefix("success ")).getBoolean("isSuccess"))
        assertEquals(2, running.logs("CrashReport").size)
    }

    @Test
    fun userDataReachesTheCrashReporter() {
        // Each setter replies null, and the Int tag 42 reaches setUserSceneTag; the log lines
        // follow the order of the calls.
        assertEquals("success null", running.call("base", "setUserId", hashMapOf("userId" to "u1")))
        assertEquals("success null", running.call("base", "setUserTag", hashMapOf("userTag" to 42)))
        assertEquals("success null", running.call("base", "putUserData", hashMapOf("key" to "level", "value" to "7")))
        assertEquals("success null", running.call("base", "setAppChannel", hashMapOf("channel" to "beta")))
        assertEquals(listOf("setUserId u1", "setUserSceneTag 42", "putUserData level=7", "setAppChannel beta"), running.logs("CrashReport"))
    }

    @Test
    fun caughtExceptionIsPostedOnlyWithDetail() {
        // A message alone posts nothing; a detail alone is posted with an empty message and the
        // detail as the stack.
        assertEquals("success null", running.call("base", "postCatchedException", hashMapOf("crash_message" to "null check")))
        assertTrue(running.logs("CrashReport").isEmpty())
        assertEquals("success null", running.call("base", "postCatchedException", hashMapOf("crash_detail" to "main.dart:12")))
        assertEquals(listOf("postException category=8 type=Flutter Exception message= stack=main.dart:12 extra=null"),
            running.logs("CrashReport"))
    }

    @Test
    fun logGoesThroughTheCrashReportersLog() {
        // The line lands under the caller's own tag, here "reader".
        assertEquals("success null", running.call("base", "log", hashMapOf("tag" to "reader", "log" to "page turned")))
        assertEquals(listOf("page turned"), running.logs("reader"))
    }

    @Test
    fun deviceIdIsTheMd5OfTheAndroidId() {
        // The app reads it through Settings.System, which Android forwards to Secure; Robolectric keeps them apart.
        Settings.System.putString(running.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // BigInteger drops leading zeros, so padStart restores them: a digest whose first byte is
        // 0x0f prints 31 hex digits before padding.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest("a1b2c3".toByteArray())).toString(16).padStart(32, '0')
        assertEquals("success $md5", running.call("base", "getDeviceId"))
    }

    @Test
    fun deviceIdFallsBackWithoutAnAndroidId() {
        // With no ANDROID_ID set, the reply still has the shape of a 32-digit lowercase hex MD5.
        assertTrue(running.call("base", "getDeviceId").matches(Regex("success [0-9a-f]{32}")))
    }

    @Test
    fun isFirstStartIsStoredInTheDefaultPreferences() {
        // agree = true is stored as is_first_start in the preferences file named "default".
        assertEquals("success null", running.call("base", "isFirstStart", hashMapOf("agree" to true)))
        assertTrue(running.app.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("is_first_start", false))
    }

    @Test
    fun shareUtilIgnoresBlankKeysAndNullValues() {
        // Putting null leaves the stored true in place, and a blank key reads back as null.
        ShareUtil.putBool("k", true, running.app)
        ShareUtil.putBool("k", null, running.app)
        assertEquals(true, ShareUtil.getBool("k", running.app))
        assertNull(ShareUtil.getBool(" ", running.app))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // A method name the channel does not handle answers notImplemented rather than an error.
        assertEquals("notImplemented", running.call("base", "unknownMethod"))
    }
}
