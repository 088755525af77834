/*
 * Shows the stored profiles and keeps the list, the table and the alarms in step. onCreate loads
 * every row into a profileObject holding only id, name, state and times, then wires the row radio,
 * the row tap, the long press and the add button. Edits and additions come back through
 * onActivityResult, which reloads the saved row by id and either replaces its entry or appends it.
 * onShowNotification works through the static appContext rather than the activity, so it can run
 * on an instance made without a context.
 */
package com.melsano.battery.booster.code;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsano.battery.booster.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The profile list. The radio of a row turns that profile on or off and schedules or stops its
 * alarm; "Add Profile" and a tap on a row open ActivityAddProfile; a long press deletes the row.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Used for both the add request and the edit request, since onActivityResult handles both the
     * same way.
     */
    private static final int REQUEST_PROFILE = 1;
    /**
     * Channel for the notice that a profile is active; from Android O on, a notification must name
     * a channel created beforehand.
     */
    private static final String CHANNEL_ID = "profile";
    /**
     * Set by ProfileService, which makes this class with new, so that it has no context of its own.
     */
    static Context appContext;
    private ProfileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new DatabaseManager().createTableProfileApplication(this);
        ArrayList<profileObject> profiles = new ArrayList<profileObject>();
        ArrayList<HashMap<String, String>> rows = DatabaseManager.getProfileListApplication(this);
        // A null result is treated as an empty list.
        if (rows != null) {
            for (HashMap<String, String> row : rows) {
                profiles.add(toProfile(row));
            }
        }

        adapter = new ProfileListAdapter(this, profiles, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must hold the row position as an Integer.
                int position = (Integer) v.getTag();
                adapter.updateVisibilityMode(position);
                profileObject profile = adapter.getItem(position);
                // The state read after updateVisibilityMode is the one stored and acted on: "on"
                // schedules the repeating alarm from the row's start and end times, and anything
                // else stops it.
                DatabaseManager.updateProfileVisibility(MainActivity.this, profile.getProfile_id(), profile.getProfile_on_off());
                if (Constants.STATE_on.equals(profile.getProfile_on_off())) {
                    ProfileActivationMethod.findRepetitiveReminderProfile(MainActivity.this, profile.getProfile_id(), profile.getStartTime(), profile.getEndTime());
                } else {
                    ProfileActivationMethod.stopRepetitiveAlarm(MainActivity.this, profile.getProfile_id());
                }
            }
        });

        ListView list = (ListView) findViewById(R.id.profileListView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ActivityAddProfile.class);
                intent.putExtra(Constants.change_profile, adapter.getItem(position).getProfile_id());
                startActivityForResult(intent, REQUEST_PROFILE);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the tap handler does not also open
                // the editor.
                adapter.remove(adapter.getItem(position));
                adapter.RemoveItem(position);
                return true;
            }
        });

        findViewById(R.id.addProfileButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, ActivityAddProfile.class), REQUEST_PROFILE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a profile saved in ActivityAddProfile is handled; a back press returns a cancelled
        // result.
        if (requestCode != REQUEST_PROFILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The list keeps only five fields, so the saved row is read again by id from the table.
        ArrayList<HashMap<String, String>> rows = DatabaseManager.getProfileFromId(this, data.getStringExtra(Constants.PROFILE_ID));
        if (rows == null) {
            return;
        }
        profileObject saved = toProfile(rows.get(0));
        ArrayList<profileObject> shown = adapter.getAll();
        // Matches rows by id: an edited profile replaces its row in place, and an id not yet shown
        // is appended.
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getProfile_id().equals(saved.getProfile_id())) {
                adapter.UpdateItem(i, saved);
                return;
            }
        }
        adapter.AddProfile(saved);
    }

    /**
     * Copies only the fields the list uses; every other field stays null.
     */
    private static profileObject toProfile(HashMap<String, String> row) {
        profileObject profile = new profileObject();
        profile.setProfile_id(row.get(Constants.PROFILE_ID));
        profile.setProfile_name(row.get(Constants.PROFILE_NAME));
        profile.setProfile_on_off(row.get(Constants.PROFILE_ON_OFF));
        profile.setStartTime(row.get(Constants.STARTTIME));
        profile.setEndTime(row.get(Constants.ENDTIME));
        return profile;
    }

    /**
     * Posts notification 111, the one that stopRepetitiveAlarm cancels, saying that the named profile
     * is active, through the context that ProfileService hands on.
     */
    public void onShowNotification(String name) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Sound profiles", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_silent_mode_off)
                .setContentTitle("Sound profile")
                .setContentText(name + " is active");
        // The id is the same every time, so the notice for a newer profile replaces the older one.
        manager.notify(111, builder.build());
    }
}
