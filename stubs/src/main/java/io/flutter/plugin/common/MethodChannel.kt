// Stand-in for Flutter's MethodChannel: sets a handler for its name on the messenger. As in Flutter,
// a RuntimeException thrown by the handler is answered as the error "error" with its message.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            { call, result ->
                try {
                    it.onMethodCall(call, result)
                } catch (e: RuntimeException) {
                    result.error("error", e.message, null)
                }
            }
        })
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
