/*
 * Turns a notification code broadcast by NotificationService into a flash pattern. onReceive
 * builds fresh helpers for each broadcast and drops the event unless more than Utils.TWOTIMESFLASH
 * seconds have passed since the stored flash time. changedNotification maps the code to a package
 * and shows a toast instead when the battery is below 15 percent. It flashes only for packages
 * whose stored status is 1. The pattern runs on a new thread and then posts to handler, which
 * records the end time and turns off and releases the camera.
 */
package com.albetor.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.albetor.database.FlashDataSource;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;
import com.albetor.views.toasty.Toasty;
import com.wang.avi.R;

public class BroadcastNotifiation extends BroadcastReceiver {

    private FlashDataSource dataSource;
    private AppPreferences appPreferences;
    private FlashManager flashManager;


    /**
     * Runs on the thread whose looper it was built on. Its message marks the end of a pattern, so
     * the next alert is spaced from the end as well as from the start.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            appPreferences.setTimeFlashOnOff(Utils.getTimeNow());
            flashManager.turnOffFlash();
            flashManager.releaseCamera();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        dataSource = new FlashDataSource(context);
        appPreferences = new AppPreferences(context);
        flashManager = new FlashManager(context);
        // The key must match the one NotificationService puts; -1 is used when the extra is
        // absent.
        int codeNotifiation = intent.getIntExtra("Notification Code", -1);

        // Example: stored 12:00:05 and now 12:00:12 give 7 seconds, so the alert is only logged.
        // Now 12:00:20 gives 15, which is above 10, so it flashes.
        if (Utils.betweenTwoTimes(appPreferences.getTimeFlashOnOff(), Utils.getTimeNow()) > Utils.TWOTIMESFLASH && appPreferences.getTimeFlashOnOff() != null) {
            LogUtils.logInfo("Orin > 10: " + appPreferences.getTimeFlashOnOff() + " -> " + Utils.getTimeNow());
            changedNotification(codeNotifiation, context);
        } else {
            LogUtils.logInfo("Orin < 10: " + appPreferences.getTimeFlashOnOff() + " -> " + Utils.getTimeNow());

        }

    }

    private void changedNotification(int codeNotifiation, final Context context) {

        // Null means no app is stored for this code, so nothing happens.
        String packageName = dataSource.getPackageNamefromCode(codeNotifiation);

        if (packageName != null) {

            /*
            low battery: show a message instead of flashing
             */
            String batteryMessage = context.getResources().getString(com.albetor.flash.alerts.R.string.main_screen_battery_message);
            if (Utils.batteryLevel(context) < 15) {
                Toasty.success(context, context.getResources().getString(R.string.app_name) + ": " + batteryMessage, Toast.LENGTH_LONG, false).show();
            } else {
                String statusPackage = dataSource.get_Status_Package(packageName);
                // The stored status must be numeric text, or parseInt throws.
                int status = Integer.parseInt(statusPackage.trim());
                if (status == 1) {
                    LogUtils.logInfo("Orin ProVL: " + String.valueOf(codeNotifiation) + " : " + packageName);
                    int flashLevel = appPreferences.getFlash_Level();
                    // Recorded at the start too, so alerts that arrive while this pattern runs
                    // are spaced from it.
                    appPreferences.setTimeFlashOnOff(Utils.getTimeNow());
                    setFlashOn(flashLevel);
                }
            }


        }
    }

    private void setFlashOn(final int flashLevel) {

        // Each level runs on its own thread because the pattern sleeps between steps, and a level
        // outside 1 to 3 starts nothing. The empty message is sent only after the pattern method
        // returns, so cleanup waits for it.
        switch (flashLevel) {
            case 1:

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_1(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case 2:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_2(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case 3:

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_3(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(0);
                    }
                }).start();


                break;
        }


    }


}
