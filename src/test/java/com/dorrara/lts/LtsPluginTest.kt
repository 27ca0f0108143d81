/*
 * Checks the "lts" channel through the lines HiAnalytics writes to Android's log: nothing reaches
 * it until ltsInit, a region is needed, and the values of the first init stay.
 */
package com.dorrara.lts

import com.dorrara.fusion.xd.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LtsPluginTest {
    private val running = RunningApp()
    /**
     * The log's params become the writeLog tags, and its content is the text after the package
     * name.
     */
    private val log = hashMapOf("params" to hashMapOf("source" to "app"), "content" to "started")
    private val event = hashMapOf("eventName" to "open", "params" to hashMapOf("screen" to "home"))

    @Test
    fun afterInitLogsEventsAndChannelReachTheAnalytics() {
        val init = hashMapOf("region" to "r1", "projectId" to "p1", "groupId" to "g1", "streamId" to "s1")
        assertEquals("success true", running.call("lts", "ltsInit", init))
        assertEquals("success true", running.call("lts", "log", log))
        assertEquals("success true", running.call("lts", "event", event))
        assertEquals("success true", running.call("lts", "setChannel", hashMapOf("channelName" to "store")))
        // enableLog comes from ltsInit; every later call adds one line, in call order.
        assertEquals(listOf("enableLog", "writeLog r1/p1/g1/s1 tags={source=app} package=com.dorrara.fusion.xd started",
            "onEvent open Bundle[{screen=home}]", "setChannel store"), running.logs("HiAnalytics"))
    }

    @Test
    fun beforeInitEveryCallAnswersFalse() {
        // Before ltsInit, every call answers false and HiAnalytics logs nothing.
        assertEquals("success false", running.call("lts", "log", log))
        assertEquals("success false", running.call("lts", "event", event))
        assertEquals("success false", running.call("lts", "setChannel", hashMapOf("channelName" to "store")))
        assertEquals(emptyList<String>(), running.logs("HiAnalytics"))
    }

    @Test
    fun logAfterAnInitWithoutRegionAnswersFalse() {
        // After an init that lacks a region, log answers false.
        running.call("lts", "ltsInit", hashMapOf("projectId" to "p1", "groupId" to "g1", "streamId" to "s1"))
        assertEquals("success false", running.call("lts", "log", log))
    }

    @Test
    fun laterInitsKeepTheFirstValues() {
        // A second ltsInit does not replace the first, so the log still goes to r1/p1/g1/s1.
        running.call("lts", "ltsInit", hashMapOf("region" to "r1", "projectId" to "p1", "groupId" to "g1", "streamId" to "s1"))
        running.call("lts", "ltsInit", hashMapOf("region" to "r2", "projectId" to "p2", "groupId" to "g2", "streamId" to "s2"))
        running.call("lts", "log", log)
        assertEquals("writeLog r1/p1/g1/s1 tags={source=app} package=com.dorrara.fusion.xd started", running.logs("HiAnalytics").last())
    }
}
