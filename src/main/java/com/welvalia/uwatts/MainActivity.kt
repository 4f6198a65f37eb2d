/*
 * Hosts the Flutter app in an Android activity with FlutterActivity's default behavior unchanged.
 */
package com.welvalia.uwatts

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
