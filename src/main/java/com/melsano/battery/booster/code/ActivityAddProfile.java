/*
 * Builds a profile from the form and stores it. onCreate gathers the views into arrays whose index
 * i lines up with the column arrays and with STREAMS, DAY_NUMBERS and TONE_TYPES. When an id
 * arrives under Constants.change_profile, it fills those views from the stored row. The time, tone
 * and wallpaper buttons start other activities for a result, and onActivityResult writes what
 * comes back into StartTime, EndTime, tones or wallpaper. save turns the form into a
 * profileObject; it inserts a new one under a fresh UUID, or updates the old one and reschedules
 * it when it is on.
 */
package com.melsano.battery.booster.code;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.melsano.battery.booster.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Adds a profile, or edits the one whose id comes under Constants.change_profile. Save stores it and
 * finishes with RESULT_OK and its id under Constants.PROFILE_ID.
 */
public class ActivityAddProfile extends AppCompatActivity {
    /**
     * Milliseconds since midnight, read by ActivityTimeSelection; -1 while not chosen.
     */
    public static long StartTime = -1, EndTime = -1;

    /**
     * Request codes are 10 for the wallpaper, 20 to 22 for the three tones and the Constants time
     * ids for the two times, and onActivityResult tells them apart by these values.
     */
    private static final int REQUEST_WALLPAPER = 10;
    /**
     * The tone at index i is picked with request code REQUEST_TONE + i.
     */
    private static final int REQUEST_TONE = 20;
    /**
     * Tone index 0 picks a ringtone, 1 a notification sound and 2 an alarm sound, in the order of
     * the tone buttons and toneColumns.
     */
    private static final int[] TONE_TYPES = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    /**
     * Stream for each volume seek bar, in the order of volumeIds and volumeColumns; each bar's
     * maximum becomes the device's maximum for that stream, so progress is stored in steps of that
     * stream.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM};
    /**
     * Parallel to dayColumns and the day check boxes, Monday first.
     */
    private static final int[] DAY_NUMBERS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    /**
     * These column arrays follow the order of the check boxes, seek bars and tone slots, so one
     * index reads and writes the same setting in showProfile.
     */
    private final String[] dayColumns = {Constants.MONDAY, Constants.TUESDAY, Constants.WEDNESDAY,
            Constants.THURSDAY, Constants.FRIDAY, Constants.SATURDAY, Constants.SUNDAY};
    private final String[] volumeColumns = {Constants.MEDIA_SOUND, Constants.RINGTONE,
            Constants.NOTIFICATION, Constants.SYSTEM, Constants.ALRAM};
    private final String[] switchColumns = {Constants.VIBRATION, Constants.WIFI, Constants.DATA_TRAFFIC,
            Constants.BLUETOOTH, Constants.AUTOROTATE, Constants.GPS, Constants.AUTOSYNC};
    private final String[] toneColumns = {Constants.RINGTONETONE, Constants.NOTIFICATIONTONE, Constants.ALRAMTONE};

    private EditText nameEdit;
    private Button startButton, endButton;
    private CheckBox[] days, switches;
    private SeekBar[] volumes;
    private SeekBar brightness;
    /**
     * One URI string per tone slot, "" until one is picked or loaded.
     */
    private String[] tones = {"", "", ""};
    private String wallpaper = "";
    /**
     * Null for a new profile until save gives it a UUID.
     */
    private String profileId;
    /**
     * Taken from the loaded row and stored back unchanged, so editing never turns a profile on or
     * off; a new profile is saved as "0".
     */
    private String state = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        nameEdit = (EditText) findViewById(R.id.profileNameEditText);
        startButton = (Button) findViewById(R.id.startTimeButton);
        endButton = (Button) findViewById(R.id.endTimeButton);
        days = checkBoxes(R.id.mondayCheckBox, R.id.tuesdayCheckBox, R.id.wednesdayCheckBox,
                R.id.thursdayCheckBox, R.id.fridayCheckBox, R.id.saturdayCheckBox, R.id.sundayCheckBox);
        switches = checkBoxes(R.id.vibrationCheckBox, R.id.wifiCheckBox, R.id.dataCheckBox,
                R.id.bluetoothCheckBox, R.id.autoRotateCheckBox, R.id.gpsCheckBox, R.id.autoSyncCheckBox);
        int[] volumeIds = {R.id.mediaSeekBar, R.id.ringtoneSeekBar, R.id.notificationSeekBar, R.id.systemSeekBar, R.id.alramSeekBar};
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumes = new SeekBar[volumeIds.length];
        for (int i = 0; i < volumeIds.length; i++) {
            volumes[i] = (SeekBar) findViewById(volumeIds[i]);
            volumes[i].setMax(audio.getStreamMaxVolume(STREAMS[i]));
        }
        brightness = (SeekBar) findViewById(R.id.brightnessSeekBar);
        // Brightness is kept as a value from 0 to 100.
        brightness.setMax(100);

