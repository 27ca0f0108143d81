/*
 * Runs BasePlugin.preInit with this application and two fixed strings once the application is
 * created.
 */
package com.dorrara.fusion.xd

import com.dorrara.fusion.base.BasePlugin
import io.flutter.app.FlutterApplication

class App : FlutterApplication() {
    override fun onCreate() {
        super.onCreate()

        BasePlugin.preInit(this, "APP_KEY_PLACEHOLDER" ,"xdrm")
    }
}
