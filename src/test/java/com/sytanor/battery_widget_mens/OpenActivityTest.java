/*
 * Robolectric tests of OpenActivity, the screen a pushed message opens. With a stored registration
 * id and a mid, it starts the report service and views the sn_userdata link, and in every case it
 * finishes. A local PushServer on a free port serves as the API address for each test.
 */
package com.sytanor.battery_widget_mens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sytanor.gcm.service.SendMessageIdIntentService;
import com.sytanor.gcm.util.PrefrerencesUtil;
import com.sytanor.gcm.util.SNApiUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

    private static final String URL = "http://example.com/news";

    private final Application app = RuntimeEnvironment.getApplication();
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports.
        server = new PushServer(0);
        System.setProperty(SNApiUtil.API_URL_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // Cleared so later code falls back to the default address.
        System.clearProperty(SNApiUtil.API_URL_PROPERTY);
        server.stop();
    }

    private OpenActivity open(Intent pushed) {
        return Robolectric.buildActivity(OpenActivity.class, pushed).setup().get();
    }

    @Test
    public void openedMessageIsReportedAndItsLinkOpened() {
        // OpenActivity acts only when slot 1 holds a regist_id, as the second test shows.
        PrefrerencesUtil.setStringForAppWidget(app, 1, "regist_id", "token-1");

        OpenActivity activity = open(new Intent().putExtra("mid", "m1").putExtra("sn_userdata", URL));

        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(SendMessageIdIntentService.class.getName(), report.getComponent().getClassName());
        // Robolectric records the start without running the service, so it is run here by hand;
        // its post is what puts m1 on the server.
        Robolectric.buildIntentService(SendMessageIdIntentService.class, report).create().handleIntent();
        assertEquals(Collections.singletonList("m1"), server.messageIds());

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(URL), view.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsReportedOrOpenedWithoutAMidOrAStoredId() {
        // With no stored id, nothing is started or opened, yet the screen still closes.
        OpenActivity noId = open(new Intent().putExtra("mid", "m1").putExtra("sn_userdata", URL));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(noId).getNextStartedActivity());
        assertTrue(noId.isFinishing());

        PrefrerencesUtil.setStringForAppWidget(app, 1, "regist_id", "token-1");
        OpenActivity noMid = open(new Intent().putExtra("sn_userdata", URL));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(noMid).getNextStartedActivity());
        assertTrue(noMid.isFinishing());
        // Even an intent with no extras finishes the screen.
        assertTrue(open(new Intent()).isFinishing());
    }
}