        // The fields are static, so a new profile would otherwise inherit the times of the last
        // one edited.
        StartTime = -1;
        EndTime = -1;
        profileId = getIntent().getStringExtra(Constants.change_profile);
        if (profileId != null) {
            // The first row returned for the id fills the form.
            showProfile(DatabaseManager.getProfileFromId(this, profileId).get(0));
        }
        // Runs after loading so the buttons show the stored times, or nothing for a time of -1.
        showTimes();

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the current start time, -1 when unset, to the picker screen along with
                // the request.
                chooseTime(Constants.START_TIME_ID, StartTime);
            }
        });
        endButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseTime(Constants.END_TIME_ID, EndTime);
            }
        });
        int[] toneIds = {R.id.ringtoneToneButton, R.id.notificationToneButton, R.id.alramToneButton};
        for (int i = 0; i < toneIds.length; i++) {
            // Copied into a final local so each listener keeps its own slot; the request codes
            // become 20, 21 and 22.
            final int tone = i;
            findViewById(toneIds[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, TONE_TYPES[tone]);
                    startActivityForResult(intent, REQUEST_TONE + tone);
                }
            });
        }
        findViewById(R.id.wallpaperButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_WALLPAPER);
            }
        });
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Looks up each id in turn, so the array index matches the order in which the ids are passed.
     */
    private CheckBox[] checkBoxes(int... ids) {
        CheckBox[] boxes = new CheckBox[ids.length];
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = (CheckBox) findViewById(ids[i]);
        }
        return boxes;
    }

    /**
     * Times and numbers are parsed from text, so a row whose time, volume or brightness is not a
     * number throws NumberFormatException here.
     */
    private void showProfile(HashMap<String, String> row) {
        nameEdit.setText(row.get(Constants.PROFILE_NAME));
        state = row.get(Constants.PROFILE_ON_OFF);
        StartTime = Long.parseLong(row.get(Constants.STARTTIME));
        EndTime = Long.parseLong(row.get(Constants.ENDTIME));
        for (int i = 0; i < days.length; i++) {
            // A day counts as checked for any stored value but "0", since a checked day holds its
            // Calendar number rather than "1".
            days[i].setChecked(!"0".equals(row.get(dayColumns[i])));
        }
        for (int i = 0; i < volumes.length; i++) {
            volumes[i].setProgress(Integer.parseInt(row.get(volumeColumns[i])));
        }
        brightness.setProgress(Integer.parseInt(row.get(Constants.BRIGHTNESS)));
        for (int i = 0; i < switches.length; i++) {
            // Unlike days, switches are checked only by "1", the value that flag writes.
            switches[i].setChecked("1".equals(row.get(switchColumns[i])));
        }
        for (int i = 0; i < tones.length; i++) {
            tones[i] = row.get(toneColumns[i]);
        }
        wallpaper = row.get(Constants.WALLPAPER);
    }

    /**
     * The time type doubles as the request code, which is how onActivityResult knows which of the
     * two times came back.
     */
    private void chooseTime(int type, long time) {
        Intent intent = new Intent(this, ActivityTimeSelection.class);
        intent.putExtra(Constants.TIME_DIALOG_TYPE, type);
        intent.putExtra(Constants.TIME_TO_SET, time);
        startActivityForResult(intent, type);
    }

    private void showTimes() {
        startButton.setText("Start time " + formatTime(StartTime));
        endButton.setText("End time " + formatTime(EndTime));
    }

    /**
     * -1 means unset and shows as blank; otherwise hour and minute come from
     * ProfileActivationMethod and are zero-padded, so 7 and 5 give "07:05".
     */
    private static String formatTime(long time) {
        if (time == -1) {
            return "";
        }
        return String.format("%02d:%02d", ProfileActivationMethod.getHourOfRepeates(time), ProfileActivationMethod.getMinOfRepeates(time));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Constants.START_TIME_ID) {
            // The picker returns the time under "time"; a missing extra gives -1, which leaves the
            // time unset.
            StartTime = data.getLongExtra("time", -1);
        } else if (requestCode == Constants.END_TIME_ID) {
            EndTime = data.getLongExtra("time", -1);
        } else if (requestCode == REQUEST_WALLPAPER) {
            // Turns the picked content URI into a file path by reading MediaStore's DATA column
            // from the first row; without a row the old wallpaper stays.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    wallpaper = cursor.getString(0);
                }
                cursor.close();
            }
        } else if (requestCode >= REQUEST_TONE) {
            Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (picked != null) {
                tones[requestCode - REQUEST_TONE] = picked.toString();
            }
        }
        // Refreshed after every result, since a time result changes a button label.
        showTimes();
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused too and nothing is
        // stored.
        if (name.equals("")) {
            Toast.makeText(this, "Please enter a profile name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Decided before profileId is filled in, because after the next step it is never null.
        boolean isNew = profileId == null;
        if (isNew) {
            profileId = UUID.randomUUID().toString();
        }
        profileObject profile = new profileObject();
        profile.setProfile_id(profileId);
        profile.setProfile_name(name);
        profile.setProfile_on_off(state);
        // Times are stored as text, so an unset time is saved as "-1".
        profile.setStartTime(String.valueOf(StartTime));
        profile.setEndTime(String.valueOf(EndTime));
        profile.setMon(day(0));
        profile.setTue(day(1));
        profile.setWed(day(2));
        profile.setThu(day(3));
        profile.setFri(day(4));
        profile.setSat(day(5));
        profile.setSun(day(6));
        profile.setMedia_other_sound(String.valueOf(volumes[0].getProgress()));
        profile.setRingtone(String.valueOf(volumes[1].getProgress()));
        profile.setNotification(String.valueOf(volumes[2].getProgress()));
        profile.setSystem(String.valueOf(volumes[3].getProgress()));
        profile.setAlram(String.valueOf(volumes[4].getProgress()));
        profile.setBrightness(String.valueOf(brightness.getProgress()));
        profile.setVibration(flag(0));
        profile.setWifi(flag(1));
        profile.setData_traffic(flag(2));
        profile.setBluetooth(flag(3));
        profile.setAutoRoate(flag(4));
        profile.setGps(flag(5));
        profile.setAutoSync(flag(6));
        profile.setRingtoneTone(tones[0]);
        profile.setNotificationTone(tones[1]);
        profile.setAlramTone(tones[2]);
        profile.setWallpaper(wallpaper);

        // Only an edited profile that is on is rescheduled here; a new one is stored with state
        // "0" and is scheduled when it is switched on in the list.
        if (isNew) {
            DatabaseManager.insertNewProfile(this, profile);
        } else {
            DatabaseManager.updateProfileWithSrNo(this, profileId, profile);
            if (Constants.STATE_on.equals(state)) {
                ProfileActivationMethod.findRepetitiveReminderProfile(this, profileId, profile.getStartTime(), profile.getEndTime());
            }
        }
        // The id lets MainActivity reload the saved row and add it to the list or replace its old
        // row.
        Intent result = new Intent();
        result.putExtra(Constants.PROFILE_ID, profileId);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * A checked day stores its Calendar.DAY_OF_WEEK number, which ProfileService compares; else "0".
     */
    private String day(int i) {
        // With Calendar's numbering, index 0 (Monday) stores "2" and index 6 (Sunday) stores "1".
        return days[i].isChecked() ? String.valueOf(DAY_NUMBERS[i]) : "0";
    }

    /**
     * Writes "1" or "0", the values that showProfile tests for.
     */
    private String flag(int i) {
        return switches[i].isChecked() ? "1" : "0";
    }
}
