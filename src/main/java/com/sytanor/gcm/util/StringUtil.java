/*
 * Two small helpers: a null-or-empty test, and the default locale's bare language code without a
 * country part.
 */
package com.sytanor.gcm.util;

import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** The device's language, e.g. "ja" or "en". */
    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }
}
