/*
 * Stand-in for Google's old GCM client library (com.google.android.gcm), which no registry
 * serves. It only plays the calls this app makes: register() hands the device a new random id at
 * once, kept in the app's preferences, and getRegistrationId() returns it from then on.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The real client throws where the device has no GCM; this stand-in accepts every device. */
    public static void checkDevice(Context context) {
    }

    /** The registration id, or "" while the device is not registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * senderIds are ignored here, whereas the real library passes them to GCM in its registration
     * request.
     */
    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
