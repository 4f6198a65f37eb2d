/*
 * Stand-in for the bank pay SDK's WeChat pay wrapper (a payment service, not rebuilt): it logs the
 * request it would hand to WeChat, under tag WXPayAPI, and completes no payment.
 */
package com.icbc.jftpaysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.icbc.jftpaysdk.model.ThirdPayReq;

public class WXPayAPI {
    private static final WXPayAPI instance = new WXPayAPI();
    private String appId;

    public static void init(Context context, String appId) {
        instance.appId = appId;
    }

    public static WXPayAPI getInstance() {
        return instance;
    }

    public void doWXPay(Activity activity, ThirdPayReq req) {
        Log.i("WXPayAPI", "doWXPay for app " + appId + ": " + req + ", not paid");
    }
}
