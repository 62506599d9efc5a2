/*
 * Shows a progress dialog that the back key can't cancel, and closes a dialog only when it is not
 * null and still showing.
 */
package com.tallavel.gridphoto.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a picture is turned.
 */
public class DialogHelper {

    public static Dialog showLoading(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A null or already closed dialog is ignored, so this is safe to call twice.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
