/*
 * Drives the call flow against the local backend. One test swipes on the camera screen to call a
 * free user and hangs up. Another finds no free user, and a third accepts an incoming call and
 * goes on to a private chat. Each test registers users through AppTestBase and stores one of them
 * on the device. It then moves through screens with settleOn and checks the QuickBlox session
 * state, push events and backend status fields.
 */
package com.melvinex.livetalkrandomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melvinex.livetalkrandomvideochat.activity.CameraViewActivity;
import com.melvinex.livetalkrandomvideochat.activity.ChatActivity;
import com.melvinex.livetalkrandomvideochat.activity.MainActivity;
import com.melvinex.livetalkrandomvideochat.activity.OpponentsActivity;
import com.melvinex.livetalkrandomvideochat.activity.VideoCallActivity;
import com.melvinex.livetalkrandomvideochat.services.CallService;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CallTest extends AppTestBase {

    /**
     * Returns the newest element and throws on an empty list, so callers assume that at least one
     * session or event exists.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void theSwipeCallsAFreeUserAndHangsUp() throws Exception {
        Map<String, String> bob = registeredUser("Bob");
        // Bob opens a backend session first, and the assertions below expect him to be the
        // opponent that the swipe picks.
        request("session_start.php?userid=" + bob.get("userid"));
        Map<String, String> ann = registeredUser("Ann");
        storeUser(ann);
        // Both permissions are granted up front, because CameraViewTest shows that without them
        // the camera screen moves on to PermissionsActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        launch(new Intent(app, MainActivity.class)).findViewById(R.id.btn_start).performClick();
        // Starting from null works because settleOn follows only the intents the app queued, so
        // the launched MainActivity need not be kept.
        Activity screen = settleOn(null, CameraViewActivity.class);
        // Chat login is awaited before the pager moves to page 1, the page that requests a match.
        waitFor(QBChatService.getInstance()::isLoggedIn);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        VideoCallActivity call = (VideoCallActivity) settleOn(screen, VideoCallActivity.class);

        // The backend keeps ids as strings, but session opponents and push user ids are Integers,
        // so the id is converted before comparison.
        Integer bobQbId = Integer.valueOf(bob.get("quickblox_id"));
        QBRTCSession session = last(QBRTCClient.getInstance(app).getSessions());
        assertEquals(Collections.singletonList(bobQbId), session.getOpponents());
        assertEquals(QBRTCSession.State.STARTED, session.getState());
        QBEvent push = last(QBPushNotifications.getEvents().perform());
        assertEquals("Ann is calling you", push.getMessage());
        assertEquals(Collections.singletonList(bobQbId), push.getUserIds());
        // The device preference changes asynchronously and is awaited. The two backend maps are
        // then read directly, because the backend updates those same map objects in place.
        waitFor(() -> "2".equals(SecurePreference.getStringPreference(app, Constant.userStatus)));
        assertEquals("2", bob.get("status"));
        assertEquals("2", ann.get("status"));
        waitFor(() -> visibleTexts(call.getWindow().getDecorView()).contains("Bob"));

        call.findViewById(R.id.btn_hangup).performClick();
        // Hang-up is checked right after the click with no waiting, so both the session state and
        // the finishing flag must change synchronously.
        assertEquals(QBRTCSession.State.HUNG_UP, session.getState());
        assertTrue(call.isFinishing());
    }

    @Test
    public void nobodyFreeMeansNoCall() throws Exception {
        // Only Ann exists and nobody has started a session, so the match screen finds no one free.
        storeUser(registeredUser("Ann"));
        Activity screen = launch(new Intent(app, OpponentsActivity.class));
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.no_user_free), ShadowToast.getTextOfLatestToast());
        // No next activity means that the match screen finished without starting a call.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anIncomingCallIsAcceptedAndOpensAChatWithTheCaller() throws Exception {
        Map<String, String> bob = registeredUser("Bob");
        QBUser ann = storeUser(registeredUser("Ann"));
        // follow(null) runs the queued service, because no activity is on screen yet.
        CallService.start(app, ann);
        follow(null);
        waitFor(QBChatService.getInstance()::isLoggedIn);
        Integer bobQbId = Integer.valueOf(bob.get("quickblox_id"));
        // Simulates an incoming session from Bob, and the app is expected to accept it and open
        // the call screen by itself.
        QBRTCSession session = QBRTCClient.getInstance(app).receiveSession(bobQbId);
        Activity call = settleOn(null, VideoCallActivity.class);
        assertEquals(QBRTCSession.State.ACCEPTED, session.getState());
        waitFor(() -> visibleTexts(call.getWindow().getDecorView()).contains("Bob"));

        call.findViewById(R.id.btn_chat).performClick();
        Intent chat = settleOn(call, ChatActivity.class).getIntent();
        // The chat screen gets the dialog as a serializable extra and the opponent's backend
        // userid, not the QuickBlox id, as an int.
        QBChatDialog dialog = (QBChatDialog) chat.getSerializableExtra("dialog");
        assertEquals(QBDialogType.PRIVATE, dialog.getType());
        // Occupants are compared as sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(ann.getId(), bobQbId)), new HashSet<>(dialog.getOccupants()));
        assertEquals(Integer.parseInt(bob.get("userid")), chat.getIntExtra("opponentId", 0));
    }
}
