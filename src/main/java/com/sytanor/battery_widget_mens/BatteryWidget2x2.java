/*
 * Runs the 2x2 home-screen battery widget and registers the device for push messages. onUpdate
 * only starts BatteryWidgetService with the battery-changed action. The static updateWidget draws
 * every 2x2 instance from the battery state held in Common, or starts that service when nothing
 * has been read yet. onEnabled starts push registration when no ID is saved, and
 * sendDeviceIDtoServer passes IDs to the two AsyncTask subclasses for the server calls.
 */
package com.sytanor.battery_widget_mens;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMRegistrar;
import com.sytanor.gcm.entity.SNParam;
import com.sytanor.gcm.entity.SNServerResult;
import com.sytanor.gcm.util.PrefrerencesUtil;
import com.sytanor.gcm.util.SNApiUtil;
import com.sytanor.gcm.util.StringUtil;

/**
 * Implementation of App Widget functionality.
 */
public class BatteryWidget2x2 extends AppWidgetProvider {
	/**
	 * Row index into Common's image tables: 1 selects the 2x2-sized drawables and digit images.
	 */
	public static final int VIEWFLAG= 1;

    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
	}

	public void onDisabled(Context context) {
        super.onDisabled(context);
	}

	/**
	 * Called when the first 2x2 instance is placed. The server registration runs only while
	 * preference slot 1 holds an empty "regist_id"; slot 1 is the same one the other two providers
	 * read.
	 */
	public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d("SN_GCM", "WidgetMain.Engine::onEnabled");
        // Device_IDをSharedData管理
        String registrationId = PrefrerencesUtil.getStringForAppWidget(context,  1, "regist_id",  "");
        System.out.println("onEnabled==>registrationId set--->" + !StringUtil.isEmpty(registrationId));

        if (StringUtil.isEmpty(registrationId)) {
            sendDeviceIDtoServer(context);
        }
	}

	public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
	}

	/**
	 * Each update starts the battery service before handing off to the base class; the redraw
	 * happens later, through updateWidget.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        // バッテリー監視サービス起動
        Intent batteryIntent = new Intent(context, BatteryWidgetService.class);
        batteryIntent.setAction("android.intent.action.BATTERY_CHANGED");
        context.startService(batteryIntent);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    /**
     * Static redraw of all 2x2 instances, using only the Context and the AppWidgetManager passed
     * in.
     */
    public static void updateWidget(Context context, AppWidgetManager awm) {

    	ComponentName componentName = new ComponentName(context, BatteryWidget2x2.class);

        // 一度でもバッテリー情報を取得した場合のみ処理が行なわれる
        if(Common.batteryStatus == -1) {
            // Status -1 means setBattery has not run, and the image lookups cannot index with it.
            // The service is started with only the battery-changed action instead.
            Intent batteryIntent = new Intent(context, BatteryWidgetService.class);
            batteryIntent.setAction("android.intent.action.BATTERY_CHANGED");
            context.startService(batteryIntent);
        } else {
            // アプリウィジェット全データ取得
            int[] appWidgetIds = awm.getAppWidgetIds(componentName);

            // 全アプリウィジェット更新
            for(int i=0; i < appWidgetIds.length; i++) {
                // Loops over every placed 2x2 instance; it does nothing when the manager reports
                // none.
                int appWidgetId = appWidgetIds[i];
                // Per-instance settings are keyed by TAG2x2 plus the widget ID, so each 2x2 widget
                // keeps its own chosen background set.
                SharedData sd = new SharedData(context, SharedData.TAG2x2 + String.valueOf(appWidgetId));

                // 背景画像ID取得
                int imgFlag = sd.getImageFlag();

                RemoteViews views =
                        new RemoteViews(context.getPackageName(), R.layout.battery_widget2x2);

                // ボタン画像設定
                views.setImageViewResource(R.id.battImg, Common.getBgImageId(VIEWFLAG, imgFlag));

                // While charging (status 0), the two digit views are hidden. In every other status
                // both digit images are set from batteryLevel; for example, 8 is drawn as 0 and 8.
                if(Common.batteryStatus == 0) {
                    views.setViewVisibility(R.id.battImgTe, View.INVISIBLE);
                    views.setViewVisibility(R.id.battImgOn, View.INVISIBLE);
                }else {
                    views.setViewVisibility(R.id.battImgTe, View.VISIBLE);
                    views.setViewVisibility(R.id.battImgOn, View.VISIBLE);
                    views.setImageViewResource(R.id.battImgTe, Common.getBatTeImageId(VIEWFLAG));
                    views.setImageViewResource(R.id.battImgOn, Common.getBatOnImageId(VIEWFLAG));
                }

                // コンフィグ画面起動
                Intent confIntent = new Intent(context, ConfigureActivity2x2.class);
                confIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The request code equals the widget ID so each instance keeps its own
                // PendingIntent; otherwise FLAG_UPDATE_CURRENT would replace the extra and all
                // instances would share one widget ID.
                PendingIntent pi =
                        PendingIntent.getActivity(context, appWidgetId, confIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.battImg, pi);

                awm.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * This starts GCM registration when GCM holds no ID. When GCM already has one, the method
     * saves it if nothing is stored, unregisters a differing stored ID on the server, and then
     * registers the current ID there. Both server steps are fire-and-forget AsyncTasks.
     */
    private void sendDeviceIDtoServer(Context context) {
        Log.d("SN_GCM", "sendDeviceIDtoServer");

        // Sender IDを指定してデバイスを端末に登録。
        GCMRegistrar.checkDevice(context.getApplicationContext());
        Log.d("SN_GCM", "registId");
        final String registId = GCMRegistrar.getRegistrationId(context.getApplicationContext());
        if (registId.equals("")) {
            GCMRegistrar.register(context.getApplicationContext(), "YOUR_GCM_SENDER_ID");
        } else {
            String registrationId = PrefrerencesUtil.getStringForAppWidget(context,  1, "regist_id",  "");
            if (StringUtil.isEmpty(registrationId)) {
                PrefrerencesUtil.setStringForAppWidget(context.getApplicationContext(), 1, "regist_id", registId);
            } else if (!registrationId.equals(registId)) {
                SNUnregisterServerTask unegisterTask = new SNUnregisterServerTask();
                unegisterTask.execute(registrationId);
            }
            SNRegisterServerTask dtask = new SNRegisterServerTask();
            dtask.execute(registId);
        }
    }

    /**
     * デバイス情報をサーバーに登録する
     *
     */
    public class SNRegisterServerTask extends AsyncTask<String, Void, SNServerResult> {

        /**
         * args[0] becomes the device token, and the locale becomes the language, on top of
         * SNApiUtil's default parameters; the server result is returned but not consumed by any
         * callback here.
         */
        @Override
        protected SNServerResult doInBackground( String...args ) {

            // device apiを呼び出し、アプリ起動時に情報を登録
            SNParam snParam = SNApiUtil.generateSNPraram();
            snParam.setDeviceToken(args[0]);
            snParam.setLang(StringUtil.getLocale());
            return SNApiUtil.devices(snParam);
        }
    }

    /**
     * Unregisters the stored ID given as args[0] on a background thread; the returned
     * SNServerResult is not used afterwards.
     */
    public class SNUnregisterServerTask extends AsyncTask<String, Void, SNServerResult> {

        @Override
        protected SNServerResult doInBackground( String...args ) {

            // 登録済みのデバイス情報を解除
            return SNApiUtil.unregister(args[0]);
        }
    }

}
