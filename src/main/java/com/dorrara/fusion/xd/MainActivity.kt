/*
 * Flutter host activity whose onCreate only defers to FlutterActivity, adding nothing of its own.
 */
package com.dorrara.fusion.xd

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
