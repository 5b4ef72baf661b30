// Plain stand-in for a QuickBlox video call session (not served): no media, only its opponents
// and its state.
package com.quickblox.videochat.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QBRTCSession {
    public enum State {
        NEW, STARTED, ACCEPTED, HUNG_UP
    }

    private final Integer callerID;
    private final List<Integer> opponents;
    private State state = State.NEW;

    QBRTCSession(Integer callerID, List<Integer> opponents) {
        this.callerID = callerID;
        this.opponents = new ArrayList<>(opponents);
    }

    public Integer getCallerID() {
        return callerID;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public State getState() {
        return state;
    }

    /**
     * The state changes here and nothing more: no call request reaches the opponents, while the
     * SDK sends one to each of them.
     */
    public void startCall(Map<String, String> userInfo) {
        state = State.STARTED;
    }

    public void acceptCall(Map<String, String> userInfo) {
        state = State.ACCEPTED;
    }

    public void hangUp(Map<String, String> userInfo) {
        state = State.HUNG_UP;
    }
}
