/*
 * start passes a QuickBlox user to this service, which logs that user into chat. Once login
 * succeeds, the service registers itself for call-session callbacks and readies the call client.
 * Each new incoming session then opens VideoCallActivity with that session. A failed login is
 * logged and the service stops.
 */
package com.melvinex.livetalkrandomvideochat.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.melvinex.livetalkrandomvideochat.activity.VideoCallActivity;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

/**
 * Logs the user into chat and keeps the call client ready, so that an incoming call opens the
 * call screen.
 */
public class CallService extends Service implements QBRTCClientSessionCallbacks {
    private static final String TAG = CallService.class.getSimpleName();
    private static final String EXTRA_QB_USER = "qbUser";

    public static void start(Context context, QBUser qbUser) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra(EXTRA_QB_USER, qbUser);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The user travels as a serializable extra; with START_REDELIVER_INTENT the same intent
        // comes back if the service is killed, so login is retried with the same user.
        QBUser qbUser = (QBUser) intent.getSerializableExtra(EXTRA_QB_USER);
        QBChatService.getInstance().login(qbUser, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                QBRTCClient rtcClient = QBRTCClient.getInstance(getApplicationContext());
                // Registration waits for the login callback, so no session callbacks arrive before
                // the user is logged into chat.
                rtcClient.addSessionCallbacksListener(CallService.this);
                rtcClient.prepareToProcessCalls();
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e(TAG, "Chat login failed: " + e.getMessage());
                stopSelf();
            }
        });
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        // Hands the session over through VideoCallActivity's static field; this is a service
        // context, which is why start adds the new-task flag.
        VideoCallActivity.start(this, session);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
