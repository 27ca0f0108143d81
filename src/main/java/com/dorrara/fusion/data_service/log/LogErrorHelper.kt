/*
 * Sends error records to an Aliyun log service store through one shared LogProducerClient. setUp
 * must run first: it builds a producer config with local persistence and stores the client.
 * statistics then turns each key/value map into one log and queues it on that client. Until setUp
 * succeeds, client stays null and statistics drops every call. The helper passes itself as the
 * producer callback, so onCall receives each send result.
 */
package com.dorrara.fusion.data_service.log

import android.content.Context
import android.util.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.dorrara.fusion.data_service.utils.SingletonHolder

class LogErrorHelper private constructor(private val mContext: Context) : LogProducerCallback {
    /**
     * getInstance(context) builds the helper on first use; later calls return that same helper and
     * ignore their context.
     */
    companion object : SingletonHolder<LogErrorHelper, Context>(::LogErrorHelper)

    private var clientIp : String = ""

    fun setUp(endpoint: String, project: String, logStore: String, accessKeyId: String, accessKeySecret: String, securityToken: String, ip: String) {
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
            // The _log_error.dat suffix keeps this file apart from the one LogHelper writes; for
            // package a.b the path is filesDir/a.b_log_error.dat.
            config.setPersistentFilePath(mContext.filesDir.absolutePath + "/" + mContext.packageName + "_log_error.dat")
            config.setPersistentForceFlush(1) // 日志是否每次写入都会 flush
            config.setPersistentMaxFileCount(10) // 最多保存多少个日志文件
            config.setPersistentMaxFileSize(1024 * 1024) // 每个日志文件的最大字节数
            config.setPersistentMaxLogCount(65536) // 每个日志文件的最大日志条数
            client = LogProducerClient(config, this)
            clientIp = ip
        } catch (e: Exception) {
            Log.e("阿里云 error log", e.message.toString())
        }
    }

    fun statistics(params: Map<String, String>?) {
        if (client == null) {
            return
        }
        val errorLog = com.aliyun.sls.android.producer.Log()
        // A null map still queues a log, just one with no content fields.
        if (params != null) {
            for (entry in params.entries) {
                errorLog.putContent(entry.key, entry.value)
            }
        }
        client!!.addLog(errorLog)
    }

    private var client: LogProducerClient? = null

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
