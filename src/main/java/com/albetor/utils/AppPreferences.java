/*
 * Wraps one private SharedPreferences file named "Setting" with a typed getter and setter per key.
 * Setters write through one editor made in the constructor and use apply, so the disk write is
 * asynchronous while reads see the new value at once. Within a process, instances opened by the
 * same name share one SharedPreferences. FlashManager and BroadcastNotifiation therefore see each
 * other's values, including the stop flags the flash loops poll.
 */
package com.albetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String setting = "Setting";

    private String loadingFirst = "loadingFirst";
    private String admobsFloatingButton = "interstitialFloatingButton";
    private String flashLevel = "flashLevel";
    private String numbers_Show_Battery = "numbers_show_battery";
    private String keyIncomingCall = "keyIncomingCall";
    private String key_Battery = "key_battery";
    private String status_Incoming_Call = "status_Incoming_Call";
    private String statusApp = "statusApp";
    private String statusFlashLevel = "statusFlashLevel";
    /**
     * The stored key is spelled differently from the field name; changing it would orphan times
     * already saved.
     */
    private String timeFlashOnOff = "timeFlashOnOf";
    public String showDialogADSNotifiation="showDialogADSNotifiation";

    public AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(setting, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    public int getLoadingFirst() {
        return sharedPreferences.getInt(loadingFirst, 0);
    }

    public void setLoadingFirst(int value) {
        editor.putInt(loadingFirst, value).apply();
    }

    public int getAdmobsFloatingButton() {
        return sharedPreferences.getInt(admobsFloatingButton, 1);
    }

    public void setAdmobsFloatingButton(int value) {
        editor.putInt(admobsFloatingButton, value).apply();
    }


    public int getFlash_Level() {
        // Defaults to level 1, the pattern with 200 ms steps.
        return sharedPreferences.getInt(flashLevel, 1);
    }

    public void setFlash_Level(int value) {
        editor.putInt(flashLevel, value).apply();
    }


    public int getNumbers_Show_Battery() {
        // Number of off-on pairs for Utils.getStringtoNumbers. The default 6 gives 5 torch pulses,
        // because FlashManager skips the final step.
        return sharedPreferences.getInt(numbers_Show_Battery, 6);
    }

    public void setNumbers_Show_Battery(int value) {
        editor.putInt(numbers_Show_Battery, value).apply();
    }


    public int getKeyIncomingCall() {
        return sharedPreferences.getInt(keyIncomingCall, 1);
    }

    public void setKeyIncomingCall(int value) {
        editor.putInt(keyIncomingCall, value).apply();
    }


    public int getKey_Battery() {
        return sharedPreferences.getInt(key_Battery, 15);
    }

    public void setKey_Battery(int value) {
        editor.putInt(key_Battery, value).apply();
    }


    /**
     * Stop flags for setupFlashContinuity, together with statusApp: it resets both to 0 and ends
     * once either reads 1.
     */
    public int getStatus_Incoming_Call() {
        return sharedPreferences.getInt(status_Incoming_Call, 0);
    }

    public void setStatus_Incoming_Call(int value) {
        editor.putInt(status_Incoming_Call, value).apply();
    }


    public int getStatusApp() {
        return sharedPreferences.getInt(statusApp, 0);
    }

    public void setStatusApp(int value) {
        editor.putInt(statusApp, value).apply();
    }


    public int getStatusFlashLevel() {
        // FlashManager writes 0 here when a pattern starts and stops the pattern once this reads
        // 1.
        return sharedPreferences.getInt(statusFlashLevel, 0);
    }

    public void setStatusFlashLevel(int value) {
        editor.putInt(statusFlashLevel, value).apply();
    }


    public String getTimeFlashOnOff() {
        // Holds an "HH:mm:ss" time from Utils.getTimeNow, which BroadcastNotifiation reads to
        // space alerts.
        return sharedPreferences.getString(timeFlashOnOff, "");
    }

    public void setTimeFlashOnOff(String value) {
        editor.putString(timeFlashOnOff, value).apply();
    }

    public int getShowDialogADSNotifiation() {
        return sharedPreferences.getInt(showDialogADSNotifiation, 0);
    }

    public void setShowDialogADSNotifiation(int value) {
        editor.putInt(showDialogADSNotifiation, value).apply();
    }



}
