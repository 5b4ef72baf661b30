/*
 * Thin wrappers that show a long snackbar through Constant.ShowSnackBar, from either a string
 * resource id or plain text; context must be an Activity.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.content.Context;

public class DialogUtil {


    public static void showSnackBar(Context context, int resourceId) {
        String text = context.getString(resourceId);
        Constant.ShowSnackBar(text, context);
    }

    public static void showSnackBar(Context context, String text) {
        Constant.ShowSnackBar(text, context);
    }
}
