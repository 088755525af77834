/*
 * Applies a stored profile of device settings when a broadcast arrives carrying a profile number.
 * onReceive reads the "ProfileSrNo" extra, loads the matching rows through DatabaseManager and
 * copies each row into a profileObject. If the current weekday matches one of the row's day
 * values, it marks that profile as the visible one and applies its volumes, tones, vibration,
 * radios, rotation, location, sync, wallpaper, mobile data and brightness to the device. The
 * system-service fields are filled at the start of every onReceive, and the two mobile data
 * methods read the connectivity manager set there, so they depend on onReceive having run first.
 */
package com.melsano.battery.booster.code;

import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ProfileService extends BroadcastReceiver {

    /**
     * Rows loaded for the received profile number, replaced on each broadcast; each map is keyed
     * by the Constants column names.
     */
    private ArrayList<HashMap<String, String>> profileListActive = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the row currently being applied; a fresh object is created for each row in the loop,
     * so no values carry over from the previous row.
     */
    private profileObject getProfileEnabled = new profileObject();
    private AudioManager mAudioManager;
    NotificationManager mNotificationManager;
    WifiManager wifiManager;
    ConnectivityManager dataManager;
    /**
     * Profile number taken from the intent extras; used both for the database lookup and to mark
     * that profile visible.
     */
    String ProfileSrNo;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched on every broadcast because a Context is only available inside onReceive.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // This activity instance is used only to call onShowNotification below; MainActivity's
        // static appContext is set to the application context before that call.
        MainActivity m = new MainActivity();
        MainActivity.appContext = context.getApplicationContext();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; it is turned into a string so it
        // can be compared with the stored day values.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        String currentDay = String.valueOf(day);

        Bundle extras = intent.getExtras();

        // Without extras nothing happens; with extras but no "ProfileSrNo" entry, the lookup
        // receives a null id.
        if (extras != null) {
            ProfileSrNo = extras.getString("ProfileSrNo");
            profileListActive = DatabaseManager.getProfileFromId(context, ProfileSrNo);
            // Everything after this needs at least one row; a null or empty result ends the
            // broadcast with nothing changed.
            if (profileListActive != null && !profileListActive.equals("") && profileListActive != null && !profileListActive.isEmpty()) {
                int profilecount = profileListActive.size();
                for (int i = 0; i < profilecount; i++) {
                    getProfileEnabled = new profileObject();
                    // Every column is read with get(...).toString(), so a row missing any of these
                    // keys throws NullPointerException before any setting is applied.
                    getProfileEnabled.setProfile_id(profileListActive.get(i).get(Constants.PROFILE_ID).toString());
                    getProfileEnabled.setProfile_name(profileListActive.get(i).get(Constants.PROFILE_NAME).toString());
                    getProfileEnabled.setProfile_on_off(profileListActive.get(i).get(Constants.PROFILE_ON_OFF).toString());
                    getProfileEnabled.setMedia_other_sound(profileListActive.get(i).get(Constants.MEDIA_SOUND).toString());
                    getProfileEnabled.setRingtone(profileListActive.get(i).get(Constants.RINGTONE).toString());
                    getProfileEnabled.setNotification(profileListActive.get(i).get(Constants.NOTIFICATION).toString());
                    getProfileEnabled.setSystem(profileListActive.get(i).get(Constants.SYSTEM).toString());
                    getProfileEnabled.setAlram(profileListActive.get(i).get(Constants.ALRAM).toString());
                    getProfileEnabled.setVibration(profileListActive.get(i).get(Constants.VIBRATION).toString());
                    getProfileEnabled.setWifi(profileListActive.get(i).get(Constants.WIFI).toString());
                    getProfileEnabled.setData_traffic(profileListActive.get(i).get(Constants.DATA_TRAFFIC).toString());
                    getProfileEnabled.setBluetooth(profileListActive.get(i).get(Constants.BLUETOOTH).toString());
                    getProfileEnabled.setBrightness(profileListActive.get(i).get(Constants.BRIGHTNESS).toString());
                    getProfileEnabled.setWallpaper(profileListActive.get(i).get(Constants.WALLPAPER).toString());
                    getProfileEnabled.setAutoRoate(profileListActive.get(i).get(Constants.AUTOROTATE).toString());
                    getProfileEnabled.setGps(profileListActive.get(i).get(Constants.GPS).toString());
                    getProfileEnabled.setAutoSync(profileListActive.get(i).get(Constants.AUTOSYNC).toString());
                    getProfileEnabled.setRingtoneTone(profileListActive.get(i).get(Constants.RINGTONETONE).toString());
                    getProfileEnabled.setNotificationTone(profileListActive.get(i).get(Constants.NOTIFICATIONTONE).toString());
                    getProfileEnabled.setAlramTone(profileListActive.get(i).get(Constants.ALRAMTONE).toString());
                    getProfileEnabled.setStartTime(profileListActive.get(i).get(Constants.STARTTIME).toString());
                    getProfileEnabled.setEndTime(profileListActive.get(i).get(Constants.ENDTIME).toString());
                    getProfileEnabled.setMon(profileListActive.get(i).get(Constants.MONDAY).toString());
                    getProfileEnabled.setTue(profileListActive.get(i).get(Constants.TUESDAY).toString());
                    getProfileEnabled.setWed(profileListActive.get(i).get(Constants.WEDNESDAY).toString());
                    getProfileEnabled.setThu(profileListActive.get(i).get(Constants.THURSDAY).toString());
                    getProfileEnabled.setFri(profileListActive.get(i).get(Constants.FRIDAY).toString());
                    getProfileEnabled.setSat(profileListActive.get(i).get(Constants.SATURDAY).toString());
                    getProfileEnabled.setSun(profileListActive.get(i).get(Constants.SUNDAY).toString());

                    String sun = getProfileEnabled.getSun().toString();
                    String mon = getProfileEnabled.getMon().toString();
                    String tue = getProfileEnabled.getTue().toString();
                    String wed = getProfileEnabled.getWed().toString();
                    String thu = getProfileEnabled.getThu().toString();
                    String fri = getProfileEnabled.getFri().toString();
                    String sat = getProfileEnabled.getSat().toString();

                    // The notification is shown for every row that has a name, whether or not
                    // today matches its days, and before any setting is changed.
                    String profileName = getProfileEnabled.getProfile_name();
                    if (profileName != null && !profileName.equals("")) {
                        m.onShowNotification(profileName);
                    }

                    // The profile is applied only if one of the seven day values equals today's
                    // number; for example on a Tuesday currentDay is "3", so a row whose tue value
                    // is "3" matches, while a row with no day value equal to "3" is skipped.
                    if (currentDay.equalsIgnoreCase(sun) || currentDay.equalsIgnoreCase(mon) || currentDay.equalsIgnoreCase(tue) || currentDay.equalsIgnoreCase(wed) || currentDay.equalsIgnoreCase(thu)
                            || currentDay.equalsIgnoreCase(fri) || currentDay.equalsIgnoreCase(sat)) {
                        // Clearing every profile first and then setting this one leaves exactly
                        // one visible profile; in the reverse order the clearing call would undo
                        // the flag just set.
                        DatabaseManager.updateAllProfileVisibility(context, "0");
                        DatabaseManager.updateProfileVisibility(context, ProfileSrNo, "1");

                        //Media,etc.
                        int mediaSoundVolume = Integer.parseInt(getProfileEnabled.getMedia_other_sound());
                        // The stored numbers go straight to setStreamVolume as volume indices, not
                        // percentages; a value that is not an integer makes parseInt throw and
                        // skips every later step.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaSoundVolume, 0);

                        //Ringtone
                        int ringtoneSoundVolume = Integer.parseInt(getProfileEnabled.getRingtone());
                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, ringtoneSoundVolume, 0);

                        //Notification
                        int notificationSoundVolume = Integer.parseInt(getProfileEnabled.getNotification());
                        mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationSoundVolume, 0);

                        //System
                        int systemSoundVolume = Integer.parseInt(getProfileEnabled.getSystem());
                        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, systemSoundVolume, 0);

                        // Alarm
                        int alramVolume = Integer.parseInt(getProfileEnabled.getAlram());
                        mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, alramVolume, 0);

                        //Ringtone
                        String RingtonPath = getProfileEnabled.getRingtoneTone();
                        // An empty path leaves the current default ringtone in place; otherwise
                        // the string is parsed as a URI and becomes the system default for
                        // incoming calls.
                        if (!RingtonPath.equals("") && RingtonPath != null) {
                            Uri newUri = Uri.parse(RingtonPath);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                        }

                        //Notification
                        String NotificationPath = getProfileEnabled.getNotificationTone();
                        // Same rule as the ringtone: an empty path keeps the current notification
                        // sound.
                        if (!NotificationPath.equals("") && NotificationPath != null) {
                            Uri newUri = Uri.parse(NotificationPath);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                        }
                        //Alram
                        String AlramPath = getProfileEnabled.getAlramTone();
                        // Same rule again for the default alarm sound.
                        if (!AlramPath.equals("") && AlramPath != null) {
                            Uri newUri = Uri.parse(AlramPath);
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                        }

                        //Vibrate
                        String vibrate = getProfileEnabled.getVibration().toString();
                        // Only "1" turns vibration on, and ringer and notification vibration are
                        // set together; any other value turns both off.
                        if (vibrate.equals("1")) {
                            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
                        } else {
                            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                        }

                        //Wifi
                        if (getProfileEnabled.getWifi().toString().equals("1")) {
                            // Wi-Fi follows the same rule: "1" enables it, anything else disables
                            // it.
                            wifiManager.setWifiEnabled(true);
                        } else {
                            wifiManager.setWifiEnabled(false);
                        }

                        //Bluetooth
                        String bluetooth = getProfileEnabled.getBluetooth().toString();
                        // Only "1" enables Bluetooth; every other value disables it. A phone
                        // without Bluetooth has no adapter, and this step is skipped.
                        if (bluetooth.equals("1")) {
                            BluetoothAdapter btadapter = BluetoothAdapter.getDefaultAdapter();
                            if (btadapter != null) {
                                btadapter.enable();
                            }
                        } else {
                            BluetoothAdapter btadapter = BluetoothAdapter.getDefaultAdapter();
                            if (btadapter != null) {
                                btadapter.disable();
                            }
                        }

                        //Auto Rotate
                        String AutoRotate = getProfileEnabled.getAutoRoate().toString();
                        if (AutoRotate.equals("1")) {
                            // Writes the system auto-rotate setting directly: 1 for on, 0 for off.
                            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                        } else {
                            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        }

                        //GPS
                        String GPS = getProfileEnabled.getGps().toString();
                        if (GPS.equals("1")) {
                            // Location is not switched through a manager here; an intent with this
                            // action and an "enabled" boolean is broadcast, and any effect depends
                            // on whatever receives that action.
                            Intent intent1 = new Intent("android.location.GPS_ENABLED_CHANGE");
                            intent1.putExtra("enabled", true);
                            context.sendBroadcast(intent1);

                        } else {
                            Intent intent1 = new Intent("android.location.GPS_ENABLED_CHANGE");
                            intent1.putExtra("enabled", false);
                            context.sendBroadcast(intent1);
                        }

                        //Auto Sync
                        String AutoSync = getProfileEnabled.getAutoSync().toString();
                        if (AutoSync.equals("1")) {
                            // Sets the global automatic sync switch, which covers all accounts at
                            // once.
                            ContentResolver.setMasterSyncAutomatically(true);
                        } else {
                            ContentResolver.setMasterSyncAutomatically(false);
                        }

                        //                    wallpaper
                        String wallpaperPath = getProfileEnabled.getWallpaper();
                        // An empty path keeps the current wallpaper.
                        if (!wallpaperPath.equals("") && wallpaperPath != "") {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

                            // Any failure while setting the decoded file as wallpaper is caught
                            // and reported with a toast, and the remaining steps still run.
                            try {
                                wallpaperManager.setBitmap(BitmapFactory.decodeFile(wallpaperPath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Image Was Deleted !", Toast.LENGTH_LONG).show();
                            }
                        }

                        //Data Tranfers Enabling/Disabling
                        String data = getProfileEnabled.getData_traffic().toString();
                        // Mobile data is switched by reflection in the two helper methods below,
                        // which use the connectivity manager fetched at the top of onReceive.
                        if (data.equals("1")) {
                            mobileDataEnable();
                        } else {
                            mobileDataDisable();
                        }

                        // Screen brightness
                        int brightness = Integer.parseInt(getProfileEnabled.getBrightness());
                        // Brightness is stored as a percentage and converted to the 0 to 255
                        // system scale; values of 5 or less leave the current brightness
                        // unchanged.
                        if (brightness > 5) {
                            float backLightValue = brightness / (float) 100;
                            // The cast truncates; for example 50 gives 0.5 times 255 = 127.5,
                            // stored as 127, and 100 gives 255.
                            int SysBackLightValue = (int) (backLightValue * (float) 255);
                            ContentResolver cResolver = context.getContentResolver();
                            Uri uri = Settings.System
                                    .getUriFor("screen_brightness");
                            Settings.System.putInt(cResolver,
                                    "screen_brightness", SysBackLightValue);
                            // Observers of the brightness setting are told about the change so the
                            // new value is picked up.
                            cResolver.notifyChange(uri, null);
                        }

                    }
                }
            }
        }
    }

    //To enable Mobile Data.
    public void mobileDataEnable() {
        // setMobileDataEnabled(boolean) is looked up by name on ConnectivityManager, made
        // accessible, and then called on dataManager with true.
        Method dataMtd = null;
        try {
            dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The hidden method is missing on some platform versions
        if (dataMtd == null) {
            return;
        }
        dataMtd.setAccessible(true);

        // Reflection failures and exceptions thrown inside the called method are printed and
        // swallowed, so the caller cannot tell whether data was switched.
        try {
            dataMtd.invoke(dataManager, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    //To disable Mobile Data.
    public void mobileDataDisable() {

        // Same lookup as in mobileDataEnable, but the call passes false and is made only when
        // dataManager has been set.
        Method dataMtd = null;
        try {
            dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The hidden method is missing on some platform versions
        if (dataMtd == null) {
            return;
        }
        dataMtd.setAccessible(false);

        try {
            if (dataManager != null) {
                dataMtd.invoke(dataManager, false);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

}
