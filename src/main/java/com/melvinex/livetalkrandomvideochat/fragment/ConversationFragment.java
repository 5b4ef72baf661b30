/*
 * Call controls for one opponent. newInstance creates the fragment with the opponent's QuickBlox
 * id in its arguments. onCreateView puts that id on a local QBUser and asks the backend for the
 * user info by QuickBlox id. displayUserinfor then fills in the opponent's backend user id and
 * name and shows the name. The hang-up button hands over to the hosting VideoCallActivity, and the
 * chat button creates a private QuickBlox dialog with the opponent and opens the chat screen with
 * it.
 */
package com.melvinex.livetalkrandomvideochat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.activity.ChatActivity;
import com.melvinex.livetalkrandomvideochat.activity.VideoCallActivity;
import com.melvinex.livetalkrandomvideochat.chat.chat.ChatHelper;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.sample.core.utils.Toaster;
import com.quickblox.users.model.QBUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The controls of a call: the opponent's name, hang up, and a private chat with them.
 */
public class ConversationFragment extends Fragment {
    /**
     * One QBUser is filled in stages, the id in onCreateView and the name in displayUserinfor, so
     * the chat button uses whatever has been filled in by the time it is pressed.
     */
    private final QBUser opponent = new QBUser();
    /**
     * Starts as "0" so that the parse in the chat handler still yields 0 if the button is pressed
     * before the user info has arrived.
     */
    private String opponentUserid = "0";
    private TextView txtopponentname;

    public static ConversationFragment newInstance(int opponentId) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putInt(VideoCallActivity.EXTRA_OPPONENT_ID, opponentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        txtopponentname = (TextView) view.findViewById(R.id.txtopponentname);
        // Read from the arguments, which the fragment keeps when it is re-created, unlike a plain
        // field.
        opponent.setId(getArguments().getInt(VideoCallActivity.EXTRA_OPPONENT_ID));
        view.findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoCallActivity) getActivity()).hangUp();
            }
        });
        view.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHelper.getInstance().createPrivateChat(opponent, new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog dialog, Bundle bundle) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("dialog", dialog);
                        // Under the key opponentId this passes the opponent's backend user id, not
                        // the QuickBlox id held in opponent.
                        intent.putExtra("opponentId", Integer.parseInt(opponentUserid));
                        startActivity(intent);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Toaster.shortToast(e.getMessage());
                    }
                });
            }
        });
        new WebAPIHelperPost(Constant.getUserInfo, this, false)
                .callRequest("user_info.php?quickblox_id=" + opponent.getId());
        return view;
    }

    /**
     * txtopponentname is set in onCreateView, so this must run after the view exists; a missing
     * key makes getString throw JSONException, and since the user id is read first it can change
     * while the name does not.
     */
    public void displayUserinfor(String response, int requestNumber) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        opponentUserid = jsonObject.getString(Constant.userid);
        opponent.setFullName(jsonObject.getString(Constant.username));
        txtopponentname.setText(opponent.getFullName());
    }
}
