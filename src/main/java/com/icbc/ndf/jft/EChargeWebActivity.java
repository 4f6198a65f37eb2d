/*
 * E-charge page: posts the "params" JSON, as the form field params, to the url it names.
 */
package com.icbc.ndf.jft;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EChargeWebActivity extends WebActivity {

    @Override
    protected void load() throws JSONException {
        String params = getIntent().getStringExtra("params");
        try {
            webView.postUrl(new JSONObject(params).optString("url"), ("params=" + URLEncoder.encode(params, "UTF-8")).getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
