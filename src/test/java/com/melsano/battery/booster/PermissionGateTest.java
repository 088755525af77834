/*
 * Drives perMainActivity under Robolectric, with permissions and the WRITE_SETTINGS app-op set up
 * front, and checks where it goes next. With everything held, it starts bbMainActivity and
 * finishes, and that screen leads on to the profile list. A refused WRITE_SETTINGS op sends the
 * user to the system settings screen, and missing permissions are requested in ALL's order. The
 * replies are tested by calling onRequestPermissionsResult directly. A denial marked for a
 * rationale shows a dialog whose positive button asks again and whose negative button finishes;
 * other denials show a toast.
 */
package com.melsano.battery.booster;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import com.melsano.battery.booster.code.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * ALL's order matters: the tests expect requests in this order and pick results by index, with
     * 0 for WRITE_EXTERNAL_STORAGE and 4 for BLUETOOTH.
     */
    private static final String SET_ALARM = "com.android.alarm.permission.SET_ALARM";
    private static final String[] ALL = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CHANGE_WIFI_STATE,
            ACCESS_WIFI_STATE, BLUETOOTH, GET_ACCOUNTS, SET_ALARM};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package, which is kept apart from the
     * runtime permission grants.
     */
    private void writeSettings(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Class name of the next activity the given one started; if none was started, the intent is
     * null and this throws NullPointerException.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The start as a user makes it; README's start command runs this test and shows what it prints. */
    @Test
    public void startWithEverythingHeldEndsOnTheProfileList() {
        shadowOf(app).grantPermissions(ALL);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        Intent main = shadowOf(gate).getNextStartedActivity();
        assertEquals(bbMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // Each screen is built from the intent the one before it started, as a real launch would
        // hand it on.
        bbMainActivity bb = Robolectric.buildActivity(bbMainActivity.class, main).setup().get();
        Intent list = shadowOf(bb).getNextStartedActivity();
        MainActivity profiles = Robolectric.buildActivity(MainActivity.class, list).setup().get();
        ListView listView = (ListView) profiles.findViewById(R.id.profileListView);
        Button add = (Button) profiles.findViewById(R.id.addProfileButton);
        System.out.println("Profile list: " + listView.getCount() + " profiles, button \"" + add.getText() + "\"");
        assertEquals("Add Profile", add.getText().toString());
    }

    @Test
    public void withoutWriteSettingsOpensTheWriteSettingsScreen() {
        shadowOf(app).grantPermissions(ALL);
        // All runtime permissions are granted, so only the refused op can hold the gate back.
        writeSettings(AppOpsManager.MODE_ERRORED);
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        // The intent names this app through a package: URI, which opens the settings screen on
        // this app's entry.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void asksForExactlyTheMissingPermissions() {
        // CHANGE_WIFI_STATE and BLUETOOTH are left out, so exactly these two, in ALL's order, must
        // be requested.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_WIFI_STATE, GET_ACCOUNTS, SET_ALARM);
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertArrayEquals(new String[]{CHANGE_WIFI_STATE, BLUETOOTH}, request.requestedPermissions);
        assertEquals(perMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        // The gate stays open while it waits for the reply.
        assertFalse(gate.isFinishing());
    }

    @Test
    public void grantedOnRequestOpensTheMainScreen() {
        // No permission is granted first, so setup requests all of them, and the reply below
        // grants them.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission reads as
        // granted.
        int[] granted = new int[ALL.length];
        gate.onRequestPermissionsResult(perMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL, granted);
        assertEquals(bbMainActivity.class.getName(), started(gate));
    }

    @Test
    public void deniedWithRationaleShowsTheDialogWhoseButtonsAskAgainOrQuit() {
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        // Only BLUETOOTH asks for a rationale, and only its result is denied.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(BLUETOOTH, true);
        int[] results = new int[ALL.length];
        // Index 4 of ALL is BLUETOOTH, and PERMISSION_DENIED is -1.
        results[4] = PackageManager.PERMISSION_DENIED;
        gate.onRequestPermissionsResult(perMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL, results);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Everything but BLUETOOTH is granted before the click, so asking again must name
        // BLUETOOTH alone.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CHANGE_WIFI_STATE, ACCESS_WIFI_STATE, GET_ACCOUNTS, SET_ALARM);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posts to the main thread before its effects are checked.
        idleMainLooper();
        assertArrayEquals(new String[]{BLUETOOTH}, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        assertFalse(gate.isFinishing());

        // A second denial brings up a new dialog, whose negative button must finish the gate.
        gate.onRequestPermissionsResult(perMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL, results);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertTrue(gate.isFinishing());
    }

    @Test
    public void deniedForGoodShowsTheSettingsToast() {
        perMainActivity gate = Robolectric.buildActivity(perMainActivity.class).setup().get();
        int[] results = new int[ALL.length];
        // No rationale is set for WRITE_EXTERNAL_STORAGE, so this denial takes the toast path.
        results[0] = PackageManager.PERMISSION_DENIED;
        gate.onRequestPermissionsResult(perMainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, ALL, results);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        // The toast comes in place of the dialog, not along with it.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
