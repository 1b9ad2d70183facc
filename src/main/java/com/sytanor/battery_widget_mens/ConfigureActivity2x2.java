/*
 * Lets the user pick one of five images for a 2x2 battery widget. onCreate wires a link button and
 * five image buttons, reads the widget id from the launching intent, and opens a SharedData store
 * named TAG2x2 followed by that id. A tap on an image goes through setSelectItem to get an index
 * from 0 to 4, saves it through SharedData, asks BatteryWidget2x2 to redraw, and returns RESULT_OK
 * with the widget id. onCancel returns RESULT_CANCELED.
 */
package com.sytanor.battery_widget_mens;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * ウィジットの選択画面。
 */
public class ConfigureActivity2x2 extends Activity {

	/**
	 * Holds preferences for this widget id only; it is assigned at the end of onCreate, before any
	 * tap can be handled.
	 */
	private SharedData sharedData;
	/**
	 * Index of the last tapped image, from 0 to 4; an id setSelectItem does not know leaves the
	 * previous value (0 at start).
	 */
	private int mSelectItem;
	/**
	 * Stays 0 when the intent has no extras; otherwise it is the extra, or INVALID_APPWIDGET_ID
	 * when the key is absent.
	 */
	int mAppWidgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure);
		ImageButton m_img_web = findViewById(R.id.imgview_web);
		m_img_web.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the link in whichever app handles ACTION_VIEW, then closes this screen
				// without setting a result.
				Uri uri = Uri
						.parse("http://pr.widget-links.example/link/index.php?id=120810_batterywidget_mens"); 
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

				finish();
			}
		});

		ImageButton m_img0 = findViewById(R.id.imgview0);
		ImageButton m_img1 = findViewById(R.id.imgview1);
		ImageButton m_img2 = findViewById(R.id.imgview2);
		ImageButton m_img3 = findViewById(R.id.imgview3);
		ImageButton m_img4 = findViewById(R.id.imgview4);

		m_img0.setOnClickListener(imgOnClickListener);
		m_img1.setOnClickListener(imgOnClickListener);
		m_img2.setOnClickListener(imgOnClickListener);
		m_img3.setOnClickListener(imgOnClickListener);
		m_img4.setOnClickListener(imgOnClickListener);

		// ------タップ処理設定---------ここまで----------


		Intent intent = getIntent();

		Bundle extras = intent.getExtras();

		if (extras != null) {

			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

		}

		// For example, widget id 5 gives the preference file "NosMansBatteryWidget2x25", separate
		// from the files used by the 1x1 and 4x1 widgets.
		sharedData = new SharedData(ConfigureActivity2x2.this,
				SharedData.TAG2x2 + String.valueOf(mAppWidgetId));

	}

	private View.OnClickListener imgOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setSelectItem(v.getId());
			sharedData.setImageFlag(mSelectItem);

			Context context = getApplicationContext();

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);

			// Called after commit() has returned, so the new flag is already stored when the
			// redraw runs.
			BatteryWidget2x2.updateWidget(context, appWidgetManager);

			if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				finish();
			}

			// The widget id goes back with RESULT_OK so the host can finish placing the widget.
			Intent resultValue = new Intent();
			resultValue.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					mAppWidgetId);

			setResult(RESULT_OK, resultValue);

			finish();

		}
	};

	/**
	 * Maps a tapped button id to its image index, from imgview0 giving 0 up to imgview4 giving 4.
	 */
	public void setSelectItem(int selId) {

		// idからindex番号を取得する
		switch (selId) {
		case R.id.imgview0:
			mSelectItem = 0;
			break;
		case R.id.imgview1:
			mSelectItem = 1;
			break;
		case R.id.imgview2:
			mSelectItem = 2;
			break;
		case R.id.imgview3:
			mSelectItem = 3;
			break;
		case R.id.imgview4:
			mSelectItem = 4;
			break;
		default:
		}
	}

	/**
	 * Returns RESULT_CANCELED without a widget id and closes; nothing is written to preferences.
	 */
	public void onCancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
