package com.dorrara.fusion.xd

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start: plays the Dart side of the app. It starts App and MainActivity from the manifest,
 * then delivers each call of a calls file (`channel method [arguments as JSON]` a line) on its
 * channel and prints the reply, the toast shown and the activities started.
 * mvn test -Dtest=AppExample [-Dcalls=FILE] [-Dgrant=android.permission.CAMERA,...]
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        val running = RunningApp()
        System.getProperty("grant").orEmpty().split(",").filter { it.isNotBlank() }
            .forEach { shadowOf(running.app).grantPermissions(it.trim()) }
        val calls = File(System.getProperty("calls") ?: "example/calls.txt").readLines()
            .map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        for (line in calls) {
            val (channel, method, json) = (line.split(Regex("\\s+"), 3) + "").take(3)
            val toasts = ShadowToast.shownToastCount()
            val reply = running.call(channel, method, if (json.isEmpty()) null else codec(JSONTokener(json).nextValue()))
            println("$channel $method -> $reply")
            if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
            // Robolectric hands back the latest first.
            generateSequence { shadowOf(running.app).nextStartedActivity }.toList().asReversed().forEach { println("started: ${it.action} ${it.data}") }
        }
    }

    /** JSON as Flutter's codec hands it to Android: objects as HashMap, arrays as ArrayList. */
    private fun codec(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { codec(value.get(it)) }
        is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { codec(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
