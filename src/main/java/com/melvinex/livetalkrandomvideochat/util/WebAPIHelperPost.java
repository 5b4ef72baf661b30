/*
 * Issues an HTTP GET to a path under Constant.BASEURL and hands the response body, decoded as
 * UTF-8, back to the screen that created the helper. Each constructor stores one caller plus a
 * request code from Constant, and onSuccess switches on that code to pick that caller's callback.
 * A code must therefore be paired with the constructor of the screen whose callback it invokes. A
 * progress dialog is shown before the request when isProcess is true, and it is dismissed on
 * success, on any thrown error and on failure. For some codes a failure re-runs callRequest,
 * drawing on one retry budget per helper instance.
 */
package com.melvinex.livetalkrandomvideochat.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.activity.BaseActivity;
import com.melvinex.livetalkrandomvideochat.activity.MainActivity;
import com.melvinex.livetalkrandomvideochat.activity.OpponentsActivity;
import com.melvinex.livetalkrandomvideochat.activity.ProfileSettingChange;
import com.melvinex.livetalkrandomvideochat.activity.RegistrationActivity;
import com.melvinex.livetalkrandomvideochat.activity.VideoCallActivity;
import com.melvinex.livetalkrandomvideochat.fragment.ConversationFragment;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

import cz.msebera.android.httpclient.Header;

public class WebAPIHelperPost {
    /**
     * One client per helper, reused by every retry of the request.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    boolean loadingMessage = true;
    /**
     * Request code that selects the callback in onSuccess and the retry rule in onFailure; the
     * initial -1 matches no case in either switch.
     */
    int requestNumber = -1;
    private RegistrationActivity registartionActivity;
    private VideoCallActivity callActivity;
    private BaseActivity baseActivity;
    private ConversationFragment conversationFragment;
    private MainActivity mainActivity;
    private OpponentsActivity opponentsActivity;
    private ProfileSettingChange profileSettingChange;
    private String url;
    private MyProgressDialog progressdialog;
    /**
     * Shared by every retry of this instance and decremented after the test. Under steady failure
     * the counter goes 3, 2, 1 and then fails at 0, so the request runs four times in all: one
     * original plus three retries.
     */
    private int retries = 3;

    /**
     * baseActivity may be null, in which case no dialog is created; the null checks on
     * progressdialog elsewhere cover this case.
     */
    public WebAPIHelperPost(int number, BaseActivity baseActivity, boolean isProcess) {
        this.baseActivity = baseActivity;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        if (baseActivity != null)
            progressdialog = new MyProgressDialog(baseActivity);
    }

    public WebAPIHelperPost(int number, MainActivity mainActivity, boolean isProcess) {
        this.mainActivity = mainActivity;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(mainActivity);
    }

    public WebAPIHelperPost(int number, OpponentsActivity opponentsActivity, boolean isProcess) {
        this.opponentsActivity = opponentsActivity;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(opponentsActivity);
    }

    public WebAPIHelperPost(int number,
                            ProfileSettingChange profileSettingChange,
                            boolean isProcess) {
        this.profileSettingChange = profileSettingChange;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(profileSettingChange);
    }

    public WebAPIHelperPost(int number,
                            RegistrationActivity registartionActivity,
                            boolean isProcess) {
        this.registartionActivity = registartionActivity;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(registartionActivity);
    }

    public WebAPIHelperPost(int number, VideoCallActivity callActivity, boolean isProcess) {
        this.callActivity = callActivity;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(this.callActivity);
    }

    /**
     * The dialog is built on the fragment's host activity, so the fragment must be attached when
     * this constructor runs.
     */
    public WebAPIHelperPost(int number, ConversationFragment conversationFragment, boolean isProcess) {
        this.conversationFragment = conversationFragment;
        this.requestNumber = number;
        this.loadingMessage = isProcess;
        progressdialog = new MyProgressDialog(conversationFragment.getActivity());
    }

