/*
 * Tests the scheduling helpers that turn a profile's times into a repeating alarm aimed at the
 * ProfileService receiver, and that undo it. Alarms are checked through the shadow AlarmManager
 * and the PendingIntent they carry. Stopping is checked across the alarm, the pending intent, the
 * notification and a stored preference. Pure time helpers that split milliseconds since midnight
 * are checked too.
 */
package com.melsano.battery.booster.code;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivationMethodTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void weeklyAlarmToTheServiceIsSetAndStopped() {
        // 23:59 expressed as milliseconds since midnight is 1439 * 60,000 = 86,340,000.
        String endOfDay = String.valueOf((23 * 60 + 59) * 60 * 1000);
        // Start "0" means midnight, so the alarm is set for 00:00.
        ProfileActivationMethod.findRepetitiveReminderProfile(app, "p1", "0", endOfDay);

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(1, set.size());
        // The alarm repeats every seven days, once a week on the profile's slot.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, set.get(0).getIntervalMs());
        Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals(ProfileService.class.getName(), fired.getComponent().getClassName());
        // The receiver learns which profile to apply from the "ProfileSrNo" extra.
        assertEquals("p1", fired.getStringExtra("ProfileSrNo"));
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(set.get(0).getTriggerAtMs());
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) * 60 + midnight.get(Calendar.MINUTE));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting notification 111 and setting the current-profile preference gives the stop call
        // visible state to clear.
        notifications.notify(111, new Notification());
        ProfileActivationMethod.setPref(app, Constants.PREF_CURRENT_PROFILE, "p1");
        ProfileActivationMethod.stopRepetitiveAlarm(app, "p1");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The pending intent uses the profile id's hashCode as its request code. FLAG_NO_CREATE
        // returns null here only if the stop call cancelled it.
        assertNull(PendingIntent.getBroadcast(app, "p1".hashCode(), new Intent(app, ProfileService.class), PendingIntent.FLAG_NO_CREATE));
        assertEquals(0, shadowOf(notifications).size());
        // Stopping leaves the current-profile preference as an empty string, not removed, so the
        // default null is not returned.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.PREF_CURRENT_PROFILE, null));
    }

    @Test
    public void noEndTimeSchedulesNothing() {
        // An end time of "-1" means none was chosen, and no alarm is set.
        ProfileActivationMethod.findRepetitiveReminderProfile(app, "p1", "0", "-1");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void startAllSchedulesTheStoredProfiles() {
        TestProfiles.insert(app, "a", "Office", "1");
        TestProfiles.insert(app, "b", "Home", "1");
        ProfileActivationMethod.startRepetitiveAlarm(app);
        // Two stored profiles that are on give two scheduled alarms.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void followupsLeaveOutTheGivenProfile() {
        TestProfiles.insert(app, "a", "Office", "0");
        TestProfiles.insert(app, "b", "Home", "0");
        // The profile id passed in is left out of the results. Each result carries its stored
        // start time, here "0" for midnight.
        ArrayList<profileObject> others = ProfileActivationMethod.getAllFollowups(app, 0, "a");
        assertEquals(1, others.size());
        assertEquals("b", others.get(0).getProfile_id());
        assertEquals("0", others.get(0).getStartTime());
        // An empty id excludes nothing, so both profiles come back.
        assertEquals(2, ProfileActivationMethod.getAllFollowups(app, 0, "").size());
    }

    @Test
    public void timeHelpersSplitMillisecondsSinceMidnight() {
        long nineThirty = (9 * 60 + 30) * 60 * 1000;
        // For 34,200,000 ms, the hour is 9 and the minute within that hour is 30.
        assertEquals(9, ProfileActivationMethod.getHourOfRepeates(nineThirty));
        assertEquals(30, ProfileActivationMethod.getMinOfRepeates(nineThirty));
        // With true, the result is minutes since midnight: 9 * 60 + 30 = 570. With false, it is
        // the minute within the hour.
        assertEquals(570, ProfileActivationMethod.getMinOfRepeates(nineThirty, true));
        assertEquals(30, ProfileActivationMethod.getMinOfRepeates(nineThirty, false));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 45);
        // The 45 seconds and the current milliseconds are dropped, so 9:30:45 gives the same
        // 34,200,000 as 9:30.
        assertEquals(nineThirty, ProfileActivationMethod.getMillisOfDay(c));
    }
}
