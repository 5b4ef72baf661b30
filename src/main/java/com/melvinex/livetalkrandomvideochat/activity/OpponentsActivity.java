/*
 * Screen with no layout that asks the backend for the user list for the stored user. viewData then
 * picks one entry at random and opens the call screen with that entry's QuickBlox id and backend
 * user id. The screen finishes after handling the reply, whether or not a call was started.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.quickblox.sample.core.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * Picks one of the free users at random and calls them.
 */
public class OpponentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WebAPIHelperPost(Constant.getList, this, true).callRequest(
                "user_list.php?userid=" + SecurePreference.getStringPreference(this, Constant.userid));
    }

    public void viewData(String response, int requestNumber) throws JSONException {
        JSONArray users = new JSONObject(response).getJSONArray("users");
        if (users.length() == 0) {
            Toaster.longToast(R.string.no_user_free);
        } else {
            // nextInt(n) returns 0 to n-1 with equal odds, so with 3 users the index is 0, 1 or 2;
            // the empty list is caught above because nextInt(0) throws.
            JSONObject user = users.getJSONObject(new Random().nextInt(users.length()));
            Intent intent = new Intent(this, VideoCallActivity.class);
            // The QuickBlox id arrives as a string and is parsed to the int that VideoCallActivity
            // reads with getIntExtra.
            intent.putExtra(VideoCallActivity.EXTRA_OPPONENT_ID, Integer.parseInt(user.getString(Constant.quickblox_id)));
            intent.putExtra(VideoCallActivity.EXTRA_OPPONENT_USERID, user.getString(Constant.userid));
            startActivity(intent);
        }
        finish();
    }
}
