package com.brivatro.sadri.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the default SharedPreferences, the same ones MainActivity writes the id to.
 */
public class Util {

    /**
     * SharedPreferences key of the user id that the server gave this device.
     */
    public static final String KEY_USER_ID = "userid";

    /**
     * The kept user id, or null while the server has not given one.
     */
    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_USER_ID, null);
    }
}
