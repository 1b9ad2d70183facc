/*
 * Reads and writes strings in a private preferences file chosen by slot number, so one key under
 * two slots holds two separate values.
 */
package com.sytanor.gcm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept per slot: each slot is its own preferences file.
 */
public class PrefrerencesUtil {

    private static SharedPreferences preferences(Context context, int slot) {
        // Slot 1 maps to the file "sn_gcm_1".
        return context.getSharedPreferences("sn_gcm_" + slot, Context.MODE_PRIVATE);
    }

    public static String getStringForAppWidget(Context context, int slot, String key, String defaultValue) {
        return preferences(context, slot).getString(key, defaultValue);
    }

    public static void setStringForAppWidget(Context context, int slot, String key, String value) {
        // commit writes before returning, so a read straight after sees the new value.
        preferences(context, slot).edit().putString(key, value).commit();
    }
}
