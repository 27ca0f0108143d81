/*
 * Sends statistics records to an Aliyun log service store through one shared LogProducerClient,
 * configured like LogErrorHelper but persisting to a _log.dat file. setUp must run before
 * statistics: it builds the config and stores the client. If setUp throws, the exception message
 * is logged and client keeps its old value. statistics copies every map entry into one log's
 * content fields and queues it. With no client, statistics returns without doing anything.
 */
package com.dorrara.fusion.data_service.log

import android.content.Context
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.dorrara.fusion.data_service.utils.SingletonHolder

class LogHelper private constructor(private val mContext: Context) : LogProducerCallback {
    /**
     * getInstance(context) creates the helper once; that first context is the one every later call
     * uses.
     */
    companion object : SingletonHolder<LogHelper, Context>(::LogHelper)

    private var clientIp : String? = ""

    fun setUp(endpoint: String?, project: String?, logStore: String?, accessKeyId: String?, accessKeySecret: String?, securityToken: String?, ip: String?) {
        try {

            val config =
                LogProducerConfig(mContext, endpoint, project, logStore, accessKeyId, accessKeySecret, securityToken)
            config.setTopic("TOPIC") // topic
            config.addTag("device_system", "android") // tag
            config.setPacketLogBytes(1024 * 1024) // 每个 package 的字节数
            config.setPacketLogCount(1024) // 每个 package 的日志条数
            config.setPacketTimeout(3000) // package 超时时间，单位是毫秒
            config.setMaxBufferLimit(64 * 1024 * 1024) // 缓存最大多少日志
            config.setSendThreadCount(5) // 并发发送日志的线程个数
            config.setPersistent(1) // 是否把日志持久化到本地缓存中
            config.setPersistentFilePath(mContext.filesDir.absolutePath + "/" + mContext.packageName + "_log.dat")
            config.setPersistentForceFlush(1) // 日志是否每次写入都会 flush
            // With these limits the local cache spans at most 10 files of 1 MiB (1,048,576 bytes)
            // each, every file holding up to 65536 logs.
            config.setPersistentMaxFileCount(10) // 最多保存多少个日志文件
            config.setPersistentMaxFileSize(1024 * 1024) // 每个日志文件的最大字节数
            config.setPersistentMaxLogCount(65536) // 每个日志文件的最大日志条数

            client = LogProducerClient(config)
            clientIp = ip
        } catch (e: Exception) {
            Log.e("阿里云", e.message.toString())
        }
    }


    fun statistics(params: Map<String, String>?) {
        if (client == null) {
            return
        }
        val logArtemisStatistics = com.aliyun.sls.android.producer.Log()
        // A null params map still queues a log with no content fields; a map of page to home
        // becomes one log with a single page field.
        if (params != null) {
            for (entry in params.entries) {
                logArtemisStatistics.putContent(entry.key, entry.value)
            }
        }
        client!!.addLog(logArtemisStatistics)
    }

    private var client: LogProducerClient? = null

    /**
     * Writes the result code as its LogProducerResult name, then request id, error message, raw
     * and compressed byte counts, separated by spaces, at debug level.
     */
    override fun onCall(resultCode: Int, reqId: String?, errorMessage: String?, logBytes: Int, compressedBytes: Int) {
        val output = String.format(
            "%s %s %s %s %s",
            LogProducerResult.fromInt(resultCode),
            reqId,
            errorMessage,
            logBytes,
            compressedBytes
        )

        Log.d("LogProducerCallback", output)
    }
}
