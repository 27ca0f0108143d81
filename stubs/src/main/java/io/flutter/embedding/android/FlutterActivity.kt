// Stand-in for the Flutter embedding's FlutterActivity (the host): no Dart, no rendering. It does
// the host's part for the plug-ins: creates the engine, registers the app's plug-ins through its
// io.flutter.plugins.GeneratedPluginRegistrant (found by name, as the real embedding does), attaches
// them to the engine and ActivityAware ones to this activity, and detaches them all in onDestroy.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine()
        flutterEngine = engine
        Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
            .getMethod("registerWith", FlutterEngine::class.java).invoke(null, engine)
        pluginBinding = FlutterPlugin.FlutterPluginBinding(applicationContext, engine.binaryMessenger)
        engine.plugins.forEach { it.onAttachedToEngine(pluginBinding) }
        engine.plugins.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(ActivityPluginBinding(this)) }
    }

    override fun onDestroy() {
        flutterEngine?.plugins?.forEach {
            if (it is ActivityAware) it.onDetachedFromActivity()
            it.onDetachedFromEngine(pluginBinding)
        }
        flutterEngine = null
        super.onDestroy()
    }
}
