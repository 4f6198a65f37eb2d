/*
 * Debug log of the checkout, and the order that the sandbox screens show.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "JFT";
    public static String amount;
    public static String subMerName;
    public static String orderId;

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
