/*
 * Checks the "data_service" channel end to end: logSetup configures the log stores, and logWith
 * goes through the log producer client, which appends one JSON line per log to a file in filesDir.
 * Logs for the error store and all other logs land in separate files, so each test reads them back
 * to see where a log went.
 */
package com.dorrara.fusion.data_service

import com.dorrara.fusion.xd.RunningApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DataServicePluginTest {
    private val running = RunningApp()
    /**
     * Both file names start with the package name.
     */
    private val errorFile = File(running.app.filesDir, "com.dorrara.fusion.xd_log_error.dat")
    private val otherFile = File(running.app.filesDir, "com.dorrara.fusion.xd_log.dat")

    /**
     * The store name is also sent as the param "to", so every stored line records where it was
     * aimed.
     */
    private fun logWith(storeName: String?) =
        running.call("data_service", "logWith", hashMapOf("params" to hashMapOf("to" to storeName, "code" to 500), "storeName" to storeName))

    private fun contents(file: File) = file.readLines().map { JSONObject(it).getJSONObject("contents").getString("to") }

    @Test
    fun logWithRoutesToTheErrorStoreOrTheOther() {
        val setup = hashMapOf("endpoint" to "e", "project" to "p", "logStore" to "app-log", "accessKeyId" to "id")
        assertEquals("success success", running.call("data_service", "logSetup", setup))
        assertEquals("success logWith 调用成功 data_service", logWith("rmt-app-err-log"))
        logWith("app-log")
        assertEquals(listOf("rmt-app-err-log"), contents(errorFile))
        assertEquals(listOf("app-log"), contents(otherFile))
        val log = JSONObject(otherFile.readLines()[0])
        assertEquals("app-log", log.getString("logstore"))
        // The Int code 500 is stored as the string "500".
        assertEquals("500", log.getJSONObject("contents").getString("code"))
    }

    @Test
    fun anExplicitNullErrorLogStoreResetsTheDefault() {
        // An errorLogStore survives a later setup that omits the key; only an explicit null brings
        // back rmt-app-err-log.
        running.call("data_service", "logSetup", hashMapOf("logStore" to "app-log", "errorLogStore" to "my-err"))
        logWith("my-err")
        running.call("data_service", "logSetup", hashMapOf("logStore" to "app-log"))
        logWith("my-err")
        running.call("data_service", "logSetup", hashMapOf("logStore" to "app-log", "errorLogStore" to null))
        logWith("rmt-app-err-log")
        assertEquals(listOf("my-err", "my-err", "rmt-app-err-log"), contents(errorFile))
    }

    @Test
    fun logsBeforeSetupAreDropped() {
        // Before logSetup the reply still reports success, but no file is written.
        assertEquals("success logWith 调用成功 data_service", logWith("rmt-app-err-log"))
        logWith("app-log")
        assertFalse(errorFile.exists() || otherFile.exists())
    }
}
