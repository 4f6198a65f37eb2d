/*
 * The progress dialog shown while a pay request runs.
 */
package com.icbc.ndf.jft.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    public static Dialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Null-safe, so it can be called before any dialog was shown.
     */
    public static void hideProgressDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
