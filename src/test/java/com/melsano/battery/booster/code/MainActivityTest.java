/*
 * Tests the profile list screen against stored profiles: what each row shows, how the row's radio
 * button switches a profile on or off and schedules or cancels its alarm, how a long press
 * deletes, and that the broadcast receiver posts a notification for a profile it applies. Alarms
 * and notifications are read back from Robolectric's shadow system services.
 */
package com.melsano.battery.booster.code;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsano.battery.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ListView openList() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (ListView) list.findViewById(R.id.profileListView);
    }

    private static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter build a fresh row. The row reflects
        // the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private int alarmCount() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void showsTheStoredProfiles() {
        TestProfiles.insert(app, "a", "Office", "0");
        TestProfiles.insert(app, "b", "Home", "1");
        ListView list = openList();
        assertEquals(2, list.getCount());
        View home = row(list, 1);
        assertEquals("Home", ((TextView) home.findViewById(R.id.profileNameTextViewAdapter)).getText().toString());
        // The radio button mirrors the stored on/off column: "1" is checked and "0" is not.
        assertTrue(((RadioButton) home.findViewById(R.id.checkRadioButton)).isChecked());
        assertFalse(((RadioButton) row(list, 0).findViewById(R.id.checkRadioButton)).isChecked());
    }

    @Test
    public void theRadioTurnsAProfileOnAndOffAndSchedulesIt() {
        TestProfiles.insert(app, "a", "Office", "0");
        ListView list = openList();
        // A fresh row is fetched for each click, because the adapter's data changes after the
        // first toggle.
        row(list, 0).findViewById(R.id.checkRadioButton).performClick();
        assertEquals("1", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "a"));
        // Switching on both stores "1" and schedules exactly one alarm for the profile.
        assertEquals(1, alarmCount());

        row(list, 0).findViewById(R.id.checkRadioButton).performClick();
        assertEquals("0", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "a"));
        // Switching off cancels that alarm, leaving none scheduled.
        assertEquals(0, alarmCount());
    }

    @Test
    public void aLongPressDeletesTheProfile() {
        TestProfiles.insert(app, "a", "Office", "0");
        TestProfiles.insert(app, "b", "Home", "0");
        ListView list = openList();
        // The long-click listener is called directly for position 0, the first inserted profile
        // "a".
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(1, list.getCount());
        assertEquals("b", ((profileObject) list.getAdapter().getItem(0)).getProfile_id());
        // A missing id reads back as null from the database.
        assertNull(DatabaseManager.getProfileFromId(app, "a"));
    }

    @Test
    public void anAppliedProfileIsNotified() {
        // Today's Calendar.DAY_OF_WEEK number is stored as one of the profile's days, so the
        // receiver treats the profile as due today.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        TestProfiles.insert(app, "a", "Office", "0", today);
        MainActivity.appContext = null; // a new process: no list has run, the sandbox keeps statics
        app.sendBroadcast(new Intent(app, ProfileService.class).putExtra("ProfileSrNo", "a"));
        // Running the main looper delivers the broadcast so the receiver runs before the
        // assertions.
        idleMainLooper();
        // The receiver posts its notification under id 111, with the profile name in the text.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
        assertEquals("Office is active", shadowOf(shown).getContentText().toString());
    }
}
