// Stand-in for Flutter's FlutterEngine (the host): its messenger and the plug-ins added to it,
// which FlutterActivity attaches.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val binaryMessenger = BinaryMessenger()
    val plugins = ArrayList<FlutterPlugin>()
}
