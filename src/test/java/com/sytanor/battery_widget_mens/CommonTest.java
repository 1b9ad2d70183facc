/*
 * Plain JUnit checks of Common.setBattery, which stores a level and a band in static fields plus a
 * flag for whether the band changed.
 */
package com.sytanor.battery_widget_mens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;

import org.junit.Test;

public class CommonTest {

    private static final int UNPLUGGED = BatteryManager.BATTERY_STATUS_DISCHARGING;

    @Test
    public void levelsFallIntoBandsAndChargingOverridesThem() {
        // Bands are 20 points wide, from 0–19 as band 1 up to 80 and above as band 5.
        int[][] levelToBand = {{0, 1}, {19, 1}, {20, 2}, {39, 2}, {40, 3}, {59, 3}, {60, 4}, {79, 4}, {80, 5}};
        for (int[] pair : levelToBand) {
            Common.setBattery(pair[0], UNPLUGGED);
            assertEquals("level " + pair[0], pair[1], Common.batteryStatus);
            assertEquals(pair[0], Common.batteryLevel);
        }
        // 100 is stored as 99 while the band stays 5.
        Common.setBattery(100, UNPLUGGED);
        assertEquals(5, Common.batteryStatus);
        assertEquals(99, Common.batteryLevel);

        Common.setBattery(100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0, Common.batteryStatus);
        Common.setBattery(5, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0, Common.batteryStatus);
        assertEquals(5, Common.batteryLevel);
    }

    @Test
    public void changeFlagIsSetOnlyWhenTheBandChanges() {
        // Starting from -1 makes the first call count as a change.
        Common.batteryStatus = -1;
        Common.batteryLevelChange = false;
        Common.setBattery(57, UNPLUGGED);
        assertTrue(Common.batteryLevelChange);

        Common.batteryLevelChange = false;
        // 57 to 41 stays in band 3, so no change is flagged. Switching to charging at the same
        // level moves to band 0, and that is flagged.
        Common.setBattery(41, UNPLUGGED);
        assertFalse(Common.batteryLevelChange);
        Common.setBattery(41, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(Common.batteryLevelChange);

        Common.batteryLevelChange = false;
        // Charging to charging keeps band 0, so a level change alone sets no flag.
        Common.setBattery(90, BatteryManager.BATTERY_STATUS_CHARGING);
        assertFalse(Common.batteryLevelChange);
    }
}
