// Stand-in for Aliyun's LogProducerClient (its log server can't be reached from here): each log is
// written as one JSON line to the config's persistent file, and the callback, when given, is told
// the result and the bytes written.
package com.aliyun.sls.android.producer

import org.json.JSONObject
import java.io.File
import java.io.IOException

class LogProducerClient(private val config: LogProducerConfig, private val callback: LogProducerCallback? = null) {

    fun addLog(log: Log): LogProducerResult {
        val line = JSONObject(mapOf(
            "endpoint" to config.endpoint, "project" to config.project, "logstore" to config.logstore,
            "topic" to config.topic, "tags" to config.tags, "contents" to log.contents
        )).toString() + "\n"
        val bytes = line.toByteArray().size
        val (result, error) = try {
            File(config.persistentFilePath!!).appendText(line)
            LogProducerResult.LOG_PRODUCER_OK to null
        } catch (e: IOException) {
            LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR to e.message
        }
        // Stored uncompressed, so both sizes are the bytes written.
        callback?.onCall(result.ordinal, null, error, bytes, bytes)
        return result
    }
}
