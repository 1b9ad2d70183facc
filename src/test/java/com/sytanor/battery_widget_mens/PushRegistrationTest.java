/*
 * Robolectric tests of what the widget providers do on ACTION_APPWIDGET_ENABLED. With no stored
 * regist_id they register with GCM and send a GCM id already present to the server; with one
 * stored they do nothing. AsyncTask work goes to a paused executor and is run to completion inside
 * send, so server state is final when asserted.
 */
package com.sytanor.battery_widget_mens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.sytanor.gcm.util.PrefrerencesUtil;
import com.sytanor.gcm.util.SNApiUtil;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        server = new PushServer(0);
        System.setProperty(SNApiUtil.API_URL_PROPERTY, server.url());
        // Every AsyncTask the app starts now waits here until runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        background.shutdown();
        System.clearProperty(SNApiUtil.API_URL_PROPERTY);
        server.stop();
    }

    /** The host's broadcast when a provider's first widget is placed, or its last removed. */
    private void send(AppWidgetProvider provider, String action) {
        // Calling onReceive directly plays the host's broadcast; AppWidgetProvider dispatches it
        // to onEnabled or onDisabled.
        provider.onReceive(app, new Intent(action));
        background.runAll();
    }

    private String storedId() {
        return PrefrerencesUtil.getStringForAppWidget(app, 1, "regist_id", "");
    }

    @Test
    public void firstEnableRegistersWithGcmThenTheNextSendsTheTokenToTheServer() {
        // The GCM id appears, yet nothing is stored or posted; that happens on a later enable that
        // finds the id already present.
        send(new BatteryWidget1x1(), AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        String gcmId = GCMRegistrar.getRegistrationId(app);
        assertNotEquals("", gcmId);
        assertEquals("", storedId());
        assertTrue(server.devices().isEmpty());

        send(new BatteryWidget1x1(), AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // This size's enable finds the GCM id, so it posts the id with the device language to
        // /devices and stores it as regist_id.
        send(new BatteryWidget2x2(), AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        assertEquals(gcmId, storedId());
        assertEquals(Collections.singletonMap(gcmId, Locale.getDefault().getLanguage()), server.devices());
    }

    @Test
    public void enableWithAStoredIdSendsNothing() {
        PrefrerencesUtil.setStringForAppWidget(app, 1, "regist_id", "stored-token");

        send(new BatteryWidget4x1(), AppWidgetManager.ACTION_APPWIDGET_ENABLED);

        // A stored id skips GCM registration altogether, so the stub's id stays empty.
        assertEquals("", GCMRegistrar.getRegistrationId(app));
        assertTrue(server.devices().isEmpty());
    }
}
