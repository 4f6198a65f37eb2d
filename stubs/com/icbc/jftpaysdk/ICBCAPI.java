/*
 * Stand-in for the bank pay SDK's bank app entry (a payment service, not rebuilt): it logs the
 * request it would hand to the bank app, under tag ICBCAPI, and completes no payment.
 */
package com.icbc.jftpaysdk;

import android.app.Activity;
import android.util.Log;

import com.icbc.jftpaysdk.constants.Constants;
import com.icbc.jftpaysdk.model.PayReq;

public class ICBCAPI {
    private static final ICBCAPI instance = new ICBCAPI();

    public static ICBCAPI getInstance() {
        return instance;
    }

    public void sendReq(Activity activity, PayReq req) {
        Log.i("ICBCAPI", "sendReq to " + Constants.Start_B2C_IP + ": " + req + ", not paid");
    }

    public void sendReq1(Activity activity, PayReq req) {
        Log.i("ICBCAPI", "sendReq1 to " + Constants.Start_B2C_WALLET + ": " + req + ", not paid");
    }

    public void sendReq2(Activity activity, PayReq req) {
        Log.i("ICBCAPI", "sendReq2 to " + Constants.Start_B2C_WALLET + ": " + req + ", not paid");
    }
}
