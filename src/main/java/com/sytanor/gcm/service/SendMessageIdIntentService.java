/*
 * Runs as an IntentService, so intents are handled one at a time on a worker thread, where the
 * blocking post to the server cannot hold up the main thread; the answer is only logged.
 */
package com.sytanor.gcm.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.sytanor.gcm.entity.SNServerResult;
import com.sytanor.gcm.util.SNApiUtil;

/**
 * Reports the id ("mid") of an opened pushed message to the push server.
 */
public class SendMessageIdIntentService extends IntentService {

    public SendMessageIdIntentService() {
        super("SendMessageIdIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String mid = intent.getStringExtra("mid");
        SNServerResult result = SNApiUtil.messages(mid);
        Log.d("SN_GCM", "messages:" + result.status);
    }
}
