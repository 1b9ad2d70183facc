/*
 * Robolectric tests of the per-size configure screens. Picking a character stores it under the
 * size tag plus the widget id and redraws only that widget, while cancel and a missing id just
 * finish the screen. Tapping a widget opens its own screen, and the link button opens a view
 * intent. The sizes table lets each loop run one check for 1x1, 2x2 and 4x1 alike.
 */
package com.sytanor.battery_widget_mens;

import static com.sytanor.battery_widget_mens.BatteryWidgetTest.image;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigureActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager awm = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(awm);

    // For each size: provider, widget layout, configure screen, preferences tag, and the
    // band-3 backgrounds of characters 1 and 4.
    private final Object[][] sizes = {
            {BatteryWidget1x1.class, R.layout.battery_widget1x1, ConfigureActivity1x1.class, SharedData.TAG1x1,
                    R.drawable.chara1_bg_120_60, R.drawable.chara4_bg_120_60},
            {BatteryWidget2x2.class, R.layout.battery_widget2x2, ConfigureActivity2x2.class, SharedData.TAG2x2,
                    R.drawable.chara1_bg_240_60, R.drawable.chara4_bg_240_60},
            {BatteryWidget4x1.class, R.layout.battery_widget4x1, ConfigureActivity4x1.class, SharedData.TAG4x1,
                    R.drawable.chara1_bg_480_60, R.drawable.chara4_bg_480_60},
    };

    @Before
    public void setUp() {
        // 57% unplugged is band 3, which is why the expected backgrounds all end in _60.
        Common.setBattery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @SuppressWarnings("unchecked")
    private int[] place(Object[] size, int count) {
        return widgets.createWidgets((Class<? extends AppWidgetProvider>) size[0], (Integer) size[1], count);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Object[] size, Intent intent) {
        // setup() runs create, start and resume, so the screen is laid out and clickable.
        return Robolectric.buildActivity((Class<? extends Activity>) size[2], intent).setup().get();
    }

    private Intent forWidget(int widgetId) {
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void choiceIsStoredForThatWidgetAloneAndRedrawsIt() {
        for (Object[] size : sizes) {
            int[] ids = place(size, 2);
            Activity screen = open(size, forWidget(ids[0]));

            // imgview3 stores flag 3, which shows character 4; the other widget keeps the default
            // 0 and character 1.
            screen.findViewById(R.id.imgview3).performClick();

            // The key is the size's tag followed by the widget id, so two widgets of one size keep
            // separate choices.
            assertEquals(3, new SharedData(app, size[3] + String.valueOf(ids[0])).getImageFlag());
            assertEquals(0, new SharedData(app, size[3] + String.valueOf(ids[1])).getImageFlag());
            assertEquals(size[5], image(widgets.getViewFor(ids[0]), R.id.battImg));
            assertEquals(size[4], image(widgets.getViewFor(ids[1]), R.id.battImg));
            ShadowActivity shadow = shadowOf(screen);
            // A configure screen must finish with RESULT_OK and the same widget id for the host to
            // keep the new widget.
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(ids[0], shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void cancelButtonAndMissingIdFinishTheScreen() {
        Activity screen = open(sizes[0], forWidget(place(sizes[0], 1)[0]));
        // The cancel button is reached as the last child of the layout's root view rather than by
        // id.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Without EXTRA_APPWIDGET_ID, picking a character still closes the screen.
        Activity withoutId = open(sizes[0], new Intent());
        withoutId.findViewById(R.id.imgview1).performClick();
        assertTrue(withoutId.isFinishing());
    }

    @Test
    public void tappingAWidgetOpensItsOwnConfigureScreen() {
        int[][] ids = {place(sizes[0], 2), place(sizes[1], 2), place(sizes[2], 2)};
        // The taps below go through the views drawn by these updateWidget calls.
        BatteryWidget1x1.updateWidget(app, awm);
        BatteryWidget2x2.updateWidget(app, awm);
        BatteryWidget4x1.updateWidget(app, awm);

        for (int i = 0; i < sizes.length; i++) {
            // The second id of each size is tapped, so a screen opened with the first id, or any
            // other, would fail the id check.
            widgets.getViewFor(ids[i][1]).findViewById(R.id.battImg).performClick();

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) sizes[i][2]).getName(), opened.getComponent().getClassName());
            assertEquals(ids[i][1], opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        }
    }

    @Test
    public void linkButtonOpensTheLinkAndFinishes() {
        Activity screen = open(sizes[1], forWidget(place(sizes[1], 1)[0]));

        // The link goes out as an ACTION_VIEW intent with a fixed address, and the screen closes
        // without a result being checked.
        screen.findViewById(R.id.imgview_web).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://pr.widget-links.example/link/index.php?id=120810_batterywidget_mens"),
                opened.getData());
        assertTrue(screen.isFinishing());
    }
}
