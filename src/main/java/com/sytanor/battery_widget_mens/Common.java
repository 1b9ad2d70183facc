/*
 * Holds the battery state shared by the three widget providers and turns it into drawable IDs.
 * setBattery stores the level, capped at 99, maps the charging state and level to a status from 0
 * to 5, and raises batteryLevelChange when that status moves to a new value. The getters index the
 * image tables with the widget size row, the chosen background set, the status and the two decimal
 * digits of the level. All state is static, so every provider sees the values from the last
 * setBattery call. Status stays -1 until the first call.
 */
package com.sytanor.battery_widget_mens;

import android.os.BatteryManager;

public class Common {

    // バッテリ状態
    public static int batteryStatus = -1;
    /**
     * Last level passed to setBattery, capped at 99 so that its tens digit stays within the ten
     * images of a batImgIds row.
     */
    public static int batteryLevel = 0;

    // バッテリー状態変化チェック
    public static boolean batteryLevelChange = false;

    // パーツ画像10種類*3段階 1x1 2x2 4x1 縦横ボタンサイズ別
    public static int[][] batImgIds = {
            {
                    R.drawable.par_120_0,
                    R.drawable.par_120_1,
                    R.drawable.par_120_2,
                    R.drawable.par_120_3,
                    R.drawable.par_120_4,
                    R.drawable.par_120_5,
                    R.drawable.par_120_6,
                    R.drawable.par_120_7,
                    R.drawable.par_120_8,
                    R.drawable.par_120_9
            },
            {
                    R.drawable.par_240_0,
                    R.drawable.par_240_1,
                    R.drawable.par_240_2,
                    R.drawable.par_240_3,
                    R.drawable.par_240_4,
                    R.drawable.par_240_5,
                    R.drawable.par_240_6,
                    R.drawable.par_240_7,
                    R.drawable.par_240_8,
                    R.drawable.par_240_9
            },
            {
                    R.drawable.par_480_0,
                    R.drawable.par_480_1,
                    R.drawable.par_480_2,
                    R.drawable.par_480_3,
                    R.drawable.par_480_4,
                    R.drawable.par_480_5,
                    R.drawable.par_480_6,
                    R.drawable.par_480_7,
                    R.drawable.par_480_8,
                    R.drawable.par_480_9
            }
    };

    // 背景画像5種類*6段階 1x1 2x2 4x1 縦横ボタンサイズ別
    public static int[][][] bgImgIds = {
            {
                    {
                            R.drawable.chara1_bg_120_00,
                            R.drawable.chara1_bg_120_20,
                            R.drawable.chara1_bg_120_40,
                            R.drawable.chara1_bg_120_60,
                            R.drawable.chara1_bg_120_80,
                            R.drawable.chara1_bg_120_100
                    },
                    {
                            R.drawable.chara2_bg_120_00,
                            R.drawable.chara2_bg_120_20,
                            R.drawable.chara2_bg_120_40,
                            R.drawable.chara2_bg_120_60,
                            R.drawable.chara2_bg_120_80,
                            R.drawable.chara2_bg_120_100
                    },
                    {
                            R.drawable.chara3_bg_120_00,
                            R.drawable.chara3_bg_120_20,
                            R.drawable.chara3_bg_120_40,
                            R.drawable.chara3_bg_120_60,
                            R.drawable.chara3_bg_120_80,
                            R.drawable.chara3_bg_120_100
                    },
                    {
                            R.drawable.chara4_bg_120_00,
                            R.drawable.chara4_bg_120_20,
                            R.drawable.chara4_bg_120_40,
                            R.drawable.chara4_bg_120_60,
                            R.drawable.chara4_bg_120_80,
                            R.drawable.chara4_bg_120_100
                    },
                    {
                            R.drawable.chara5_bg_120_00,
                            R.drawable.chara5_bg_120_20,
                            R.drawable.chara5_bg_120_40,
                            R.drawable.chara5_bg_120_60,
                            R.drawable.chara5_bg_120_80,
                            R.drawable.chara5_bg_120_100
                    }
            },
            {
                    {
                            R.drawable.chara1_bg_240_00,
                            R.drawable.chara1_bg_240_20,
                            R.drawable.chara1_bg_240_40,
                            R.drawable.chara1_bg_240_60,
                            R.drawable.chara1_bg_240_80,
                            R.drawable.chara1_bg_240_100
                    },
                    {
                            R.drawable.chara2_bg_240_00,
                            R.drawable.chara2_bg_240_20,
                            R.drawable.chara2_bg_240_40,
                            R.drawable.chara2_bg_240_60,
                            R.drawable.chara2_bg_240_80,
                            R.drawable.chara2_bg_240_100
                    },
                    {
                            R.drawable.chara3_bg_240_00,
                            R.drawable.chara3_bg_240_20,
                            R.drawable.chara3_bg_240_40,
                            R.drawable.chara3_bg_240_60,
                            R.drawable.chara3_bg_240_80,
                            R.drawable.chara3_bg_240_100
                    },
                    {
                            R.drawable.chara4_bg_240_00,
                            R.drawable.chara4_bg_240_20,
                            R.drawable.chara4_bg_240_40,
                            R.drawable.chara4_bg_240_60,
                            R.drawable.chara4_bg_240_80,
                            R.drawable.chara4_bg_240_100
                    },
                    {
                            R.drawable.chara5_bg_240_00,
                            R.drawable.chara5_bg_240_20,
                            R.drawable.chara5_bg_240_40,
                            R.drawable.chara5_bg_240_60,
                            R.drawable.chara5_bg_240_80,
                            R.drawable.chara5_bg_240_100
                    }
            },
            {
                    {
                            R.drawable.chara1_bg_480_00,
                            R.drawable.chara1_bg_480_20,
                            R.drawable.chara1_bg_480_40,
                            R.drawable.chara1_bg_480_60,
                            R.drawable.chara1_bg_480_80,
                            R.drawable.chara1_bg_480_100
                    },
                    {
                            R.drawable.chara2_bg_480_00,
                            R.drawable.chara2_bg_480_20,
                            R.drawable.chara2_bg_480_40,
                            R.drawable.chara2_bg_480_60,
                            R.drawable.chara2_bg_480_80,
                            R.drawable.chara2_bg_480_100
                    },
                    {
                            R.drawable.chara3_bg_480_00,
                            R.drawable.chara3_bg_480_20,
                            R.drawable.chara3_bg_480_40,
                            R.drawable.chara3_bg_480_60,
                            R.drawable.chara3_bg_480_80,
                            R.drawable.chara3_bg_480_100
                    },
                    {
                            R.drawable.chara4_bg_480_00,
                            R.drawable.chara4_bg_480_20,
                            R.drawable.chara4_bg_480_40,
                            R.drawable.chara4_bg_480_60,
                            R.drawable.chara4_bg_480_80,
                            R.drawable.chara4_bg_480_100
                    },
                    {
                            R.drawable.chara5_bg_480_00,
                            R.drawable.chara5_bg_480_20,
                            R.drawable.chara5_bg_480_40,
                            R.drawable.chara5_bg_480_60,
                            R.drawable.chara5_bg_480_80,
                            R.drawable.chara5_bg_480_100
                    }
            }
    };


