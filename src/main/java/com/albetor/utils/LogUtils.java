/*
 * Logs through android.util.Log under one tag at four levels, passing the text "null" in place of
 * a null message; the CAN_LOG constant gates every call.
 */
package com.albetor.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "VM Flash";
    /**
     * Setting this to false silences all four methods.
     */
    private static final boolean CAN_LOG = true;

    public static void logInfo(String message) {
        if (CAN_LOG) {
            Log.i(TAG, null == message ? "null" : message);
        }
    }

    public static void logWarning(String message) {
        if (CAN_LOG) {
            Log.w(TAG, null == message ? "null" : message);
        }
    }

    public static void logDebug(String message) {
        if (CAN_LOG) {
            Log.d(TAG, null == message ? "null" : message);
        }
    }

    public static void logError(String message) {
        if (CAN_LOG) {
            Log.e(TAG, null == message ? "null" : message);
        }
    }

}
