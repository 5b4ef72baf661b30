/*
 * Shows short or long toasts from either a string or a string resource id, using the application
 * instance as context so no activity is needed. Resource ids are turned into text first, and every
 * path ends in show().
 */
package com.quickblox.sample.core.utils;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.quickblox.sample.core.CoreApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Toaster {

    public static void shortToast(@StringRes int msg) {
        shortToast(CoreApp.getInstance().getString(msg));
    }

    public static void shortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(@StringRes int msg) {
        longToast(CoreApp.getInstance().getString(msg));
    }

    public static void longToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static Toast makeToast(String msg, @ToastLength int length) {
        return Toast.makeText(CoreApp.getInstance(), msg, length);
    }

    private static void show(String msg, @ToastLength int length) {
        makeToast(msg, length).show();
    }

    /**
     * Limits length arguments to the two Toast constants at compile time only; with SOURCE
     * retention nothing remains in the class file.
     */
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ToastLength {
    }
}
