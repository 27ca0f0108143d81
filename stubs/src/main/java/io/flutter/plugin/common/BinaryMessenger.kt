// Stand-in for Flutter's BinaryMessenger: delivers a method call to the handler set on its channel
// and hands back the reply. Calls stay objects (maps, lists, strings, numbers), as Flutter's codec
// hands them to Android; nothing is encoded. A channel with no handler answers notImplemented, and
// a reply may be given once only.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, (MethodCall, MethodChannel.Result) -> Unit>()

    fun setMessageHandler(channel: String, handler: ((MethodCall, MethodChannel.Result) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, reply: MethodChannel.Result) {
        val once = object : MethodChannel.Result {
            private var done = false
            private fun submit(answer: () -> Unit) {
                check(!done) { "Reply already submitted" }
                done = true
                answer()
            }
            override fun success(result: Any?) = submit { reply.success(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                submit { reply.error(errorCode, errorMessage, errorDetails) }
            override fun notImplemented() = submit { reply.notImplemented() }
        }
        handlers[channel]?.invoke(call, once) ?: once.notImplemented()
    }
}
