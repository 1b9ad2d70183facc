/*
 * Holds one immutable status code, set by SNApiUtil.post and read by its callers.
 */
package com.sytanor.gcm.entity;

/** What the push server answered: its HTTP status, or -1 when it was not reached. */
public class SNServerResult {

    public final int status;

    public SNServerResult(int status) {
        this.status = status;
    }
}
