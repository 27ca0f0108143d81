// Stand-in for Aliyun's LogProducerConfig: keeps where logs go (project, store, topic, tags and the
// persistent file). The sending settings only matter to a real server connection and are ignored.
package com.aliyun.sls.android.producer

import android.content.Context

class LogProducerConfig(
    context: Context, val endpoint: String?, val project: String?, val logstore: String?,
    accessKeyId: String?, accessKeySecret: String?, securityToken: String?
) {
    var topic: String? = null
        private set
    val tags = LinkedHashMap<String, String>()
    var persistentFilePath: String? = null
        private set

    fun setTopic(topic: String) {
        this.topic = topic
    }

    fun addTag(key: String, value: String) {
        tags[key] = value
    }

    fun setPersistentFilePath(path: String) {
        persistentFilePath = path
    }

    fun setPacketLogBytes(bytes: Int) {}
    fun setPacketLogCount(count: Int) {}
    fun setPacketTimeout(millis: Int) {}
    fun setMaxBufferLimit(bytes: Int) {}
    fun setSendThreadCount(count: Int) {}
    fun setPersistent(persistent: Int) {}
    fun setPersistentForceFlush(flush: Int) {}
    fun setPersistentMaxFileCount(count: Int) {}
    fun setPersistentMaxFileSize(bytes: Int) {}
    fun setPersistentMaxLogCount(count: Int) {}
}
