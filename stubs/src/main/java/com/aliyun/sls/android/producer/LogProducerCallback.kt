// Stand-in for Aliyun's LogProducerCallback: told the result of each log the client handles.
package com.aliyun.sls.android.producer

interface LogProducerCallback {
    fun onCall(resultCode: Int, reqId: String?, errorMessage: String?, logBytes: Int, compressedBytes: Int)
}
