/*
 * Schedules and cancels weekly repeating alarms for stored profiles, whose start and end times are
 * held as milliseconds since midnight. findRepetitiveReminderProfile turns those times into clock
 * times on today's date, records the profile as current in shared preferences, and sets an alarm
 * keyed by the id's hash. stopRepetitiveAlarm rebuilds the same PendingIntent to cancel it.
 * startRepetitiveAlarm reads every profile through DatabaseManager and schedules each one in turn,
 * and getAllFollowups builds light profile objects from the same rows.
 */
package com.melsano.battery.booster.code;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ProfileActivationMethod {

    public static String tablename = "";
    public static int tableint = -1;

    /**
     * This method sets the weekly repeating alarm of a profile from its start
     * and end time
     *
     * @param c
     * @param Id
     */
    public static void findRepetitiveReminderProfile(Context c, String Id, String mSTime, String mETime) {
        try {
            Calendar start_cal = Calendar.getInstance();
            // Start is milliseconds since midnight: 34,200,000 gives hour 9 and minute 30, set on
            // today's date. A parse failure throws, and the catch below ends the call with nothing
            // scheduled.
            start_cal.set(Calendar.HOUR_OF_DAY, getHourOfRepeates(Long.parseLong(mSTime)));
            start_cal.set(Calendar.MINUTE, getMinOfRepeates(Long.parseLong(mSTime)));
            start_cal.set(Calendar.SECOND, 0);

            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(c, ProfileService.class);
            i.putExtra("ProfileSrNo", Id);

            // Recorded before any alarm is set, even when no alarm ends up scheduled.
            // stopRepetitiveAlarm clears it, so it is recorded again after the stop below.
            ProfileActivationMethod.setPref(c, Constants.PREF_CURRENT_PROFILE, Id);

            long end_time = Long.parseLong(mETime);
            // An end time of -1 or 0 skips scheduling entirely.
            if (end_time != -1 && end_time != 0) {
                Calendar endCal = Calendar.getInstance();
                endCal.set(Calendar.HOUR_OF_DAY, getHourOfRepeates(end_time));
                endCal.set(Calendar.MINUTE, getMinOfRepeates(end_time));
                endCal.set(Calendar.SECOND, 0);
                // The service receives today's end as an absolute time in milliseconds, not the
                // stored offset.
                i.putExtra("endTime", endCal.getTimeInMillis());

                // When today's end has already passed, nothing is scheduled, not even for the
                // following week.
                if (endCal.getTimeInMillis() > new Date().getTime()) {
                    if (start_cal.getTimeInMillis() < new Date().getTime()) {

                        if (start_cal.getTimeInMillis() < new Date().getTime()
                                && start_cal.getTimeInMillis() > endCal
                                .getTimeInMillis()) {
                            stopRepetitiveAlarm(c, Id);
                            startRepetitiveAlarm(c);
                        } else {
                            Date d = new Date(start_cal.getTimeInMillis());
                            stopRepetitiveAlarm(c, Id);
                            ProfileActivationMethod.setPref(c, Constants.PREF_CURRENT_PROFILE, Id);
                            // Extras do not tell PendingIntents apart, so the profile id's hash is the
                            // request code: each profile keeps its own alarm. A start already past
                            // today fires at once, then repeats every 604,800,000 ms (7 days).
                            PendingIntent pI = PendingIntent.getBroadcast(c, Id.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                            am.setRepeating(AlarmManager.RTC_WAKEUP, d.getTime(), AlarmManager.INTERVAL_DAY * 7, pI);
                        }

                    } else {
                        // The start is still ahead today, so the first alarm fires then and
                        // repeats every 7 days.
                        PendingIntent pI = PendingIntent.getBroadcast(c, Id.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
                        am.setRepeating(AlarmManager.RTC_WAKEUP, start_cal.getTime().getTime(), AlarmManager.INTERVAL_DAY * 7, pI);
                    }

                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers get no signal when scheduling fails.
            e.printStackTrace();
        }
    }


    /**
     * method starts the repetitive alarms of all stored profiles
     *
     * @param c
     */
    public static void startRepetitiveAlarm(Context c) {
        ArrayList<HashMap<String, String>> followups = new ArrayList<HashMap<String, String>>();
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            followups = DatabaseManager.getProfileListApplication(c);
            if (followups != null && followups.size() > 0) {
                // Each call overwrites the current-profile preference, so after the loop it holds
                // the id of the last row that parsed. A row missing its id, start or end throws on
                // toString, and the outer catch stops the remaining rows.
                for (int i = 0; i < followups.size(); i++) {
                    findRepetitiveReminderProfile(c, followups.get(i).get(Constants.PROFILE_ID).toString(), followups.get(i).get(Constants.STARTTIME).toString(), followups.get(i).get(Constants.ENDTIME).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method stops the profile's alarm and cancels the notification
     *
     * @param context
     * @param Id
     */
    public static void stopRepetitiveAlarm(Context context, String Id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, ProfileService.class);
        // The request code and component must match those used when scheduling, or cancel finds no
        // alarm. Extras play no part in that match.
        PendingIntent pI = PendingIntent.getBroadcast(context, Id.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cleared before cancelling, so it is cleared even if cancelling fails.
        ProfileActivationMethod.setPref(context, Constants.PREF_CURRENT_PROFILE, "");
        try {
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification 111 is removed along with the alarm. Any failure in this block is
            // ignored silently.
            nManager.cancel(111);
            am.cancel(pI);
            pI.cancel();
        } catch (Exception e) {
        }
    }


    /**
     * Converts milliseconds since midnight to an hour. d is cast to int before dividing, so it
     * must fit an int, which a full day's 86,400,000 does. Example: 34,200,000 ms gives 34,200 s,
     * then 570 min, then hour 9.
     */
    public static int getHourOfRepeates(long d) {
        int sec = (int) d / 1000;
        int min = 0;
        int hour = 0;
        if (sec >= 60) {
            min = sec / 60;
        }
        if (min >= 60) {
            hour = min / 60;
        }

        return hour;
    }


    public static void setPref(Context c, String pref, String val) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(c).edit();
        e.putString(pref, val);
        // commit writes synchronously and blocks until the value is stored; its result is ignored.
        e.commit();

    }


    /**
     * Follows the same cast rule as getHourOfRepeates and returns the minute within the hour.
     * Example: 34,200,000 gives 570 min, and 570 % 60 = 30.
     */
    public static int getMinOfRepeates(long d) {
        int sec = (int) d / 1000;
        int min = 0;
        if (sec >= 60) {
            min = sec / 60;
        }

        return min % 60;
    }

    /**
     * With total, the whole difference in minutes (65 minutes gives 65), else the minute of the hour.
     */
    public static int getMinOfRepeates(long d, boolean total) {
        int min = (int) (d / 60000);
        return total ? min : min % 60;
    }


    /**
     *  This method is used to get the time of day in milliseconds
     * @param mCalendar
     * @return
     */

    public static long getMillisOfDay(Calendar mCalendar) {

        // Milliseconds since midnight. Seconds are dropped, so 09:30:45 gives 34,200,000.
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY) * 60;
        int minutes = mCalendar.getTime().getMinutes() + hour;
        int sec = minutes * 60;
        int millisec = sec * 1000;
        return millisec;
    }

    /**
     * Returns the id, start and end of every stored profile, leaving out the one whose id equals
     * fid, or all of them when fid is empty. Only those three fields are filled. A null fid, or a
     * row missing one of those columns, throws inside the inner try; that stops the loop and
     * returns the profiles collected so far. A null table result gives an empty list.
     */
    public static ArrayList<profileObject> getAllFollowups(Context context, int Day, String fid) {
        ArrayList<profileObject> reminders = new ArrayList<profileObject>();
        ArrayList<HashMap<String, String>> followups = new ArrayList<HashMap<String, String>>();
        try {
            followups = DatabaseManager.getProfileListApplication(context);
            if (followups != null) {
                try {
                    if (followups.size() > 0) {
                        for (int i = 0; i < followups.size(); i++) {
                            if ((!fid.equals("") && !(followups.get(i).get(Constants.PROFILE_ID).toString().equals(fid))) || (fid.equals(""))) {
                                    profileObject pm = new profileObject();
                                    pm.setProfile_id(followups.get(i).get(Constants.PROFILE_ID).toString());
                                    pm.setStartTime(followups.get(i).get(Constants.STARTTIME).toString());
                                    pm.setEndTime(followups.get(i).get(Constants.ENDTIME).toString());
                                    reminders.add(pm);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reminders;
    }

}
