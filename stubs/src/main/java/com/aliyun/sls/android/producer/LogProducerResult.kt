// Stand-in for Aliyun's LogProducerResult: the result codes this stand-in's client gives.
package com.aliyun.sls.android.producer

enum class LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_PERSISTENT_ERROR;

    companion object {
        fun fromInt(code: Int) = entries[code]
    }
}
