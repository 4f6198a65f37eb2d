/*
 * Stand-in for the bank pay SDK's Alipay wrapper (a payment service, not rebuilt): no payment is
 * made, so it answers 4000, Alipay's code for an order that was not paid.
 */
package com.icbc.jftpaysdk;

import android.app.Activity;
import android.util.Log;

import com.icbc.jftpaysdk.model.ThirdPayReq;

public class AliPayAPI {
    private static AliPayAPI instance = new AliPayAPI();

    public interface AliPayResultCallBack {
        void onResp(String resultCode);
    }

    public static AliPayAPI getInstance() {
        return instance;
    }

    public void doAliPay2(Activity activity, ThirdPayReq req, AliPayResultCallBack callBack) {
        Log.i("AliPayAPI", "doAliPay2: " + req + ", not paid");
        callBack.onResp("4000");
    }
}
