/*
 * Gives the app's activities shared setup. On creation it loads the application's request
 * executor, the shared preferences helper and a new Google Play services helper into
 * package-visible fields that subclasses use. On destruction it starts StatusUpdateService before
 * the base teardown runs. updateStatus stores a response only when its request number is
 * Constant.updateSesstion, and error snackbars appear only when the subclass supplies an anchor
 * view.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.quickblox.sample.core.gcm.GooglePlayServicesHelper;
import com.quickblox.sample.core.ui.activity.CoreBaseActivity;
import com.quickblox.sample.core.utils.ErrorUtils;
import com.quickblox.sample.core.utils.SharedPrefsHelper;
import com.melvinex.livetalkrandomvideochat.MyApplication;
import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.services.StatusUpdateService;
import com.melvinex.livetalkrandomvideochat.util.QBResRequestExecutor;
import com.melvinex.livetalkrandomvideochat.utils.Constant;

public abstract class BaseActivity extends CoreBaseActivity {

    /**
     * Return null to suppress error snackbars on a screen.
     */
    protected abstract View getSnackbarAnchorView();
    GooglePlayServicesHelper googlePlayServicesHelper;
    QBResRequestExecutor requestExecutor;
    SharedPrefsHelper sharedPrefsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestExecutor = MyApplication.getInstance().getQbResRequestExecutor();
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        googlePlayServicesHelper = new GooglePlayServicesHelper();
    }

    @Override
    protected void onDestroy() {
        // This runs for every subclass that calls super.onDestroy, so each closing screen triggers
        // another start of the service.
        startService(new Intent(this, StatusUpdateService.class));
        super.onDestroy();
    }

    public void updateStatus(String response, int requestNumber) {

        // only answers to updateSesstion requests are stored
        if (requestNumber == Constant.updateSesstion) {
            Constant.setStatus(getApplicationContext(), response);
        }
    }

    protected void showErrorSnackbar(@StringRes int resId, Exception e,
            View.OnClickListener clickListener) {
        if (getSnackbarAnchorView() != null) {
            ErrorUtils.showSnackbar(getSnackbarAnchorView(), resId, e,
                    R.string.retry, clickListener);
        }
    }

}
