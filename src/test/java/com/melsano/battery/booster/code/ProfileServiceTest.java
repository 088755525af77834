/*
 * Fires the ProfileService receiver as its alarm would and checks the phone settings it leaves
 * behind: stream volumes, Wi-Fi, auto-rotate, brightness and each profile's stored on/off state.
 * Whether anything is applied depends on today's Calendar.DAY_OF_WEEK number being stored as one
 * of the profile's days.
 */
package com.melsano.battery.booster.code;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** Fires the receiver the way the alarm does: a broadcast to the component the manifest declares. */
    private void fire(String id) {
        app.sendBroadcast(new Intent(app, ProfileService.class).putExtra("ProfileSrNo", id));
        // Broadcast delivery is queued on the main looper. Idling it runs the receiver before the
        // assertions.
        idleMainLooper();
    }

    @Test
    public void appliesTheProfileOnADayItHolds() throws Exception {
        // Today's number goes in the Sunday slot here and in the Monday slot in the next test.
        // Matching depends on the stored number, not on which day column holds it.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        TestProfiles.insert(app, "other", "Home", "1");
        TestProfiles.insert(app, "today", "Office", "0", "0", "0", "0", "0", "0", "0", today);
        // Wi-Fi starts off, so enabling it can only come from the profile's stored "1".
        wifi.setWifiEnabled(false);

        fire("today");

        for (int stream : new int[]{AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM}) {
            // Every stream listed gets the stored volume 3.
            assertEquals(3, audio.getStreamVolume(stream));
        }
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        // Stored brightness 50 is expected as 127 on the 0 to 255 setting scale, which is 50 * 255
        // / 100 with the fraction dropped.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
        assertEquals("1", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "today"));
        // Applying "today" switches the previously active "other" off, so only one profile stays
        // on.
        assertEquals("0", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "other"));
    }

    @Test
    public void aPhoneWithoutBluetoothStillGetsTheLaterSettings() {
        // Without a Bluetooth adapter, the Bluetooth step must not stop the settings that follow
        // it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TestProfiles.insert(app, "today", "Office", "0", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));

        fire("today");

        // The -1 default makes an unset brightness fail the assertion instead of throwing.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
    }

    @Test
    public void leavesThePhoneAloneOnAnotherDay() {
        // No day numbers are stored, so no day matches and nothing is applied.
        TestProfiles.insert(app, "never", "Office", "0");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        wifi.setWifiEnabled(false);

        fire("never");

        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(false, wifi.isWifiEnabled());
        // The profile that was not applied keeps state "0".
        assertEquals("0", DatabaseManager.fetchProfileReminderVisibilityStatus(app, "never"));
    }
}
