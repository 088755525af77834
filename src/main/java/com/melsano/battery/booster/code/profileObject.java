/*
 * Carries one profile as plain text fields between the table, the form and the list.
 * ActivityAddProfile fills every field it saves. The copies that MainActivity builds for the list
 * fill only id, name, state and times and leave the rest null. No field is checked or converted
 * here, so each reader parses the text itself.
 */
package com.melsano.battery.booster.code;

/**
 * One sound profile, a row of the profile table. Every value is kept as the text the table stores.
 */
public class profileObject {

    /**
     * For a new profile, a random UUID string given by ActivityAddProfile; the profile is found,
     * updated, rescheduled and stopped by it.
     */
    private String profile_id;
    private String profile_name;
    /**
     * Compared with Constants.STATE_on to decide whether the repeating alarm runs; a new profile
     * is saved as "0".
     */
    private String profile_on_off;
    /**
     * The five volume fields hold seek bar progress as text, counted in steps of the matching
     * audio stream from 0 to that stream's maximum.
     */
    private String media_other_sound;
    private String ringtone;
    private String notification;
    private String system;
    private String alram;
    /**
     * Vibration, wifi, data traffic, bluetooth, auto rotate, GPS and auto sync each hold "1" for
     * on and "0" for off.
     */
    private String vibration;
    private String wifi;
    private String data_traffic;
    private String bluetooth;
    /**
     * Brightness progress from 0 to 100, as text.
     */
    private String brightness;
    /**
     * File path read from the MediaStore DATA column of the picked image, or "" when none was
     * picked.
     */
    private String wallpaper;
    private String autoRoate;
    private String gps;
    private String autoSync;
    /**
     * The three tone fields hold a picked URI as text, or "" when none was picked.
     */
    private String ringtoneTone;
    private String notificationTone;
    private String alramTone;
    /**
     * Milliseconds since midnight as text; "-1" means no time was chosen.
     */
    private String startTime;
    private String endTime;
    /**
     * Each day holds its Calendar.DAY_OF_WEEK number as text when chosen, for example "2" for
     * Monday, or "0" when not.
     */
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String sun;
    private String profileSchedule;
    private String days;

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public String getProfile_on_off() {
        return profile_on_off;
    }

    public void setProfile_on_off(String profile_on_off) {
        this.profile_on_off = profile_on_off;
    }

    public String getMedia_other_sound() {
        return media_other_sound;
    }

    public void setMedia_other_sound(String media_other_sound) {
        this.media_other_sound = media_other_sound;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getAlram() {
        return alram;
    }

    public void setAlram(String alram) {
        this.alram = alram;
    }

    public String getVibration() {
        return vibration;
    }

    public void setVibration(String vibration) {
        this.vibration = vibration;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getData_traffic() {
        return data_traffic;
    }

    public void setData_traffic(String data_traffic) {
        this.data_traffic = data_traffic;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getAutoRoate() {
        return autoRoate;
    }

    public void setAutoRoate(String autoRoate) {
        this.autoRoate = autoRoate;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getAutoSync() {
        return autoSync;
    }

    public void setAutoSync(String autoSync) {
        this.autoSync = autoSync;
    }

    public String getRingtoneTone() {
        return ringtoneTone;
    }

    public void setRingtoneTone(String ringtoneTone) {
        this.ringtoneTone = ringtoneTone;
    }

    public String getNotificationTone() {
        return notificationTone;
    }

    public void setNotificationTone(String notificationTone) {
        this.notificationTone = notificationTone;
    }

    public String getAlramTone() {
        return alramTone;
    }

    public void setAlramTone(String alramTone) {
        this.alramTone = alramTone;
    }

    /**
     * Handed as text to ProfileActivationMethod when the profile is scheduled.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getProfileSchedule() {
        return profileSchedule;
    }

    public String getDays() {
        return days;
    }
}
