/*
 * Runs the 1x1 home-screen battery widget and registers the device for push messages. onUpdate
 * only starts BatteryWidgetService with the battery-changed action. The static updateWidget reads
 * the shared battery state in Common and redraws every 1x1 instance; while no reading has been
 * stored yet, it starts that service instead. onEnabled starts push registration only when no
 * registration ID is saved, and sendDeviceIDtoServer passes IDs to the two AsyncTask subclasses,
 * which make the server calls off the main thread.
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
public class BatteryWidget1x1 extends AppWidgetProvider {
	/**
	 * Row index into Common's image tables: 0 selects the 1x1-sized images, while the 2x2 and 4x1
	 * providers use 1 and 2.
	 */
	public static final int VIEWFLAG= 0;

    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
	}

	public void onDisabled(Context context) {
        super.onDisabled(context);
	}

	/**
	 * Called when the first 1x1 instance is placed. Registration runs only while preference slot 1
	 * holds an empty "regist_id", so once an ID is saved, later enables skip the server call.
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
	 * Each periodic or placement update only starts the service with the battery-changed action;
	 * updateWidget does the actual drawing.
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
     * Static, so it can be called with only a Context and the caller's AppWidgetManager, without a
     * provider instance.
     */
    public static void updateWidget(Context context, AppWidgetManager awm) {

    	ComponentName componentName = new ComponentName(context, BatteryWidget1x1.class);

        // 一度でもバッテリー情報を取得した場合のみ処理が行なわれる
        if(Common.batteryStatus == -1) {
            // -1 is Common's status before setBattery has ever run, and getBgImageId would throw
            // if it indexed bgImgIds with it, so the service is started instead of drawing; this
            // start also carries VIEWFLAG as the "ViewFlag" extra.
            Intent batteryIntent = new Intent(context, BatteryWidgetService.class);
            batteryIntent.setAction("android.intent.action.BATTERY_CHANGED");
            batteryIntent.putExtra("ViewFlag", VIEWFLAG);
            context.startService(batteryIntent);
        } else {
            // アプリウィジェット全データ取得
            int[] appWidgetIds = awm.getAppWidgetIds(componentName);

            // 全アプリウィジェット更新
            for(int i=0; i < appWidgetIds.length; i++) {
                // Runs zero times when no 1x1 instance is placed, so nothing is drawn in that
                // case.
                int appWidgetId = appWidgetIds[i];
                // Each instance keeps its own settings under TAG1x1 plus its widget ID; for
                // example, ID 42 reads the entry TAG1x1 + "42", so two 1x1 widgets can show
                // different background sets.
                SharedData sd = new SharedData(context, SharedData.TAG1x1 + String.valueOf(appWidgetId));

                // 背景画像ID取得
                int imgFlag = sd.getImageFlag();

                RemoteViews views =
                        new RemoteViews(context.getPackageName(), R.layout.battery_widget1x1);

                // ボタン画像設定
                views.setImageViewResource(R.id.battImg, Common.getBgImageId(VIEWFLAG, imgFlag));

                // Status 0 means charging, so the tens and ones digit images are hidden and only
                // the background shows. Any other status shows both digits of batteryLevel; for
                // example, 57 draws 5 and 7.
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
                Intent confIntent = new Intent(context, ConfigureActivity1x1.class);
                confIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The widget ID is the request code, which keeps each instance's PendingIntent
                // distinct. With one shared code, FLAG_UPDATE_CURRENT would overwrite the extra,
                // and every widget would open the configuration screen for the last ID written.
                PendingIntent pi =
                        PendingIntent.getActivity(context, appWidgetId, confIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.battImg, pi);

                awm.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * If GCM has no registration ID yet, this only asks GCM to register and returns. Otherwise it
     * saves the ID when none is stored, asks the server to drop a saved ID that differs from the
     * current one, and then sends the current ID to the server. Neither task's result is read
     * here.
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
         * Builds the request from SNApiUtil's defaults, adds args[0] as the device token and the
         * current locale as the language, and returns the server's answer on the background
         * thread.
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
     * Sends args[0], the previously saved registration ID, to the server's unregister call in the
     * background.
     */
    public class SNUnregisterServerTask extends AsyncTask<String, Void, SNServerResult> {

        @Override
        protected SNServerResult doInBackground( String...args ) {

            // 登録済みのデバイス情報を解除
            return SNApiUtil.unregister(args[0]);
        }
    }
	
}
