/*
 * Robolectric tests that place widgets of all three sizes and start the service the providers ask
 * for. They then feed it battery broadcasts and check which background and digit drawables each
 * widget shows. A second test checks that a redraw with no battery state yet starts the service
 * and draws nothing.
 */
package com.sytanor.battery_widget_mens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** The drawable an ImageView of a placed widget was given. */
    static int image(View widget, int viewId) {
        // Reads ImageView's private mResource field, which holds the id last passed to
        // setImageResource; 0 means no image was set that way.
        return ReflectionHelpers.getField(widget.findViewById(viewId), "mResource");
    }

    private void sendBattery(int level, int scale, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // A sticky broadcast is only queued; idling the main looper delivers it to the service's
        // receiver before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShows(int widgetId, int background, int tens, int ones) {
        View view = widgets.getViewFor(widgetId);
        assertEquals(background, image(view, R.id.battImg));
        // A tens drawable of 0 stands for the charging layout, where both digit views are hidden.
        int digits = tens == 0 ? View.INVISIBLE : View.VISIBLE;
        assertEquals(digits, view.findViewById(R.id.battImgTe).getVisibility());
        assertEquals(digits, view.findViewById(R.id.battImgOn).getVisibility());
        if (tens != 0) {
            assertEquals(tens, image(view, R.id.battImgTe));
            assertEquals(ones, image(view, R.id.battImgOn));
        }
    }

    @Test
    public void placedWidgetsShowTheBatteryInEachSize() {
        int w1 = widgets.createWidget(BatteryWidget1x1.class, R.layout.battery_widget1x1);
        int w2 = widgets.createWidget(BatteryWidget2x2.class, R.layout.battery_widget2x2);
        int w4 = widgets.createWidget(BatteryWidget4x1.class, R.layout.battery_widget4x1);
        // As asserted below, flag n shows character n+1: the 2x2 with flag 1 shows chara2, the 4x1
        // with flag 4 shows chara5, and the 1x1 keeps the default 0, chara1.
        new SharedData(app, SharedData.TAG2x2 + w2).setImageFlag(1);
        new SharedData(app, SharedData.TAG4x1 + w4).setImageFlag(4);

        // Placing widgets made a provider start the service. Building it from that same intent
        // runs onCreate, which registers the receiver.
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWidgetService.class.getName(), asked.getComponent().getClassName());
        Robolectric.buildService(BatteryWidgetService.class, asked).create().startCommand(0, 1);

        // 114 of 200 is 57%, band 3 (40–59), so each size shows its _60 background with the digits
        // 5 and 7.
        sendBattery(114, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertShows(w1, R.drawable.chara1_bg_120_60, R.drawable.par_120_5, R.drawable.par_120_7);
        assertShows(w2, R.drawable.chara2_bg_240_60, R.drawable.par_240_5, R.drawable.par_240_7);
        assertShows(w4, R.drawable.chara5_bg_480_60, R.drawable.par_480_5, R.drawable.par_480_7);

        // Charging puts every size in band 0: the _00 background and no digits.
        sendBattery(57, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertShows(w1, R.drawable.chara1_bg_120_00, 0, 0);
        assertShows(w2, R.drawable.chara2_bg_240_00, 0, 0);
        assertShows(w4, R.drawable.chara5_bg_480_00, 0, 0);

        // 100% is shown as 99, so both digits are 9, with the band-5 _100 background; FULL does
        // not count as charging.
        sendBattery(100, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertShows(w1, R.drawable.chara1_bg_120_100, R.drawable.par_120_9, R.drawable.par_120_9);
        assertShows(w2, R.drawable.chara2_bg_240_100, R.drawable.par_240_9, R.drawable.par_240_9);
        assertShows(w4, R.drawable.chara5_bg_480_100, R.drawable.par_480_9, R.drawable.par_480_9);
    }

    @Test
    public void redrawBeforeAnyBatteryStateStartsTheServiceInstead() {
        // -1 means no battery broadcast has been seen; the static state left by the other test
        // would otherwise leak in.
        Common.batteryStatus = -1;
        int w = widgets.createWidget(BatteryWidget1x1.class, R.layout.battery_widget1x1);
        shadowOf(app).clearStartedServices();

        BatteryWidget1x1.updateWidget(app, AppWidgetManager.getInstance(app));

        assertEquals(BatteryWidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(0, image(widgets.getViewFor(w), R.id.battImg));
    }
}
