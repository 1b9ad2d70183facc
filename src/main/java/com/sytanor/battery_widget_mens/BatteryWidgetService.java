/*
 * Keeps one receiver registered for as long as the service lives: onCreate registers it and
 * onDestroy removes it. Each battery broadcast in between becomes a percentage stored in Common
 * with the charge status, and each widget size then redraws from that shared state. Nothing binds
 * to the service; it runs only when started.
 */
package com.sytanor.battery_widget_mens;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * バッテリー監視サービス。
 * Listens to the system's sticky ACTION_BATTERY_CHANGED, hands the percentage and status to
 * Common, and redraws every placed widget of the three sizes.
 */
public class BatteryWidgetService extends Service {

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Scales the raw level to 0–100 in integer math, so level 114 of scale 200 gives 11400
            // / 200 = 57. The redraws below read what this call stores, so it must come first.
            Common.setBattery(level * 100 / scale, status);

            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            BatteryWidget1x1.updateWidget(context, awm);
            BatteryWidget2x2.updateWidget(context, awm);
            BatteryWidget4x1.updateWidget(context, awm);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The battery intent is sticky, so the current state arrives at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, so onCreate registers
        // the receiver again and the widgets keep updating.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
