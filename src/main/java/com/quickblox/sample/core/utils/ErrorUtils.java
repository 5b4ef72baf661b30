/*
 * Builds an error message from a string resource and any exception message, then shows it in an
 * indefinite Snackbar with one action.
 */
package com.quickblox.sample.core.utils;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

public class ErrorUtils {

    public static Snackbar showSnackbar(View view, @StringRes int errorMessageResource, Exception e,
                                        @StringRes int actionLabel, View.OnClickListener clickListener) {
        String message = view.getContext().getString(errorMessageResource);
        // Without an exception message only the resource text shows; for example, a resource "Load
        // failed" and an exception "timeout" give "Load failed: timeout".
        if (e != null && e.getMessage() != null) {
            message = message + ": " + e.getMessage();
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionLabel, clickListener);
        snackbar.show();
        return snackbar;
    }
}
