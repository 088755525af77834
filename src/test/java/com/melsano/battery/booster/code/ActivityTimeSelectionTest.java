/*
 * Opens the time picker screen directly with an intent carrying the dialog type and an initial
 * time, then checks what OK, Reset and Cancel return. Start and end checks read the other bound
 * from the static `ActivityAddProfile.StartTime` and `EndTime`, so each test sets those before
 * opening the screen. An initial time of -1 means none was given, and the screen falls back to its
 * defaults.
 */
package com.melsano.battery.booster.code;

import android.app.Activity;
import android.content.Intent;

import com.melsano.battery.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTimeSelectionTest {
    /**
     * Milliseconds per hour and per minute, matching the unit the screen returns.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private static final long MINUTE = 60 * 1000;

    private static ActivityTimeSelection open(int type, long time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTimeSelection.class);
        intent.putExtra(Constants.TIME_DIALOG_TYPE, type);
        intent.putExtra(Constants.TIME_TO_SET, time);
        return Robolectric.buildActivity(ActivityTimeSelection.class, intent).setup().get();
    }

    /**
     * Clicks OK and requires a successful, finishing screen. It returns the "time" extra, or -1 if
     * the screen sent none.
     */
    private static long okResult(ActivityTimeSelection screen) {
        screen.findViewById(R.id.SetDateTime).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(screen.isFinishing());
        return shadow.getResultIntent().getLongExtra("time", -1);
    }

    @Test
    public void startDefaultsToEightAmAndResetUndoesAChange() {
        ActivityTimeSelection screen = open(Constants.START_TIME_ID, -1);
        // The app's own TimePicker view wraps the platform picker as its first child. That child
        // is what the user actually turns.
        android.widget.TimePicker platform = (android.widget.TimePicker) ((TimePicker) screen.findViewById(R.id.timePicker_remind)).getChildAt(0);
        platform.setCurrentHour(15);
        platform.setCurrentMinute(45);
        screen.findViewById(R.id.ResetDateTime).performClick();
        // Reset discards the 15:45 change and goes back to the 8 am default for a start time.
        assertEquals(8 * HOUR, okResult(screen));
    }

    @Test
    public void pickerChangesReachTheResultInAfternoonHours() {
        ActivityTimeSelection screen = open(Constants.START_TIME_ID, 9 * HOUR + 30 * MINUTE);
        android.widget.TimePicker platform = (android.widget.TimePicker) ((TimePicker) screen.findViewById(R.id.timePicker_remind)).getChildAt(0);
        platform.setCurrentHour(14);
        platform.setCurrentMinute(5);
        // Hours are taken in 24-hour form: 14:05 becomes 14 * 3,600,000 + 5 * 60,000 = 50,700,000.
        assertEquals(14 * HOUR + 5 * MINUTE, okResult(screen));
    }

    @Test
    public void endMustBeMoreThanTenMinutesAfterTheStart() {
        // A start of 16:50 and an end of 17:00 are exactly 10 minutes apart. This is refused, so
        // the gap must be strictly more than 10 minutes.
        ActivityAddProfile.StartTime = 16 * HOUR + 50 * MINUTE;
        ActivityTimeSelection tooClose = open(Constants.END_TIME_ID, 17 * HOUR);
        tooClose.findViewById(R.id.SetDateTime).performClick();
        assertFalse(tooClose.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There should be alteast a minimum difference of 10 minutes"));

        ActivityAddProfile.StartTime = 18 * HOUR;
        // With no time given, the end defaults to 17:00, which is before the 18:00 start.
        ActivityTimeSelection before = open(Constants.END_TIME_ID, -1);
        before.findViewById(R.id.SetDateTime).performClick();
        assertFalse(before.isFinishing());
        assertEquals("Invalid end time! It should be greater than selected start time", ShadowToast.getTextOfLatestToast());

        // From 15:49 to 17:00 is 71 minutes, which is accepted, and the default 17:00 is returned
        // unchanged.
        ActivityAddProfile.StartTime = 15 * HOUR + 49 * MINUTE;
        assertEquals(17 * HOUR, okResult(open(Constants.END_TIME_ID, -1)));
    }

    @Test
    public void intervalMustBeNonZeroAndShorterThanTheProfile() {
        ActivityAddProfile.StartTime = 8 * HOUR;
        ActivityAddProfile.EndTime = 17 * HOUR;
        // The profile spans 8:00 to 17:00, nine hours. An interval of 1 h 15 min is within that
        // and comes back as given.
        assertEquals(HOUR + 15 * MINUTE, okResult(open(Constants.TIME_INTERVAL_ID, HOUR + 15 * MINUTE)));

        // Ten hours exceeds the nine-hour profile span, so OK is refused and the screen stays
        // open.
        ActivityTimeSelection tooLong = open(Constants.TIME_INTERVAL_ID, 10 * HOUR);
        tooLong.findViewById(R.id.SetDateTime).performClick();
        assertFalse(tooLong.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Interval time should be between"));
    }

    @Test
    public void cancelFinishesWithoutAResult() {
        ActivityTimeSelection screen = open(Constants.START_TIME_ID, -1);
        screen.findViewById(R.id.CancelDialog).performClick();
        assertTrue(screen.isFinishing());
        // Cancel finishes the screen without setting OK, so the caller receives RESULT_CANCELED
        // and no time.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
