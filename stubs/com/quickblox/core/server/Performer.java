// Stand-in for the QuickBlox SDK (not served): a request to the in-memory cloud of this process,
// run at once or with its callback on the main looper, as the SDK's callbacks arrive.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class Performer<T> {
    public interface Request<T> {
        T run() throws QBResponseException;
    }

    private final Request<T> request;

    public Performer(Request<T> request) {
        this.request = request;
    }

    public T perform() throws QBResponseException {
        return request.run();
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                T result = request.run();
                if (callback != null) {
                    callback.onSuccess(result, new Bundle());
                }
            } catch (QBResponseException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