    // 情報設定
    public static void setBattery(int level, int status) {

        // For example, a full battery reported as 100 is stored as 99 and drawn as 9 and 9, since
        // each digit row only has indices 0 to 9.
        if(level >= 99) {
            batteryLevel = 99;
        }else{
            batteryLevel = level;
        }

        // 充電中の表示
        if(status == BatteryManager.BATTERY_STATUS_CHARGING) {
            // Charging overrides the level: any level reported with the charging status maps to
            // status 0, which the widgets draw without digits.
            if(batteryStatus != 0) {
                batteryStatus = 0;
                // batteryLevelChange only becomes true when the status moves to a different value;
                // this class never sets it back to false.
                batteryLevelChange = true;
            }
        }else{
            // 100%～80%	   	OVER
            if(level >= 80) {
                // The bands use the raw level, not the capped one, and are checked from the top
                // down. For example, 100 and 85 give 5, 79 gives 4, 45 gives 3, 20 gives 2 and 19
                // gives 1.
                if(batteryStatus != 5) {
                    batteryStatus = 5;
                    batteryLevelChange = true;
                }
            }else if(level >= 60) {
                // 80%以下～60%	NORMAL5
                if(batteryStatus != 4) {
                    batteryStatus = 4;
                    batteryLevelChange = true;
                }
            }else if(level >= 40) {
                // 60%以下～40%	NORMAL4
                if(batteryStatus != 3) {
                    batteryStatus = 3;
                    batteryLevelChange = true;
                }
            }else if(level >= 20) {
                // 40%以下～20%	NORMAL3
                if(batteryStatus != 2) {
                    batteryStatus = 2;
                    batteryLevelChange = true;
                }
            }else {
                // 20%以下		SUPPLY
                if(batteryStatus != 1) {
                    batteryStatus = 1;
                    batteryLevelChange = true;
                }
            }

        }
    }

    // 背景画像ID取得
    public static int getBgImageId(int viewFlag, int imgFlag) {
        // The status selects one of six backgrounds; for example, viewFlag 1, imgFlag 2 and status
        // 3 return the fourth image of the third set in the 2x2 table. imgFlag must be 0 to 4 and
        // status 0 to 5; while status is still -1 this throws ArrayIndexOutOfBoundsException.
        return bgImgIds[viewFlag][imgFlag][batteryStatus];
    }

    // 十の位の数字画像ID取得
    public static int getBatTeImageId(int viewFlag) {
        // Integer division gives the tens digit: 57 gives 5, and 7 gives 0, so a single-digit
        // level is drawn with a leading zero.
        return batImgIds[viewFlag][batteryLevel/10];
    }

    // 一の位の数字画像ID取得
    public static int getBatOnImageId(int viewFlag) {
        // The remainder gives the ones digit: 57 gives 7, and the capped 99 gives 9.
        return batImgIds[viewFlag][batteryLevel%10];
    }
}
