/*
 * Call screen for one opponent, entered in one of two ways. An outgoing call arrives with the
 * opponent id extras; an incoming call arrives through start with a received session. For an
 * outgoing call it builds a session with that single opponent, starts it, sends the opponent a
 * push with the user's name and sets the opponent's session status to 2. For an incoming call it
 * accepts the session it was handed. Both paths then set the stored user's status to 2 and add the
 * conversation fragment for the opponent id.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.fragment.ConversationFragment;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.melvinex.livetalkrandomvideochat.utils.FragmentExecutor;
import com.melvinex.livetalkrandomvideochat.utils.PushNotificationSender;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.ArrayList;

/**
 * The call with one opponent: an outgoing call to the user that OpponentsActivity picked, or an
 * incoming session that CallService received.
 */
public class VideoCallActivity extends BaseActivity {
    public static final String EXTRA_OPPONENT_ID = "opponentId";
    public static final String EXTRA_OPPONENT_USERID = "opponentUserid";
    /**
     * Holds a session between start and the next onCreate; onCreate clears it after taking it, so
     * only one onCreate receives a given session.
     */
    private static QBRTCSession incomingSession;
    private QBRTCSession session;

    public static void start(Context context, QBRTCSession session) {
        incomingSession = session;
        Intent intent = new Intent(context, VideoCallActivity.class);
        // Needed because start is called from a service context, and starting an activity outside
        // an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected View getSnackbarAnchorView() {
        return findViewById(R.id.fragment_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        String userid = SecurePreference.getStringPreference(this, Constant.userid);
        int opponentId;
        // The extra decides the direction: OpponentsActivity sets it for an outgoing call, while
        // start adds no extras.
        if (getIntent().hasExtra(EXTRA_OPPONENT_ID)) {
            opponentId = getIntent().getIntExtra(EXTRA_OPPONENT_ID, 0);
            ArrayList<Integer> opponents = new ArrayList<>();
            opponents.add(opponentId);
            session = QBRTCClient.getInstance(this).createNewSessionWithOpponents(opponents);
            session.startCall(null);
            PushNotificationSender.sendPushMessage(opponents,
                    SecurePreference.getStringPreference(this, Constant.username));
            new WebAPIHelperPost(Constant.updateSesstionOpponent, this, false).callRequest("update_session.php?userid="
                    + getIntent().getStringExtra(EXTRA_OPPONENT_USERID) + "&status=2");
        } else {
            session = incomingSession;
            incomingSession = null;
            // For an incoming call, the opponent is the user who placed it.
            opponentId = session.getCallerID();
            session.acceptCall(null);
        }
        new WebAPIHelperPost(Constant.updateSesstion, this, false)
                .callRequest("update_session.php?userid=" + userid + "&status=2");
        FragmentExecutor.addFragment(getSupportFragmentManager(), R.id.fragment_container,
                ConversationFragment.newInstance(opponentId), ConversationFragment.class.getSimpleName());
    }

    /**
     * Called by the fragment's hang-up button; it hangs up the session for either direction and
     * then closes the screen.
     */
    public void hangUp() {
        session.hangUp(null);
        finish();
    }
}
