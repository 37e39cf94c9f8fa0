package com.albetor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.Utils;

/**
 * Blinks the flash while the phone rings, when the main screen's Call switch is on. Answering or
 * ending the call sets status_Incoming_Call to 1, which stops the blinking.
 */
public class BroadcastIncomingCall extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            // Same battery floor as for notifications.
            if (appPreferences.getKeyIncomingCall() == 1 && Utils.batteryLevel(context) >= 15) {
                final FlashManager flashManager = new FlashManager(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_1);
                        flashManager.releaseCamera();
                    }
                }).start();
            }
        } else {
            appPreferences.setStatus_Incoming_Call(1);
        }
    }
}
