/*
 * Reads and writes string, boolean and integer values in the single private SharedPreferences file
 * named by Constant.prefName. Static helpers open that file from any Context on each call, while
 * instance methods reuse the handle fetched once in the constructor. Both routes address the same
 * file, so a value written by one is visible to the other. Every write goes through commit, which
 * persists synchronously before returning.
 */
package com.melvinex.livetalkrandomvideochat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvinex.livetalkrandomvideochat.utils.Constant;

public class SecurePreference {
    SharedPreferences share_pref;

    public SecurePreference(Context context) {
        share_pref = context.getSharedPreferences(Constant.prefName, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites any existing value under key, and commit blocks the calling thread until the
     * write is on disk.
     */
    public static void savePreferences(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(Constant.prefName,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string both when context is null and when the key is missing, so callers
     * cannot tell the two cases apart.
     */
    public static String getStringPreference(Context context, String key) {
        String value = "";
        if (context != null) {
            SharedPreferences sharedPref;

            sharedPref = context.getSharedPreferences(Constant.prefName, context.MODE_PRIVATE);
            value = sharedPref.getString(key, "");
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defValue) {

        return share_pref.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return share_pref.getString(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        share_pref
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    public void setInteger(String key, int value) {
        share_pref
                .edit()
                .putInt(key, value)
                .commit();
    }

    public void setString(String key, String value) {
        share_pref
                .edit()
                .putString(key, value)
                .commit();
    }

    /**
     * Stores the four login fields through one editor and one commit, so they land together rather
     * than as four separate disk writes.
     */
    public void setPrefData(String userid, String name, String password, String quickbloxId) {
        SharedPreferences.Editor editpref = share_pref.edit();
        editpref.putString(Constant.userid, userid);
        editpref.putString(Constant.username, name);
        editpref.putString(Constant.password, password);
        editpref.putString(Constant.quickblox_id, quickbloxId);
        editpref.commit();

    }
}
