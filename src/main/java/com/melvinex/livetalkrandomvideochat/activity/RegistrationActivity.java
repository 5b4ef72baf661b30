/*
 * Sign-up runs as two backend steps around one QuickBlox step. First the name and device id go to
 * the backend. The returned user id is then used to sign up a QuickBlox user, and the new
 * QuickBlox id is sent back to the backend. viewData tells the two replies apart by request
 * number; for the second one it stores the user id, name and QuickBlox id and opens the camera
 * screen.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.melvinex.livetalkrandomvideochat.utils.DialogUtil;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user with the backend and QuickBlox under the name they give.
 */
public class RegistrationActivity extends BaseActivity {
    private EditText edit_name;
    /**
     * Kept as a field because viewData and the sign-up callback need the typed name after the
     * click handler has returned.
     */
    private String name;

    @Override
    protected View getSnackbarAnchorView() {
        return findViewById(R.id.registrationview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        edit_name = (EditText) findViewById(R.id.edit_name);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edit_name.getText().toString().trim();
                if (name.isEmpty()) {
                    edit_name.setError(getString(R.string.enter_name));
                    return;
                }
                new WebAPIHelperPost(Constant.newuser, RegistrationActivity.this, true).callRequest(
                        "new_user.php?username=" + name + "&device_id="
                                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        });
    }

    public void viewData(final String response, final int requestNumber) throws JSONException {
        final JSONObject jsonObject = new JSONObject(response);
        final String userid = jsonObject.getString(Constant.userid);
        if (requestNumber == Constant.newuser) {
            // The QuickBlox login is the FriendUsername prefix followed by the backend user id,
            // and the FriendPassword constant is the password.
            final QBUser qbUser = new QBUser(Constant.FriendUsername + userid, Constant.FriendPassword);
            qbUser.setFullName(name);
            requestExecutor.signUpNewUser(qbUser, new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser user, Bundle bundle) {
                    // Only the reply carries the id QuickBlox assigned, so it is copied into
                    // qbUser before the user is saved locally and the id is sent to the backend.
                    qbUser.setId(user.getId());
                    sharedPrefsHelper.saveQbUser(qbUser);
                    new WebAPIHelperPost(Constant.quickupdate, RegistrationActivity.this, true).callRequest(
                            "update_quickblox.php?userid=" + userid + "&quickblox_id=" + user.getId());
                }

                @Override
                public void onError(QBResponseException e) {
                    // The snackbar action reruns viewData with the same first backend reply, which
                    // retries the QuickBlox sign-up without registering with the backend again.
                    showErrorSnackbar(R.string.sign_up_error, e, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                viewData(response, requestNumber);
                            } catch (JSONException ignored) {
                                // It was read once already.
                            }
                        }
                    });
                }
            });
        } else {
            // Reached for the reply to the QuickBlox-id update, that is, any request number other
            // than newuser; that reply must carry both the user id and quickblox_id.
            new SecurePreference(this).setPrefData(userid, name, Constant.FriendPassword,
                    jsonObject.getString(Constant.quickblox_id));
            CameraViewActivity.start(this, false);
            finish();
        }
    }

    public void FailedToCreate() {
        DialogUtil.showSnackBar(this, R.string.registration_failed);
    }
}
