/*
 * Starts the app as Android would, checks that the application and launcher activity are the app's
 * own classes, and checks that each of the three channels answers.
 */
package com.dorrara.fusion.xd

import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndEachChannelAnswers() {
        val running = RunningApp()
        assertTrue(running.app is App)
        assertTrue(running.activity is MainActivity)
        assertEquals("success Android ${Build.VERSION.RELEASE}", running.call("base", "getPlatformVersion"))
        assertEquals("success success", running.call("data_service", "logSetup", hashMapOf("logStore" to "app-log")))
        // setChannel answers false because ltsInit has not run.
        assertEquals("success false", running.call("lts", "setChannel", hashMapOf("channelName" to "c")))
    }
}
