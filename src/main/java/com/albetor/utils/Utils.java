/*
 * Holds shared constants and static helpers for the flash alert code. The time helpers produce and
 * compare "HH:mm:ss" strings that BroadcastNotifiation uses to space alerts. getStringtoNumbers
 * builds the pattern string FlashManager steps through, and batteryLevel reads the sticky battery
 * broadcast. The package helpers return null when a package is not installed.
 */
package com.albetor.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {

    public static final String PACKAGE_NAME = "com.albetor.flashalertspro2019";
    public static final String ID_FANPAGE = "YOUR_FANPAGE_ID";
    /**
     * Minimum spacing in seconds between flash alerts; BroadcastNotifiation flashes only when the
     * gap is strictly greater.
     */
    public static final int TWOTIMESFLASH= 10;

    public static final int COUNT_SHOW_ADS_FLOATING_BUTTON = 4;

    public static final int REQUEST_PERMISSIONS = 20;
    public static final int REQUEST_CODE_READ_PERMISSION = 100;
    public static final String PEMISSIONS_CAMERA = Manifest.permission.CAMERA;
    public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Step durations in milliseconds: flash levels 1 and 2 use the first two, and the floating
     * button's three blink modes use all three.
     */
    public static final long FLASH_LEVEL_1 = 200;
    public static final long FLASH_LEVEL_2 = 100;
    public static final long FLASH_LEVEL_3 =30;



    public static final class CodePackageName {
        /**
         * NotificationService compares each looked-up code with this value and sends no broadcast
         * on a match.
         */
        public static final int OTHER_NOTIFICATIONS_CODE = 100001;
    }

    /**
     * Returns the app's label, or null when the package is not installed.
     */
    public static String getNameFromPackageName(String packageName, Context context) {
        String name = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


    /*
    get time now
     */
    public static String getTimeNow() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour time with no date, in the default time zone, so spacing compares only the time
        // of day.
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
        return mdformat.format(calendar.getTime());
    }

    /**
     * Returns the seconds from oldTime to timeNow, both in "HH:mm:ss". It wraps past midnight, so
     * 23:59:50 to 00:00:05 gives 15. Equal times give 0.
     */
    public static long betweenTwoTimes(String oldTime, String timeNow) {
        long startDate = 0;
        long endDate = 0;
        long result = 0;
        // A time with no colon counts as 0 seconds. A colon with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        if (oldTime.contains(":")) {
            String[] arrayOldTime = oldTime.trim().split(":");
            int hour = Utils.parseInt(arrayOldTime[0]);
            int min = Utils.parseInt(arrayOldTime[1]);
            int second = Utils.parseInt(arrayOldTime[2]);
            startDate = hour * 3600 + min * 60 + second;
        }

        if (timeNow.contains(":")) {
            String[] arrayTimeNow = timeNow.trim().split(":");
            int hour = Utils.parseInt(arrayTimeNow[0]);
            int min = Utils.parseInt(arrayTimeNow[1]);
            int second = Utils.parseInt(arrayTimeNow[2]);
            endDate = hour * 3600 + min * 60 + second;


        }

        // For valid times the result stays within 0 to 86399, so gaps are measured modulo one day.
        if (endDate >= startDate) {
            result = endDate - startDate;
        } else {
            // the time passed midnight
            long dayValue = 86400;
            result = endDate + (dayValue - startDate);
        }
        return result;
    }


    /**
     * Trims first, so " 07" parses as 7; non-digits throw NumberFormatException.
     */
    private static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }


    /*
    lấy giá trị + số pin hiện tại
     */

    static String getStringtoNumbers(int batterNumbers) {
        // Repeats "10" once per count, so 3 gives "101010" and a count of zero or less gives no
        // characters. FlashManager treats '1' as off and '0' as torch.
        String numbers = "";
        for (int i = 0; i < batterNumbers; i++) {
            numbers += "10";
        }
        return numbers;
    }


    public static int batteryLevel(Context context) {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // Example: level 45 with scale 100 gives 45, and 7 of 50 gives 14. With no intent, both
        // are -1, which gives 100.
        return (int) (((float) level / (float) scale) * 100.0f);
    }


    /**
     * Returns the app icon, or null when the package is not installed.
     */
    public static Drawable getDrawableFromPackageName(String packageName, PackageManager packageManager) {
        Drawable icon = null;
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
            icon = packageManager.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }


}
