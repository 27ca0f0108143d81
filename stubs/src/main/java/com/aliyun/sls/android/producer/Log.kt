// Stand-in for Aliyun's log producer Log: the key/value contents of one log.
package com.aliyun.sls.android.producer

class Log {
    val contents = LinkedHashMap<String, String>()

    fun putContent(key: String, value: String) {
        contents[key] = value
    }
}
