/*
 * Stand-in for the Flutter engine's FlutterActivity (the engine is not rebuilt here): a plain
 * Activity that shows a blank view, so that MainActivity starts.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
