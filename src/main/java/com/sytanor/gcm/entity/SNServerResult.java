package com.sytanor.gcm.entity;

/** What the push server answered: its HTTP status and body, or status -1 when it was not reached. */
public class SNServerResult {

    public final int status;
    public final String body;

    public SNServerResult(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
