/*
 * Builds a complete test profile with fixed values and stores it through DatabaseManager, creating
 * the table first so every test can start from an empty database. The profile object is returned
 * so tests can change it and write it back.
 */
package com.melsano.battery.booster.code;

import android.content.Context;

/**
 * Stores profiles for the tests through the app's own DatabaseManager.
 */
public class TestProfiles {

    /**
     * A profile from 00:00 to 23:59 with volume 3 on every stream, held on the given day numbers.
     */
    public static profileObject insert(Context context, String id, String name, String state, String... days) {
        // The table is created before the insert, so callers never have to create it themselves.
        new DatabaseManager().createTableProfileApplication(context);
        profileObject p = new profileObject();
        p.setProfile_id(id);
        p.setProfile_name(name);
        p.setProfile_on_off(state);
        p.setMedia_other_sound("3");
        p.setRingtone("3");
        p.setNotification("3");
        p.setSystem("3");
        p.setAlram("3");
        p.setVibration("1");
        p.setWifi("1");
        p.setData_traffic("0");
        p.setBluetooth("0");
        p.setBrightness("50");
        p.setWallpaper("");
        p.setAutoRoate("1");
        p.setGps("0");
        p.setAutoSync("0");
        p.setRingtoneTone("");
        p.setNotificationTone("");
        p.setAlramTone("");
        p.setStartTime("0");
        // The end time is 23:59 in milliseconds since midnight, 86,340,000, so the profile covers
        // nearly the whole day.
        p.setEndTime(String.valueOf((23 * 60 + 59) * 60 * 1000));
        String[] d = {"0", "0", "0", "0", "0", "0", "0"};
        // Day numbers fill the slots in order from Monday, and unspecified days stay "0". More
        // than seven values throws ArrayIndexOutOfBoundsException.
        System.arraycopy(days, 0, d, 0, days.length);
        p.setMon(d[0]);
        p.setTue(d[1]);
        p.setWed(d[2]);
        p.setThu(d[3]);
        p.setFri(d[4]);
        p.setSat(d[5]);
        p.setSun(d[6]);
        DatabaseManager.insertNewProfile(context, p);
        return p;
    }
}
