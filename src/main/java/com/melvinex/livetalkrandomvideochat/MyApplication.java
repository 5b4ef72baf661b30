/*
 * Application object that sets up the universal image loader with its default settings at start-up
 * and hands out one shared QuickBlox request executor; getInstance casts the instance kept by
 * CoreApp to this class.
 */
package com.melvinex.livetalkrandomvideochat;

import com.melvinex.livetalkrandomvideochat.util.QBResRequestExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.sample.core.CoreApp;

public class MyApplication extends CoreApp {
    // No ad network is built in.
    public static boolean isAdsBoolean = false;
    private QBResRequestExecutor requestExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MyApplication getInstance() {
        return (MyApplication) CoreApp.getInstance();
    }

    /**
     * Synchronized so that two threads asking at once still create only one executor, built on
     * first use and reused after.
     */
    public synchronized QBResRequestExecutor getQbResRequestExecutor() {
        if (requestExecutor == null) {
            requestExecutor = new QBResRequestExecutor();
        }
        return requestExecutor;
    }
}
