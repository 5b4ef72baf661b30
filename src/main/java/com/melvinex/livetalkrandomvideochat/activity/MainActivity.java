/*
 * Launcher screen that branches on the stored user id. With none stored, it sends the user to
 * registration and closes. Otherwise it shows buttons for the camera screen and the profile
 * editor. It also reports the device's ANDROID_ID to the backend until the isdeviceupdate flag is
 * set, and viewData sets that flag when a reply comes back, so later launches skip the report.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.util.SecurePreference;
import com.melvinex.livetalkrandomvideochat.util.WebAPIHelperPost;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

/**
 * The launcher: sends a new user to registration, else shows the home screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userid = SecurePreference.getStringPreference(this, Constant.userid);
        // An empty id means registration has not finished; finish() and return stop the rest of
        // onCreate from running with no layout and no user.
        if (userid.isEmpty()) {
            startActivity(new Intent(this, RegistrationActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraViewActivity.start(MainActivity.this, false);
            }
        });
        findViewById(R.id.btn_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileSettingChange.class));
            }
        });
        if (!new SecurePreference(this).getBoolean(Constant.isdeviceupdate, false)) {
            new WebAPIHelperPost(Constant.updateDevice, this, false).callRequest("update_device.php?userid=" + userid
                    + "&device_id=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
    }

    /**
     * The reply's content is not read: any response counts as success and sets the flag.
     */
    public void viewData(String response, int requestNumber) {
        new SecurePreference(this).setBoolean(Constant.isdeviceupdate, true);
    }
}
