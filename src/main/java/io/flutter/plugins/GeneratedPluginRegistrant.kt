package io.flutter.plugins

import com.dorrara.fusion.base.BasePlugin
import com.dorrara.fusion.data_service.DataServicePlugin
import com.dorrara.lts.LtsPlugin
import io.flutter.embedding.engine.FlutterEngine

/**
 * The app's plug-ins. The Flutter embedding finds this class by its name and calls registerWith
 * for each new engine.
 */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(BasePlugin())
        flutterEngine.plugins.add(DataServicePlugin())
        flutterEngine.plugins.add(LtsPlugin())
    }
}
