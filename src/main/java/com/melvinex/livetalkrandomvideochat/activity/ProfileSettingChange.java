/*
 * Screen for renaming the user. The field starts with the stored name. The save button sends the
 * trimmed new name with the stored user id to the backend, and viewData stores the name from the
 * reply and closes the screen.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's name with the backend.
 */
public class ProfileSettingChange extends AppCompatActivity {
    private EditText edit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_name.setText(SecurePreference.getStringPreference(this, Constant.username));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString().trim();
                // A blank or all-space name is refused with an error on the field, so no request
                // is sent.
                if (name.isEmpty()) {
                    edit_name.setError(getString(R.string.enter_name));
                    return;
                }
                new WebAPIHelperPost(Constant.updateUser, ProfileSettingChange.this, true).callRequest(
                        "update_user.php?userid=" + SecurePreference.getStringPreference(ProfileSettingChange.this,
                                Constant.userid) + "&username=" + name);
            }
        });
    }

    public void viewData(String response, int requestNumber) throws JSONException {
        // The name saved comes from the reply, not from the typed text; if the reply lacks the
        // key, getString throws JSONException before finish(), so the screen stays open.
        SecurePreference.savePreferences(this, Constant.username, new JSONObject(response).getString(Constant.username));
        finish();
    }
}
