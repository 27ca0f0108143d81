// Stand-in for the Flutter embedding's FlutterApplication (the host program is not rebuilt here):
// a plain Application, so that App's own onCreate runs as on a device.
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()
