/*
 * Stores the running Application in a static field during onCreate, so code that has no Context
 * can still reach it.
 */
package com.quickblox.sample.core;

import android.app.Application;

public class CoreApp extends Application {

    private static CoreApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized CoreApp getInstance() {
        return instance;
    }
}
