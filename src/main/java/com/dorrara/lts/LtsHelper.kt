/*
 * Wraps one Huawei HiAnalytics instance for the logs and events sent through the plugin. ltsInit
 * must succeed first: it creates the instance on the first call and stores the region, project,
 * group and stream ids that log reads. setChannel, log and event each return false while the
 * instance is null. log and event also return false when the SDK call throws, so callers only see
 * a Boolean.
 */
package com.dorrara.lts

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.huawei.hms.analytics.HiAnalyticsTools
import com.huawei.hms.analytics.type.HALogConfig

object LtsHelper {
    lateinit var region: String
    lateinit var projectId: String
    lateinit var groupId: String
    lateinit var streamId: String
    private var instance: HiAnalyticsInstance? = null
    var TAG = "LtsHelper"

    fun setChannel(channelName: String?) : Boolean {
        if (instance == null) {
            return false
        }
        // Passes channelName through unchanged, null included.
        instance!!.setChannel(channelName)
        return true
    }

    fun ltsInit(context: Context,
        region: String?,
        projectId: String?,
        groupId: String?,
        streamId: String?
    ): Boolean {
        try {
            // The instance is created only once; a later ltsInit with another context reuses the
            // first instance but can still fill ids that are unset.
            if (instance == null) {
                HiAnalyticsTools.enableLog()
                instance = HiAnalytics.getInstance(context)
            }
            // Values already set are kept; only the first non-null value is stored
            region?.takeIf { !this::region.isInitialized }?.let { this.region = it }
            projectId?.takeIf { !this::projectId.isInitialized }?.let { this.projectId = it }
            groupId?.takeIf { !this::groupId.isInitialized }?.let { this.groupId = it }
            streamId?.takeIf { !this::streamId.isInitialized }?.let { this.streamId = it }
            Log.e(TAG, "华为云初始化成功")
            return true
        } catch (e: Exception) {
            // If getInstance throws, no ids are stored on this call and instance stays null.
            Log.e(TAG, "华为云初始化失败 ${e.message}")
            return false
        }
    }

    /**
     * Returns false if not initialised (no instance, or a region, project, group or stream that
     * ltsInit never got) or if writeLog throws; params become the log tags.
     */
    fun log(params: Map<String, String>?, content: String): Boolean {
        if (instance == null) {
            return false
        }

        return try {
            val config = HALogConfig()
            config.region = region
            config.projectId = projectId
            config.logGroupId = groupId
            config.logStreamId = streamId
            config.tags = params

            instance!!.writeLog(config, content)
            true
        } catch (e: Exception) {
            Log.e(TAG, "华为云上传log出错了 $e")
            false
        }
    }

    fun event(eventName: String, params: Map<String, String>?): Boolean {

        if (instance == null) {
            return false
        }

        val bundle = Bundle()
        // A null params map sends the event with an empty Bundle; each entry is stored as a String
        // value under its own key.
        params?.forEach { (key, value) -> bundle.putString(key, value) }
        return try {
            instance!!.onEvent(eventName, bundle)
            true
        } catch (e: Exception) {
            Log.e(TAG, "华为云上传event出错了 $e")
            false
        }
    }
}
