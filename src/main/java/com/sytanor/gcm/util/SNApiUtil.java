/*
 * Builds a URL-encoded form from key/value pairs, posts it to the server address plus a path, and
 * wraps the HTTP status in an SNServerResult. The three public calls differ only in path and
 * fields, and generateSNPraram gives an empty SNParam for devices to fill. A failure to connect or
 * send comes back as status -1 rather than as an exception.
 */
package com.sytanor.gcm.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.sytanor.gcm.entity.SNParam;
import com.sytanor.gcm.entity.SNServerResult;

/**
 * Calls to the app's push server: form posts over HTTP. The server's address is the system
 * property "sn.api.url".
 */
public class SNApiUtil {

    public static final String API_URL_PROPERTY = "sn.api.url";
    private static final String DEFAULT_API_URL = "http://localhost:8080";

    public static SNParam generateSNPraram() {
        return new SNParam();
    }

    /** Registers a device token with its language. */
    public static SNServerResult devices(SNParam param) {
        return post("/devices", "device_token", param.getDeviceToken(), "lang", param.getLang());
    }

    /** Drops a registered device token. */
    public static SNServerResult unregister(String deviceToken) {
        return post("/unregister", "device_token", deviceToken);
    }

    /** Reports that the pushed message with this id was opened. */
    public static SNServerResult messages(String mid) {
        return post("/messages", "mid", mid);
    }

    private static SNServerResult post(String path, String... keyValues) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are read two at a time, so ("mid", "m 1") becomes mid=m+1. Only values are
            // encoded, so keys must already be form-safe.
            for (int i = 0; i < keyValues.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // The property is read on every call, so setting it before a call points that call at
            // another server, as the tests do.
            URL url = new URL(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL) + path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode returns error statuses such as 400 or 404 as plain numbers; only I/O
            // failures reach the catch.
            return new SNServerResult(connection.getResponseCode());
        } catch (IOException e) {
            return new SNServerResult(-1);
        } finally {
            // connection is still null when building the URL failed, so only an opened connection
            // is disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
