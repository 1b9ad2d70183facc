/*
 * Wraps one private SharedPreferences file per name and stores a single int, the chosen image
 * index, under "imageFlag".
 */
package com.sytanor.battery_widget_mens;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedData {
	public static final String TAG = "tagType";

	public static final String TAG1x1 = "NosMansBatteryWidget1x1";
	public static final String TAG2x2 = "NosMansBatteryWidget2x2";
	public static final String TAG4x1 = "NosMansBatteryWidget4x1";

	public static final String PREF_AUTH = "auth";
	public static final String IMAGE_FlAG = "imageFlag";
	public static final int IMAGE_FlAG_NONE = 0;
	private SharedPreferences settings;

	/**
	 * The tag is used as given for the file name; settings stays null when the tag is null.
	 */
	public SharedData(Context context, String tag) {
		if (tag !=null && settings == null) {
			settings = context
					.getSharedPreferences(tag, Context.MODE_PRIVATE);
		}
	}

	
	/**
	 * Returns 0 (IMAGE_FlAG_NONE) until setImageFlag has been called on this file.
	 */
	public int getImageFlag() {
		return settings.getInt(IMAGE_FlAG, IMAGE_FlAG_NONE);
	}

	public void setImageFlag(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IMAGE_FlAG, type);
		// commit() writes synchronously, so a read made right after it sees the new value.
		editor.commit();
	}

}
