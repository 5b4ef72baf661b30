package com.melvinex.livetalkrandomvideochat.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

/**
 * Tells the backend that the stored user's session has started, so that others may be matched
 * with them.
 */
public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new WebAPIHelperPost(Constant.sessionstart, (BaseActivity) null, false)
                .callRequest("session_start.php?userid=" + SecurePreference.getStringPreference(this, Constant.userid));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
