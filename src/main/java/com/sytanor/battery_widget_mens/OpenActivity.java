/*
 * Handles an intent that carries a message id ("mid") and a URL ("sn_userdata"). init reports the
 * mid to SendMessageIdIntentService and returns the URL, or an empty string. onCreate opens any
 * non-empty result with ACTION_VIEW and then finishes, so the screen shows nothing of its own.
 */
package com.sytanor.battery_widget_mens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.sytanor.gcm.service.SendMessageIdIntentService;
import com.sytanor.gcm.util.PrefrerencesUtil;
import com.sytanor.gcm.util.StringUtil;

public class OpenActivity extends Activity {

    /**
     * Only compared in onActivityResult, where a match is logged.
     */
    private int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Log.d("SN_GCM", "OpenActivity::onCreate");
        // On an empty result nothing is opened; the screen closes either way.
        String extra_url = init(getIntent());
        if (!StringUtil.isEmpty(extra_url)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(extra_url));
            startActivity(i);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE) {
            Log.v("REQUEST_CODE", "1");
        }

        finish();
    }

    /**
     * Both a stored registration id and a non-empty mid are needed. If either is missing, no
     * service starts and "" is returned, even when sn_userdata is present. With no extras at all,
     * "" is returned as well.
     */
    private String init(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String registrationId = PrefrerencesUtil.getStringForAppWidget(getApplicationContext(), 1, "regist_id", "");
            Log.d("SN_GCM", "registrationId:" + (StringUtil.isEmpty(registrationId) ? "none" : "set"));
            String mid = extras.getString("mid");

            if (StringUtil.isEmpty(registrationId) || StringUtil.isEmpty(mid)) {
            } else {
                Log.d("SN_GCM", "mid:" + mid);
                // The service receives only the mid extra, not the URL.
                Intent serviceintent = new Intent(getApplicationContext(), SendMessageIdIntentService.class);
                serviceintent.putExtra("mid", mid);
                startService(serviceintent);
            }
            String sn_userdata = extras.getString("sn_userdata");

            if (StringUtil.isEmpty(registrationId) || StringUtil.isEmpty(mid)) {
                return "";
            }
            return sn_userdata;

        }
        return "";
    }
}
