/*
 * Stores one QuickBlox user's id, login, password and full name in the private preferences file
 * "qb" and rebuilds a QBUser from them. The singleton has no fields of its own, and each call
 * reopens the file through CoreApp.getInstance(). CoreApp.onCreate must therefore have run before
 * any method here is used.
 */
package com.quickblox.sample.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quickblox.sample.core.CoreApp;
import com.quickblox.users.model.QBUser;

public class SharedPrefsHelper {
    private static final String SHARED_PREFS_NAME = "qb";

    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";

    private static SharedPrefsHelper instance;

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        return CoreApp.getInstance().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes the values before it returns, unlike apply.
     */
    public void saveQbUser(QBUser qbUser) {
        getSharedPreferences().edit()
                .putInt(QB_USER_ID, qbUser.getId())
                .putString(QB_USER_LOGIN, qbUser.getLogin())
                .putString(QB_USER_PASSWORD, qbUser.getPassword())
                .putString(QB_USER_FULL_NAME, qbUser.getFullName())
                .commit();
    }

    /**
     * Only the login and the password are checked, so the id and the full name may still be
     * absent.
     */
    public boolean hasQbUser() {
        return getSharedPreferences().contains(QB_USER_LOGIN) && getSharedPreferences().contains(QB_USER_PASSWORD);
    }

    public QBUser getQbUser() {
        SharedPreferences prefs = getSharedPreferences();
        // When nothing is stored, the login and the password come back null, so callers check
        // hasQbUser first.
        QBUser user = new QBUser(prefs.getString(QB_USER_LOGIN, null), prefs.getString(QB_USER_PASSWORD, null));
        // A missing id reads back as 0.
        user.setId(prefs.getInt(QB_USER_ID, 0));
        user.setFullName(prefs.getString(QB_USER_FULL_NAME, null));
        return user;
    }
}
