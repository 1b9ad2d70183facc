/*
 * Carries a device token and its language to SNApiUtil.devices, which sends them as the
 * device_token and lang form fields.
 */
package com.sytanor.gcm.entity;

/** What a device registers with the push server. */
public class SNParam {

    private String deviceToken;
    private String lang;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
