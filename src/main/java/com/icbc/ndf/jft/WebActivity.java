/*
 * Sign page: opens the url of the "params" JSON in a WebView. Back goes back in the page's
 * history, and from its first page reports JFT_PAY_CANCEL1 and closes, as the pay screen does.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        try {
            load();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void load() throws JSONException {
        JSONObject params = new JSONObject(getIntent().getStringExtra("params"));
        webView.loadUrl(params.optString("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void close() {
        PayResultVO payResultVO = new PayResultVO();
        payResultVO.tranCode = Constants.JFT_PAY_CANCEL1;
        PayUtils.callBack.onError(payResultVO);
        finish();
    }
}
