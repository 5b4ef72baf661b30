// Stand-in for the QuickBlox video chat SDK (not served): told of a new incoming session.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

public interface QBRTCClientSessionCallbacks {
    void onReceiveNewSession(QBRTCSession session);
}
