/*
 * Shows a long toast, reusing one shared Toast so a new message replaces the previous text instead
 * of stacking; each message also goes to the test log.
 */
package com.icbc.ndf.jft.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    public static void showToast(Context mContext, String content) {
        JFTConsoleLog.ForceLog(content);
        if (mToast == null) {
            mToast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
            mToast.setText(content);
            mToast.show();
        } else {
            mToast.setText(content);
            mToast.show();
        }
    }
}