    /**
     * URL is a path relative to BASEURL, and only spaces are encoded: "get list.php?a=b c" becomes
     * BASEURL + "get%20list.php?a=b%20c".
     */
    public void callRequest(String URL) {
        // The full URL is kept in a field so that onFailure can strip the base back off before
        // retrying.
        url = Constant.BASEURL + URL.replaceAll(" ", "%20");
        if (loadingMessage && progressdialog != null)
            progressdialog.show();
        // A 60000 ms response timeout is applied before each request, including retries.
        asyncHttpClient.setResponseTimeout(60000);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                try {
                    // Codes without a case here, such as sessionstart or updateSesstionOpponent,
                    // get no callback; only the dialog is dismissed.
                    switch (requestNumber) {
                        case Constant.newuser:
                            registartionActivity.viewData(
                                    (new String(response, "UTF-8")), requestNumber);
                            break;
                        case Constant.quickupdate:
                            registartionActivity.viewData(
                                    (new String(response, "UTF-8")), requestNumber);
                            break;
                        case Constant.getList:
                            opponentsActivity.viewData(
                                    (new String(response, "UTF-8")), requestNumber);
                            break;
                        // Prefers the call screen when the helper was built for it, otherwise the
                        // base activity if set; with neither, the response is dropped.
                        case Constant.updateSesstion:
                            if (callActivity == null) {
                                if (baseActivity != null)
                                    baseActivity.updateStatus((new String(response, "UTF-8")), requestNumber);
                            } else
                                callActivity.updateStatus((new String(response, "UTF-8")), requestNumber);
                            break;
                        case Constant.updateUser:
                            profileSettingChange.viewData((new String(response, "UTF-8")), requestNumber);
                            break;
                        case Constant.getUserInfo:
                            conversationFragment.displayUserinfor((new String(response, "UTF-8")), requestNumber);
                            break;
                        case Constant.updateDevice:
                            mainActivity.viewData((new String(response, "UTF-8")), requestNumber);
                            break;
                        default:
                            break;
                    }
                    // Dismissed only after the callback returns, so the dialog stays up while the
                    // caller handles the response.
                    if (progressdialog != null)
                        progressdialog.dismiss();
                } catch (Exception e) {
                    // Decoding or callback exceptions are printed and swallowed, and the dialog is
                    // still dismissed.
                    e.printStackTrace();
                    if (progressdialog != null)
                        progressdialog.dismiss();
                } catch (Throwable e) {
                    // Throwables that are not Exceptions are also caught, without logging, so
                    // nothing escapes the handler.
                    if (progressdialog != null)
                        progressdialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                // Only the message is logged; statusCode and errorResponse are not inspected, so
                // HTTP errors and network failures take the same path.
                Log.e("WebService", "Call Service Error " + e.getMessage());
                if (progressdialog != null)
                    progressdialog.dismiss();
                // callRequest prepends the base URL again, so retry with the relative path, three
                // times at most
                String path = url.substring(Constant.BASEURL.length());
                switch (requestNumber) {
                    // A registration failure is reported once to the registration screen, with no
                    // retry. The four codes below retry silently and give the caller no callback
                    // once retries run out.
                    case Constant.newuser:
                        registartionActivity.FailedToCreate();
                        break;
                    case Constant.quickupdate:
                        if (retries-- > 0)
                            callRequest(path);
                        break;
                    case Constant.sessionstart:
                        if (retries-- > 0)
                            callRequest(path);
                        break;
                    case Constant.updateSesstion:
                        if (retries-- > 0)
                            callRequest(path);
                        break;
                    case Constant.updateSesstionOpponent:
                        if (retries-- > 0)
                            callRequest(path);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Progress indicator built on AlertDialog, with a transparent window background so that only
     * the custom layout is visible.
     */
    private class MyProgressDialog extends AlertDialog {
        private MyProgressDialog(Context context) {
            super(context);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void show() {
            // The layout is set after super.show so that it replaces the content the AlertDialog
            // builds while showing.
            super.show();
            setContentView(R.layout.dialog_progress);
        }
    }

}
