/*
 * Wallet page for pay method 04: posts the server's pay answer, as the form field payJson, to
 * payUrl. Leaving it returns 666, so the pay screen stays open for another method.
 */
package com.icbc.ndf.jft;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QianBaoActivity extends WebActivity {

    @Override
    protected void load() {
        try {
            String payJson = getIntent().getStringExtra("payJson");
            webView.postUrl(getIntent().getStringExtra("payUrl"), ("payJson=" + URLEncoder.encode(payJson, "UTF-8")).getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void close() {
        setResult(666);
        finish();
    }
}
