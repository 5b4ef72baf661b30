// Plain stand-in for the QuickBlox video call client (not served): no media. It makes sessions
// for the user logged into QBChatService, keeps them, and has the entry for the other side: an
// incoming session from another user reaches the registered session callbacks on the main looper.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {
    private static QBRTCClient instance;
    private final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final List<QBRTCSession> sessions = new ArrayList<>();
    private boolean processingCalls;

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) {
            instance = new QBRTCClient();
        }
        return instance;
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        callbacks.add(listener);
    }

    public void prepareToProcessCalls() {
        processingCalls = true;
    }

    public synchronized QBRTCSession createNewSessionWithOpponents(List<Integer> opponents) {
        QBRTCSession session = new QBRTCSession(QBChatService.getInstance().getUser().getId(), opponents);
        sessions.add(session);
        return session;
    }

    public synchronized List<QBRTCSession> getSessions() {
        return new ArrayList<>(sessions);
    }

    public void destroy() {
        callbacks.clear();
        processingCalls = false;
    }

    /** The other side: a call from another user; only a client ready for calls receives it. */
    public synchronized QBRTCSession receiveSession(Integer callerID) {
        final QBRTCSession session = new QBRTCSession(callerID,
                Collections.singletonList(QBChatService.getInstance().getUser().getId()));
        sessions.add(session);
        if (processingCalls) {
            for (final QBRTCClientSessionCallbacks listener : callbacks) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveNewSession(session));
            }
        }
        return session;
    }
}
