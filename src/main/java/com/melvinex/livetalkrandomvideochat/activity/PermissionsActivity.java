/*
 * Screen that returns only a result. startActivity packs the permission list and an audio-only
 * flag into the intent and starts this screen for a result under PERMISSION_CODE. onCreate asks
 * the system only when something is missing. onRequestPermissionsResult turns the grant array into
 * RESULT_OK or RESULT_CANCELED before finishing, and the caller reads that in its
 * onActivityResult.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.melvinex.livetalkrandomvideochat.utils.PermissionsChecker;

/**
 * Asks for the permissions that are missing and finishes with RESULT_OK when all are granted.
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final int PERMISSION_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "extraPermissions";
    private static final String CHECK_ONLY_AUDIO = "checkOnlyAudio";

    public static void startActivity(Activity activity, boolean checkOnlyAudio, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(CHECK_ONLY_AUDIO, checkOnlyAudio);
        activity.startActivityForResult(intent, PERMISSION_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the audio-only flag set, the passed list is ignored and RECORD_AUDIO alone is
        // checked.
        String[] permissions = getIntent().getBooleanExtra(CHECK_ONLY_AUDIO, false)
                ? new String[]{Manifest.permission.RECORD_AUDIO}
                : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When nothing is missing, no dialog appears and the screen returns RESULT_OK at once.
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // One denial makes the whole result RESULT_CANCELED; for example, grants of GRANTED and
        // DENIED give RESULT_CANCELED, because the loop never sets RESULT_OK back.
        int result = RESULT_OK;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
