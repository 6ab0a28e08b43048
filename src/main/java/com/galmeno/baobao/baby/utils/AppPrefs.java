/*
 * Reads and writes the app's small persisted settings in the private SharedPreferences file
 * "app_prefs", reached through the application context so that no accessor needs a Context
 * argument. Absent strings come back as null, while each boolean carries its own default. Writes
 * go through apply(). Schedule progress and the saved query array are stored as Gson JSON strings,
 * with one key for each schedule id.
 */
package com.galmeno.baobao.baby.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.pojo.UserScheduleProgress;
import com.google.gson.Gson;

/**
 * Values kept across launches, in one SharedPreferences file.
 */
public class AppPrefs {
    /**
     * Looks the file up on every call. The platform returns the same instance for a given name
     * within the process, so all helpers here share one in-memory map.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background. A
        // following read in the same process already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The device id the server issued. */
    public static String getDeviceId() {
        return getString("device_id");
    }

    public static void setDeviceId(String deviceId) {
        putString("device_id", deviceId);
    }

    public static String getPhoneNum() {
        return getString("phone_num");
    }

    public static void setPhoneNum(String phoneNum) {
        putString("phone_num", phoneNum);
    }

    public static String getOpenId() {
        return getString("open_id");
    }

    public static void setOpenId(String openId) {
        putString("open_id", openId);
    }

    public static String getUnionId() {
        return getString("union_id");
    }

    public static void setUnionId(String unionId) {
        putString("union_id", unionId);
    }

    /** True once after the app went to the background; reading it clears it. */
    public static boolean consumeBackground() {
        // The flag is cleared only when it was set. After one setBackground, successive calls
        // therefore return true, then false, then false.
        boolean background = prefs().getBoolean("background", false);
        if (background) {
            putBoolean("background", false);
        }
        return background;
    }

    public static void setBackground() {
        putBoolean("background", true);
    }

    /** The saved progress of a schedule, or null. */
    public static UserScheduleProgress getScheduleProgress(String scheduleId) {
        // The key depends on the schedule: id 42 reads "schedule_progress_42". A missing key
        // returns null without calling Gson.
        String json = getString("schedule_progress_" + scheduleId);
        return json != null ? new Gson().fromJson(json, UserScheduleProgress.class) : null;
    }

    public static void saveScheduleProgress(String scheduleId, UserScheduleProgress progress) {
        putString("schedule_progress_" + scheduleId, new Gson().toJson(progress));
    }

    public static boolean isTrainResultGuideVisible() {
        // Defaults to true, so the guide shows until false is stored through
        // setTrainResultGuideVisible.
        return prefs().getBoolean("train_result_guide", true);
    }

    public static void setTrainResultGuideVisible(boolean visible) {
        putBoolean("train_result_guide", visible);
    }

    /** The date the home popup was last shown. */
    public static String getHomepopTime() {
        return getString("homepop_time");
    }

    public static void setHomepopTime(String time) {
        putString("homepop_time", time);
    }

    /** The saved course query, or null when none was saved. */
    public static String[] getStringArray() {
        String json = getString("query_array");
        // Stored as a JSON array string. Saving a null array writes the JSON text null, which Gson
        // reads back as null, the same result as a missing key.
        return json != null ? new Gson().fromJson(json, String[].class) : null;
    }

    public static void saveStringArray(String[] array) {
        putString("query_array", new Gson().toJson(array));
    }

    public static String getNewestMsgId() {
        return getString("newest_msg_id");
    }

    public static void setNewestMsgId(String msgId) {
        putString("newest_msg_id", msgId);
    }

    /** The day a charge course detail was first opened. */
    public static String getDayFirstDetail() {
        return getString("day_first_detail");
    }

    public static void setDayFirstDetail(String day) {
        putString("day_first_detail", day);
    }

    /** Whether to warn before downloading without Wi-Fi. */
    public static boolean isNetTipsShown() {
        // Defaults to true, so with nothing stored the warning is on.
        return prefs().getBoolean("net_tips", true);
    }

    public static boolean isSwitchChecked() {
        // Defaults to false, unlike the train-result guide and net-tip flags, which start as true.
        return prefs().getBoolean("switch_checked", false);
    }

    public static void setSwitchChecked(boolean checked) {
        putBoolean("switch_checked", checked);
    }
}
