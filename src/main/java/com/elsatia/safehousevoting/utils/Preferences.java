/*
 * Saves and reads strings in Android SharedPreferences files opened in private mode. Each call
 * names the file, so getCommonPreferences reads back what setCommonPreferences wrote only when
 * given the same file and key.
 */
package com.elsatia.safehousevoting.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public static void setCommonPreferences(Context context, String prefFile, String key, String value) {
        SharedPreferences mPreferences;
        SharedPreferences.Editor mEditor;
        mPreferences = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        mEditor.putString(key, value);
        // commit writes synchronously before returning, so a read made right after sees the new
        // value.
        mEditor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(PreferenceFileds.PREF_STORAGE, Context.MODE_PRIVATE);
        if (mPreferences.contains(PreferenceFileds.KEY_PREF_TOKEN)) {
            return mPreferences.getString(PreferenceFileds.KEY_PREF_TOKEN, "");
        }
        // A missing token gives an empty string, not null.
        return "";
    }

    public static String getCommonPreferences(Context context, String prefFile, String key) {
        SharedPreferences mPreferences = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        if (mPreferences.contains(key)) {
            return mPreferences.getString(key, "");
        }
        // Returning null lets callers tell a missing key from a stored empty string.
        return null;
    }
}
