/*
 * A QBEntityCallback whose success and error handlers both do nothing, so callers can override
 * only the one they need, or ignore both.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class QBEntityCallbackImpl<T> implements QBEntityCallback<T> {

    @Override
    public void onSuccess(T t, Bundle bundle) {
    }

    @Override
    public void onError(QBResponseException e) {
    }
}
