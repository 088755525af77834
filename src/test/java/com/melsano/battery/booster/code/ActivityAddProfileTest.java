/*
 * Drives the profile editor through the real screens: the list opens the editor, the editor opens
 * the time picker, and each result is handed back by hand through Robolectric shadows. The helpers
 * `next`, `saveInto` and `chooseTime` rely on the order of requests: `next` only peeks at the
 * started activity, so the request stays queued until `saveInto` or `chooseTime` takes it and
 * pairs it with the result. Stored rows are then read back through DatabaseManager, so the tests
 * check both the database and the refreshed list.
 */
package com.melsano.battery.booster.code;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melsano.battery.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen that the activity started, as the platform would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking leaves the request queued, so a later `getNextStartedActivityForResult` on the
        // same activity still finds it and can deliver the matching result.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Saves and hands the result back to the list, as the platform would. */
    private static String saveInto(ActivityAddProfile add, MainActivity list) {
        add.findViewById(R.id.saveButton).performClick();
        // This takes the request the list made when it opened the editor. Without it,
        // `receiveResult` has no request to answer and the list's result handler never runs.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The editor reports the saved profile's id as an extra. For an edit, this is the id it
        // was opened with, not a new one.
        return shadowOf(add).getResultIntent().getStringExtra(Constants.PROFILE_ID);
    }

    /** Picks a time through ActivityTimeSelection's OK and hands its result back. */
    private static void chooseTime(ActivityAddProfile add, int button) {
        add.findViewById(button).performClick();
        ActivityTimeSelection time = next(add, ActivityTimeSelection.class);
        time.findViewById(R.id.SetDateTime).performClick();
        // This consumes the editor's pending request. The second `chooseTime` call then finds its
        // own request rather than the first one.
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(request, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    @Test
    public void aNewProfileIsStoredWithWhatWasChosen() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        list.findViewById(R.id.addProfileButton).performClick();
        // The editor opened from the add button starts blank. Only the fields set below differ
        // from its defaults.
        ActivityAddProfile add = next(list, ActivityAddProfile.class);
        ((EditText) add.findViewById(R.id.profileNameEditText)).setText("Office");
        ((CheckBox) add.findViewById(R.id.mondayCheckBox)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.fridayCheckBox)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.wifiCheckBox)).setChecked(true);
        ((SeekBar) add.findViewById(R.id.mediaSeekBar)).setProgress(5);
        ((SeekBar) add.findViewById(R.id.brightnessSeekBar)).setProgress(40);
        // Pressing OK without touching the picker keeps its defaults. These are 8 am for the start
        // and, as the next file shows, 17:00 for the end.
        chooseTime(add, R.id.startTimeButton);
        chooseTime(add, R.id.endTimeButton);

        String id = saveInto(add, list);
        HashMap<String, String> row = DatabaseManager.getProfileFromId(app, id).get(0);
        assertEquals("Office", row.get(Constants.PROFILE_NAME));
        // A newly saved profile is stored switched off ("0").
        assertEquals("0", row.get(Constants.PROFILE_ON_OFF));
        // Times are milliseconds since midnight, so 8 am is 8 * 3,600,000 = 28,800,000.
        assertEquals(String.valueOf(8 * 3600000), row.get(Constants.STARTTIME));
        assertEquals(String.valueOf(17 * 3600000), row.get(Constants.ENDTIME));
        // Days hold Calendar.DAY_OF_WEEK numbers: Monday is 2, Friday is 6, and an unticked day
        // stores "0".
        assertEquals("2", row.get(Constants.MONDAY));
        assertEquals("6", row.get(Constants.FRIDAY));
        assertEquals("0", row.get(Constants.SUNDAY));
        assertEquals("1", row.get(Constants.WIFI));
        assertEquals("0", row.get(Constants.BLUETOOTH));
        assertEquals("5", row.get(Constants.MEDIA_SOUND));
        assertEquals("40", row.get(Constants.BRIGHTNESS));
        // With no tone picked, the ringtone column holds an empty string rather than null.
        assertEquals("", row.get(Constants.RINGTONETONE));
        // The list shows the new row only because the result was delivered in `saveInto` and the
        // list reloaded from the database.
        assertEquals(1, ((ListView) list.findViewById(R.id.profileListView)).getCount());
    }

    @Test
    public void anEmptyNameIsRefused() {
        // Opened with no intent extras, the editor is in add mode with an empty name.
        ActivityAddProfile add = Robolectric.buildActivity(ActivityAddProfile.class).setup().get();
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("Please enter a profile name", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the editor open, so the user can still type a name.
        assertFalse(add.isFinishing());
        // An empty table reads back as null, not as an empty list.
        assertNull(DatabaseManager.getProfileListApplication(app));
    }

    @Test
    public void editingChangesTheStoredRowAndKeepsItsId() {
        // Profile "a" holds Monday ("2") only and volume "3". These values let the test show which
        // fields survive the edit.
        TestProfiles.insert(app, "a", "Office", "0", "2");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.profileListView);
        // Tapping row 0 opens the editor for that profile, pre-filled from its row.
        rows.performItemClick(null, 0, 0);
        ActivityAddProfile edit = next(list, ActivityAddProfile.class);
        EditText name = (EditText) edit.findViewById(R.id.profileNameEditText);
        assertEquals("Office", name.getText().toString());
        name.setText("Office hours");
        ((CheckBox) edit.findViewById(R.id.tuesdayCheckBox)).setChecked(true);

        // Saving an edit keeps the same id, so the row is updated rather than a copy being added.
        assertEquals("a", saveInto(edit, list));
        HashMap<String, String> row = DatabaseManager.getProfileFromId(app, "a").get(0);
        assertEquals("Office hours", row.get(Constants.PROFILE_NAME));
        // Fields the user did not touch keep their stored values: Monday stays "2" and media stays
        // "3", while Tuesday gains "3".
        assertEquals("2", row.get(Constants.MONDAY));
        assertEquals("3", row.get(Constants.TUESDAY));
        assertEquals("3", row.get(Constants.MEDIA_SOUND));
        // Still one row in the table, which confirms the save updated rather than inserted.
        assertEquals(1, DatabaseManager.getProfileListApplication(app).size());
        assertEquals(1, rows.getCount());
        assertEquals("Office hours", ((profileObject) rows.getAdapter().getItem(0)).getProfile_name());
    }
}
