/*
 * Keeps the user from reaching bbMainActivity until runtime permissions and the write-settings
 * grant are in place. From API 23 on, onCreate calls checkAndRequestPermissions, which collects
 * the seven permissions that are not yet granted and asks for them. If none are missing, it either
 * launches bbMainActivity or opens the system write-settings screen for this package, and finishes
 * in both cases. The answer to the request comes back in onRequestPermissionsResult, which makes
 * the same launch-or-settings choice when all seven are granted. Otherwise it shows a dialog whose
 * OK runs the check again, or a toast when no rationale is due.
 */
package com.melsano.battery.booster;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class perMainActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code fall through the switch and are ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check runtime permission using Marshmallow api
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            // Runtime permission prompts and Settings.System.canWrite exist only from API 23, so
            // the permission and settings flow runs only on those devices.
            checkAndRequestPermissions();
        } else {
            // Before API 23 permissions are granted at install time, so the app goes straight to
            // the main screen. finish removes this screen so Back does not return to it.
            Intent intent = new Intent(perMainActivity.this, bbMainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //start called from onCreate
    //permission for marshmallow onwards without runtime it will not work
    private boolean checkAndRequestPermissions() {
        // Each check yields PERMISSION_GRANTED or PERMISSION_DENIED. SET_ALARM is checked by its
        // raw permission string rather than a Manifest constant.
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readStoragePermission = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int changeWifi = ContextCompat.checkSelfPermission(this, CHANGE_WIFI_STATE);
        int accessWifi = ContextCompat.checkSelfPermission(this, ACCESS_WIFI_STATE);
        int bluetooth = ContextCompat.checkSelfPermission(this, BLUETOOTH);
        int accounts = ContextCompat.checkSelfPermission(this, GET_ACCOUNTS);
        int setAlarm = ContextCompat.checkSelfPermission(this, "com.android.alarm.permission.SET_ALARM");
        // Holds only the permissions still missing, in the fixed order of the checks below. For
        // example, if only the two storage permissions are granted, it ends up with the other
        // five.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (changeWifi != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(CHANGE_WIFI_STATE);
        }
        if (accessWifi != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(ACCESS_WIFI_STATE);
        }
        if (bluetooth != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(BLUETOOTH);
        }
        if (accounts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(GET_ACCOUNTS);
        }
        if (setAlarm != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("com.android.alarm.permission.SET_ALARM");
        }

        //check if every permission granted

        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous: the system dialog appears and the answer arrives later
            // in onRequestPermissionsResult with code 1. Meanwhile this activity stays open and
            // false is returned.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            //permit write settings

            if (Settings.System.canWrite(this)) {

                // Reached only when all seven permissions are held and WRITE_SETTINGS is already
                // granted.
                Intent intent = new Intent(perMainActivity.this, bbMainActivity.class);
                startActivity(intent);
                finish();

            } else {

                // WRITE_SETTINGS cannot be requested through requestPermissions; the user must
                // switch it on in this system screen. The package URI opens the screen for this
                // app only.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The activity finishes here too, so nothing in this class resumes when the user
                // comes back from the settings screen.
                finish();
            }



        }
        // True means nothing was missing at the time of the check, whichever of the two launches
        // above happened.
        return true;
    }

    //check if permissions granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Every key starts as granted so that a permission absent from this response
                // counts as granted. For example, if only BLUETOOTH was requested and denied, the
                // other six keep their defaults and the check below fails on BLUETOOTH alone.
                Map<String, Integer> perms = new HashMap<>();
                // default every permission to granted
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(CHANGE_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(BLUETOOTH, PackageManager.PERMISSION_GRANTED);
                perms.put(GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                perms.put("com.android.alarm.permission.SET_ALARM", PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    // This expects permissions and grantResults to be parallel arrays of equal
                    // length, which is how the platform delivers them.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // All seven must be granted. If the platform delivers an empty result array,
                    // as it does when the request is interrupted, none of this runs and the
                    // activity simply stays open.
                    if (perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                            && perms.get(GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                            && perms.get("com.android.alarm.permission.SET_ALARM") == PackageManager.PERMISSION_GRANTED) {

                        // process the permission
                        if (Settings.System.canWrite(this)) {
                            // apk has WRITE_SETTINGS
                            Intent intent = new Intent(perMainActivity.this, bbMainActivity.class);
                            startActivity(intent);
                            finish();

                        } else {

                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        // The rationale check is true for a permission the user denied without
                        // choosing not to be asked again. If any of the seven qualifies, the app
                        // explains and offers to ask again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, CHANGE_WIFI_STATE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_WIFI_STATE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, BLUETOOTH)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, GET_ACCOUNTS)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, "com.android.alarm.permission.SET_ALARM")) {
                            // OK calls checkAndRequestPermissions again, which re-requests only
                            // what is still missing. Cancel closes this screen.
                            showDialogOK("Storage Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which holds the constant of the button pressed. Only
                                            // the two buttons set in showDialogOK reach this
                                            // listener.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    // quit the app
                                                    finish();
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        else {
                            //shouldShowRequestPermissionRationale will return false
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new dialog on every call, with the same listener on both buttons, so the listener
     * tells them apart by which.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

}
