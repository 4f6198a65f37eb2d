/*
 * Result screen for pay method 15: shows the server's message of payJson. Leaving it returns
 * RESULT_CANCELED, which closes the pay screen.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SucessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView result = new TextView(this);
        result.setGravity(Gravity.CENTER);
        try {
            result.setText(new JSONObject(getIntent().getStringExtra("payJson")).optString("return_msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setContentView(result);
    }
}
