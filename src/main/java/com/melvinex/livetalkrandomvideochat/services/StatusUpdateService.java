/*
 * Each start sends one session update with status 1 for the stored user id and then stops the
 * service. It passes no activity to the request helper.
 */
package com.melvinex.livetalkrandomvideochat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvinex.livetalkrandomvideochat.activity.BaseActivity;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

/**
 * Marks the stored user as free again (status 1) when one of the screens is closed.
 */
public class StatusUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new WebAPIHelperPost(Constant.updateSesstion, (BaseActivity) null, false)
                .callRequest("update_session.php?userid=" + SecurePreference.getStringPreference(this, Constant.userid)
                        + "&status=1");
        // stopSelf(startId) stops the service only if this was the latest start, and
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
