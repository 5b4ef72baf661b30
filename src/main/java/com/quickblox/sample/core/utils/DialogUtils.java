/*
 * Builds dialogs without showing them, so the caller must call show() on the result. One is a
 * non-cancellable horizontal progress dialog with a 0 to 100 range and a fixed wait message. The
 * other is an alert with a title, message, custom view, and Ok and cancel buttons wired to the
 * caller's listeners.
 */
package com.quickblox.sample.core.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogUtils {

    /**
     * The caller advances the bar with setProgress on the 0 to 100 scale.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog pb = new ProgressDialog(context);
        pb.setCancelable(false);
        pb.setMax(100);
        pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pb.setMessage("Please wait");
        return pb;
    }

    /**
     * Title and message must be string resource ids, and a null listener leaves the button just
     * closing the dialog.
     */
    public static Dialog createDialog(Context context,
                                      @StringRes int title,
                                      @StringRes int message,
                                      View view,
                                      DialogInterface.OnClickListener onPositiveButtonClickListener,
                                      DialogInterface.OnClickListener onNegativeButtonClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(view);
        builder.setPositiveButton("Ok", onPositiveButtonClickListener);
        builder.setNegativeButton("cancel", onNegativeButtonClickListener);
        return builder.create();
    }

}
