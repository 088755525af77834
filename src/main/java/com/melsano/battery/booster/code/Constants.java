/*
 * Shared keys, ids and limits: string keys for profile settings and intent extras, numeric ids
 * that select the time dialog's mode, and the defaults and minimum gap that dialog uses.
 */
package com.melsano.battery.booster.code;

public class Constants {

	public static final String DAYS = "Days";
	public static final String PROFILESCHEDULE = "ProfileSchedule";
	public static String PROFILE_ID = "Id";
	public static String PROFILE_NAME = "Name";
	public static String PROFILE_ON_OFF = "profileOnOff";
	public static final String STATE_on = "1";
	public static final String PREF_CURRENT_PROFILE = "current_profile";
	public static final String change_profile = "edit_profile";

	public static String MEDIA_SOUND = "MediaSound";
	public static String NOTIFICATION = "Notification";
	public static String SYSTEM = "System";
	public static String ALRAM = "Alram";
	public static String WALLPAPER = "Wallpaper";
	public static String VIBRATION = "Vibration";
	public static String WIFI = "Wifi";
	public static String DATA_TRAFFIC = "DataTraffic";
	public static String BLUETOOTH = "Bluetooth";
	public static String BRIGHTNESS = "Brightness";
	public static String AUTOROTATE = "AutoRotate";
	public static String RINGTONE = "Ringtone";
	public static String GPS = "Gps";
	public static String AUTOSYNC = "AutoSync";
	public static String RINGTONETONE = "RingtoneTone";
	public static String ALRAMTONE = "AlramTone";
	public static String NOTIFICATIONTONE = "NotificationTone";
	public static String STARTTIME = "StartTime";
	public static String ENDTIME = "EndTime";
	/**
	 * Values passed under TIME_DIALOG_TYPE; ActivityTimeSelection branches on them to choose its
	 * header, its default time and its OK checks.
	 */
	public static final int END_TIME_ID = 1;
	public static final int START_TIME_ID = 0;
	public static final int TIME_INTERVAL_ID = 2;
	public static final String TIME_DIALOG_TYPE = "time_dialog";
	/**
	 * Extra holding a preset time for the dialog; a value of -1 is treated as no preset.
	 */
	public static final String TIME_TO_SET = "set_time";
	/**
	 * Day ids run consecutively, from Sunday at 6 to Saturday at 12.
	 */
	public static final int TBL_SATURDAY_INT = 12;
	public static final int TBL_FRIDAY_INT = 11;
	public static final int TBL_THURSDAY_INT = 10;
	public static final int TBL_WEDNESDAY_INT = 9;
	public static final int TBL_TUESDAY_INT = 8;
	public static final int TBL_MONDAY_INT = 7;
	public static final int TBL_SUNDAY_INT = 6;

	public static String MONDAY = "Monday";
	public static String TUESDAY = "Tuesday";
	public static String WEDNESDAY = "Wednesday";
	public static String THURSDAY = "Thursday";
	public static String FRIDAY = "Friday";
	public static String SATURDAY = "Saturday";
	public static String SUNDAY = "Sunday";

	/**
	 * Default hours for the time dialog, set into the 12-hour field: the end time defaults to 5 PM
	 * and the start time to 8 AM.
	 */
	public static final int end_time = 5;
	public static final int start_time = 8;

	/**
	 * Minimum gap, in minutes, required between a profile's start time and end time.
	 */
	public static final int INTERVAL_MIN = 10;

}
