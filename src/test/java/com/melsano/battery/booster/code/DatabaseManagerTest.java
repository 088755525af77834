/*
 * Exercises the profile table directly through DatabaseManager's static calls: insert, read by id
 * or by state, update a whole profile or just its on/off column, and delete. Rows come back as
 * maps from column name to string value, and empty results come back as null rather than as an
 * empty list.
 */
package com.melsano.battery.booster.code;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void profilesRoundTripThroughTheTable() {
        assertNull(DatabaseManager.getProfileListApplication(app));
        // "a" is off with Monday ("2") and Tuesday ("3"). "b" is on, with day slots left at "0".
        profileObject office = TestProfiles.insert(app, "a", "Office", "0", "2", "3");
        TestProfiles.insert(app, "b", "Home", "1");
        // Creating the table again after rows exist keeps them, as the count of two below shows.
        new DatabaseManager().createTableProfileApplication(app);

        assertEquals(2, DatabaseManager.getProfileListApplication(app).size());
        HashMap<String, String> row = DatabaseManager.getProfileFromId(app, "a").get(0);
        assertEquals("Office", row.get(Constants.PROFILE_NAME));
        assertEquals("2", row.get(Constants.MONDAY));
        assertEquals("3", row.get(Constants.TUESDAY));
        assertEquals("0", row.get(Constants.SUNDAY));
        // Looking up by state "1" finds only "b", the one profile inserted as on.
        assertEquals("b", DatabaseManager.getProfileStateEnabled(app, "1").get(0).get(Constants.PROFILE_ID));

        office.setProfile_name("Office hours");
        office.setWifi("0");
        // The same object returned by the insert is written back under id "a", replacing its
        // stored fields.
        DatabaseManager.updateProfileWithSrNo(app, "a", office);
        row = DatabaseManager.getProfileFromId(app, "a").get(0);
        assertEquals("Office hours", row.get(Constants.PROFILE_NAME));
        assertEquals("0", row.get(Constants.WIFI));

        DatabaseManager.updateProfileVisibility(app, "a", "1");
        assertEquals("1", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "a"));
        // Switching every profile off leaves none in state "1", so the state lookup returns null.
        DatabaseManager.updateAllProfileVisibility(app, "0");
        assertNull(DatabaseManager.getProfileStateEnabled(app, "1"));

        DatabaseManager.deleteProfile(app, "a");
        ArrayList<HashMap<String, String>> left = DatabaseManager.getProfileListApplication(app);
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).get(Constants.PROFILE_ID));
        // Reading the state of a deleted id gives "0", the same answer as for a profile that is
        // off.
        assertEquals("0", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "a"));
    }

    @Test
    public void quotesInAnIdMatchOnlyThatProfile() {
        // The apostrophe in the id must not break the queries. The update, fetch and delete below
        // must each touch only the row with this exact id.
        TestProfiles.insert(app, "o'clock", "Quote", "0");
        TestProfiles.insert(app, "other", "Other", "0");
        DatabaseManager.updateProfileVisibility(app, "o'clock", "1");
        assertEquals("1", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "o'clock"));
        assertEquals("0", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "other"));
        DatabaseManager.deleteProfile(app, "o'clock");
        assertEquals(1, DatabaseManager.getProfileListApplication(app).size());
    }
}
