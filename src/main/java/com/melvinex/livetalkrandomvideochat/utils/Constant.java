/*
 * Holds app-wide settings and small helpers: the backend base URLs, the integer request codes
 * WebAPIHelperPost switches on, preference names used with SecurePreference, advertising settings,
 * and UI and network utilities. The request codes must stay distinct because each one selects both
 * a success callback and a retry rule; the values run 1 to 10 and then 12. Most strings are
 * non-final statics, so any code may reassign them at runtime and every later reader sees the new
 * value.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvinex.livetalkrandomvideochat.util.SecurePreference;

import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
    /**
     * callRequest prepends this to every path, and onFailure strips exactly its length back off,
     * so it must not change between a request and its failure callback.
     */
    public static String BASEURL ="http://www.videochat-backend.example/App/random_chat/api/";
    public static String USER_IMAGE ="http://www.videochat-backend.example/App/random_chat/api/user_image/";


    public static final int newuser = 1;
    public static final int quickupdate = 2;
    public static final int sessionstart = 3;
    /**
     * finduser and getOpponentList have no case in either WebAPIHelperPost switch, so a helper
     * built with them gets neither a callback nor a retry.
     */
    public static final int finduser = 4;
    public static final int getList = 5;
    public static final int updateSesstion = 6;
    public static final int updateSesstionOpponent = 7;
    public static final int getOpponentList = 8;
    public static final int updateUser = 9;
    public static final int getUserInfo = 10;
    public static final int updateDevice = 12;

    /**
     * Preference file used by SecurePreference: setPrefData writes userid, username, password and
     * quickblox_id into it, and setStatus writes userStatus.
     */
    public static String prefName = "userinfo";
    public static String userid = "userid";
    public static String username = "username";
    public static String password = "password";
    public static String quickblox_id = "quickblox_id";
    public static String userStatus = "userStatus";
    public static String country = "country";
    public static String gender = "gender";
    public static String age = "age";
    public static String device_id = "device_id";
    public static String isdeviceupdate = "isdeviceupdate";

    public static String FriendUsername = "RandomChatU";
    public static String FriendPassword = "RandomChatP";


    public static String DEVELOPER_LINK = "";
    public static String DEVELOPER_SAMSUNG_LINK = "";
    public static String PRIVACY_POLICY_LINK = "";

    public static String pref_name = "adsdata";
    public static String is_ads = "isads";
    public static String ADS_TYPE = "";
    public static String ADS_ADMOB_ADS_ID = "";
    public static String ADS_ADMOB_BANNER_ID = "";
    public static String ADS_ADMOB_NATIVE_ID = "";
    public static String ADS_ADMOB_FULLSCREEN_ID = "";
    public static String ADS_ADMOB_REWARDVIDEO_ID = "";
    public static String ADS_FACEBOOK_BANNER_ID = "";
    public static String ADS_FACEBOOK_NATIVE_ID = "";
    public static String ADS_FACEBOOK_FULLSCREEN_ID = "";
    public static String ADS_FACEBOOK_REWARDVIDEO_ID = "";
    public static int isuserfrom = 0;
    public static boolean IsIntertial = true;
    public static boolean ADS_STATUS = true;

    public static boolean active = true;

    /**
     * display alert message
     *
     * @param message
     * @param cntx
     */
    public static void ShowSnackBar(String message, Context cntx) {
        // cntx must be an Activity, since the cast throws ClassCastException for any other
        // Context; the snackbar attaches to the activity's content root.
        Snackbar.make(((Activity) cntx).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Checks only that the system reports an active network, not whether it is connected or can
     * reach the backend.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Parses response as a JSON object and saves its "status" field under userStatus, so
     * {"status":"1"} stores "1". Malformed JSON or a missing field is printed and nothing is
     * saved, and a null activity skips all of it.
     */
    public static void setStatus(Context activity, String response) {
        if (activity != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                SecurePreference.savePreferences(activity, Constant.userStatus, jsonObject.getString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows PRIVACY_POLICY_LINK in a WebView inside a dialog; both buttons only dismiss it, so
     * Agree records nothing.
     */
    public static void privacyPolicy(Context context) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(context);
        alert.setTitle("Privacy Policy");
        WebView wv = new WebView(context);
        wv.loadUrl(Constant.PRIVACY_POLICY_LINK);
        // Both overloads load the clicked URL in the same WebView, so links stay inside the
        // dialog; the second covers API 24 and later, where the request-based variant is called.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });
        alert.setView(wv);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
