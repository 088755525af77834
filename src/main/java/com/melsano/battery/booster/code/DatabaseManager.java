/*
 * Stores user profiles as rows of one table, ProfileManager, with 31 text columns. Each read,
 * insert, update and delete goes through a call that opens a new DatabaseHelper from the given
 * context. The column name list is shared by table creation and insertion, so insert values must
 * follow its order, while updates use a separate list without the id. Filters are built as SQL
 * text, with each caller-supplied id or state passed through escapeSql, and profile rows come back
 * as lists of column-to-value maps.
 */
package com.melsano.battery.booster.code;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseManager {
    /**
     * Table name used by every query here. It is public and not final, so any reassignment
     * redirects all of them, table creation included.
     */
    public static String PROFILE_TABLE_APPLICATIONS = "ProfileManager";


    /**
     * Lists the 31 columns in stored order, id first and DAYS last. Table creation and
     * insertNewProfile both rely on this order, and getAllColumnTypesArray pairs with it by
     * position. A new column therefore needs a type at the same index there and a value in the
     * same slot of insertNewProfile.
     */
    private static String[] getAllColumnNamesArray() {
        String[] columnNameArray = new String[]{
                Constants.PROFILE_ID,                Constants.PROFILE_NAME,             Constants.PROFILE_ON_OFF,
                Constants.MEDIA_SOUND,               Constants.RINGTONE,                 Constants.NOTIFICATION,
                Constants.SYSTEM,                    Constants.ALRAM,                    Constants.VIBRATION,
                Constants.WIFI,                      Constants.DATA_TRAFFIC,             Constants.BLUETOOTH,
                Constants.BRIGHTNESS,                Constants.WALLPAPER,                Constants.AUTOROTATE,
                Constants.GPS,                       Constants.AUTOSYNC,                 Constants.RINGTONETONE,
                Constants.NOTIFICATIONTONE,          Constants.ALRAMTONE,                Constants.STARTTIME,
                Constants.ENDTIME,                   Constants.MONDAY,                   Constants.TUESDAY,
                Constants.WEDNESDAY,                 Constants.THURSDAY,                 Constants.FRIDAY,
                Constants.SATURDAY,                  Constants.SUNDAY,                   Constants.PROFILESCHEDULE,
                Constants.DAYS
        };
        return columnNameArray;
    }

    /**
     * Gives one SQL type per column. All are TEXT, so times, flags and day markers are stored as
     * strings. Its 31 entries must stay the same length as the name list.
     */
    private String[] getAllColumnTypesArray() {
        String[] columnTypeArray = new String[]{
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT",                "TEXT",                "TEXT",
                "TEXT"
        };
        return columnTypeArray;
    }

    /**
     * Doubles single quotes so a value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // A null id or state stays null, and Java string concatenation then writes the text null
        // between the quotes. Example: it's becomes it''s, which SQL reads back as a single quote.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * method creates new table for profile details
     *
     * @param context
     */
    public void createTableProfileApplication(Context context) {
        // Each call builds its own helper from the context, and nothing is cached between calls.
        // The same holds for every method below.
        DatabaseHelper db = new DatabaseHelper(context);
        String[] columns = getAllColumnNamesArray();
        String[] types = getAllColumnTypesArray();

        // Names and types go to the helper as parallel arrays, matched index by index.
        db.onCreateNewTable(PROFILE_TABLE_APPLICATIONS, columns, types);
    }

    /**
     * method returns details of profile reminder table
     *
     * @param context
     * @return ArrayList<HashMap<String, String>>
     */
    public static ArrayList<HashMap<String, String>> getProfileListApplication(
            Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        ArrayList<HashMap<String, String>> valuesFromTable = null;
        // Any exception from the read is printed and swallowed, so the result is null on failure.
        // startRepetitiveAlarm and getAllFollowups check for null before looping.
        try {
            valuesFromTable = db
                    .getValuesFromTable(PROFILE_TABLE_APPLICATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valuesFromTable;

    }

    /**
     * method returns list of profile reminder table which matches the profile id
     *
     * @param context
     * @param id
     * @return ArrayList<HashMap<String, String>>
     */
    public static ArrayList<HashMap<String, String>> getProfileFromId(
            Context context, String id) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Read conditions here carry the where keyword, while the delete and update conditions do
        // not; keep that split when adding calls. The id is matched with LIKE, so id 12 gives like
        // '12'. A % or _ in the id would act as a wildcard, because escapeSql only doubles quotes.
        String whereCondition = "where " + Constants.PROFILE_ID + " like '" + escapeSql(id) + "'";
        return db.getValuesFromTable(PROFILE_TABLE_APPLICATIONS, whereCondition);
    }

    /**
     * method returns list of profile reminder table which matches the profile state
     *
     * @param context
     * @param state
     * @return ArrayList<HashMap<String, String>>
     */
    public static ArrayList<HashMap<String, String>> getProfileStateEnabled(
            Context context, String state) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Selects rows whose on/off column matches state. For example, state 1 returns the rows
        // that ProfileListAdapter shows as checked.
        String whereCondition = "where " + Constants.PROFILE_ON_OFF + " like '" + escapeSql(state) + "'";
        return db.getValuesFromTable(PROFILE_TABLE_APPLICATIONS, whereCondition);
    }

    /**
     * method inserts a new profile reminder detail in table
     *
     * @param context
     * @param application
     * @return boolean
     */
    public static boolean insertNewProfile(Context context, profileObject application) {
        boolean success = false;
        DatabaseHelper db = new DatabaseHelper(context);
        String[] columns = getAllColumnNamesArray();
        // Values must follow getAllColumnNamesArray slot for slot: the id first, then the 30
        // settings. The id is stored as the caller gives it; none is generated here.
        String[] values = new String[]{application.getProfile_id(),
                application.getProfile_name(),                       application.getProfile_on_off(),
                application.getMedia_other_sound(),                  application.getRingtone(),
                application.getNotification(),                       application.getSystem(),
                application.getAlram(),                              application.getVibration(),
                application.getWifi(),                               application.getData_traffic(),
                application.getBluetooth(),                          application.getBrightness(),
                application.getWallpaper(),                          application.getAutoRoate(),
                application.getGps(),                                application.getAutoSync(),
                application.getRingtoneTone(),                       application.getNotificationTone(),
                application.getAlramTone(),                          application.getStartTime(),
                application.getEndTime(),                            application.getMon(),
                application.getTue(),                             application.getWed(),
                application.getThu(),                               application.getFri(),
                application.getSat(),                                 application.getSun(),
                application.getProfileSchedule(),                         application.getDays()
        };
        // Returns the helper's success flag unchanged, with no retry on failure.
        success = db.insertValuesIntoTable(PROFILE_TABLE_APPLICATIONS,
                columns,
                values);
        return success;

    }

    /**
     * method deletes a profile reminder detail from table by profile id
     *
     * @param context
     * @param id
     * @return boolean
     */
    public static boolean deleteProfile(Context context, String id) {
        boolean success = false;
        DatabaseHelper db = new DatabaseHelper(context);
        // Every row whose id matches the pattern is deleted, so duplicate ids are all removed
        // together.
        String condition = Constants.PROFILE_ID + " like '" + escapeSql(id) + "'";
        success = db.deleteValuesFromTable(PROFILE_TABLE_APPLICATIONS,
                condition);

        return success;

    }


    /**
     * method updates profile state in table by profile id
     *
     * @param context
     * @param id
     * @param state
     * @return boolean
     */
    public static boolean updateProfileVisibility(Context context, String id,
                                                  String state) {
        boolean success = false;
        DatabaseHelper db = new DatabaseHelper(context);
        String column = Constants.PROFILE_ON_OFF;
        // Only the on/off column is written. State is handed to the helper as a separate value
        // rather than joined into this condition, which is why only the id passes through
        // escapeSql.
        String where = Constants.PROFILE_ID + " like'" + escapeSql(id) + "'";
        success = db.updateValueInTable(PROFILE_TABLE_APPLICATIONS,
                column,
                state,
                where);

        return success;

    }

    /**
     * method updates the state of all profiles in table
     *
     * @param context
     * @param state
     * @return boolean
     */
    public static boolean updateAllProfileVisibility(Context context,
                                                     String state) {
        boolean success;
        DatabaseHelper db = new DatabaseHelper(context);
        String column = Constants.PROFILE_ON_OFF;
        // A null condition carries no row filter, so one call can switch every profile to the same
        // state.
        success = db.updateValueInTable(PROFILE_TABLE_APPLICATIONS,
                column,
                state,
                null);

        return success;

    }

    /**
     * method updates profile details in table
     *
     * @param context
     * @param id
     * @param application
     * @return boolean
     */
    public static boolean updateProfileWithSrNo(Context context, String id,
                                                profileObject application) {
        boolean success;
        DatabaseHelper db = new DatabaseHelper(context);
        // The id column is left out because rows are found by id and the id itself is never
        // rewritten. Names and values form parallel 30-entry arrays, so both must change together.
        String[] columnName = new String[]{

                Constants.PROFILE_NAME,
                Constants.PROFILE_ON_OFF,            Constants.MEDIA_SOUND,
                Constants.RINGTONE,                  Constants.NOTIFICATION,
                Constants.SYSTEM,                    Constants.ALRAM,
                Constants.VIBRATION,                 Constants.WIFI,
                Constants.DATA_TRAFFIC,              Constants.BLUETOOTH,
                Constants.BRIGHTNESS,                Constants.WALLPAPER,
                Constants.AUTOROTATE,                Constants.GPS,
                Constants.AUTOSYNC,                  Constants.RINGTONETONE,
                Constants.NOTIFICATIONTONE,          Constants.ALRAMTONE,
                Constants.STARTTIME,                 Constants.ENDTIME,
                Constants.MONDAY,                    Constants.TUESDAY,
                Constants.WEDNESDAY,                 Constants.THURSDAY,
                Constants.FRIDAY,                    Constants.SATURDAY,
                Constants.SUNDAY,                    Constants.PROFILESCHEDULE,
                Constants.DAYS

        };
        String[] values = new String[]{
                        application.getProfile_name(),               application.getProfile_on_off(),
                        application.getMedia_other_sound(),          application.getRingtone(),
                        application.getNotification(),               application.getSystem(),
                        application.getAlram(),                      application.getVibration(),
                        application.getWifi(),                       application.getData_traffic(),
                        application.getBluetooth(),                  application.getBrightness(),
                        application.getWallpaper(),                  application.getAutoRoate(),
                        application.getGps(),                        application.getAutoSync(),
                        application.getRingtoneTone(),               application.getNotificationTone(),
                        application.getAlramTone(),                  application.getStartTime(),
                        application.getEndTime(),                    application.getMon(),
                        application.getTue(),                     application.getWed(),
                        application.getThu(),                       application.getFri(),
                        application.getSat(),                         application.getSun(),
                        application.getProfileSchedule(),application.getDays()
        };

        String where = Constants.PROFILE_ID + " like'" + escapeSql(id) + "'";
        success = db.updateValuesInTable(PROFILE_TABLE_APPLICATIONS,
                columnName,
                values,
                where);

        return success;

    }


    /**
     * METHOD returns profile_on_off
     *
     * @param context
     * @param Id
     * @return String
     */
    public static String fetchProfileReminderVisibilityStatus(Context context, String Id) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Unlike the other lookups, this compares with = rather than LIKE, so the id must match
        // exactly.
        String query = "select * from " + PROFILE_TABLE_APPLICATIONS + " where " + Constants.PROFILE_ID + " = '" + escapeSql(Id) + "'";
        // Returned when no row matches or no cursor comes back, so an unknown id reads the same as
        // state 0.
        String value = "0";
        Cursor ret = db.getDataWithQuery(query);
        // Only the first matching row is read; with duplicate ids the others are ignored.
        if (ret != null && ret.moveToFirst()) {
            value = ret.getString(ret.getColumnIndex(Constants.PROFILE_ON_OFF));
        }
        // The cursor is closed whether or not it had rows.
        if (ret != null) {
            ret.close();
        }
        return value;

    }

}
