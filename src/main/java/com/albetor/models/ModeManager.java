/*
 * Keeps three switches in step with the device ringer mode and lets the user change that mode
 * through them. init clears all three switches, checks the one matching
 * AudioManager.getRingerMode(), and only then attaches the listeners. Each listener acts only when
 * its switch turns on: it unchecks the other two and applies its mode. The context must be an
 * Activity, because the AudioManager lookups and the settings request cast it. Silent mode on API
 * 23 and up needs notification policy access.
 */
package com.albetor.models;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

public class ModeManager {

    private Context context;
    /**
     * Request code passed to startActivityForResult when the Do Not Disturb access screen opens;
     * the hosting Activity gets it back in onActivityResult.
     */
    public static final int ON_DO_NOT_DISTURB_CALLBACK_CODE = 90;

    public ModeManager(Context context) {
        this.context = context;
    }

    public void init(SwitchCompat normalMode,
                     SwitchCompat vibrateMode,
                     SwitchCompat silentMode) {
        // Clearing first leaves at most one switch checked. Listeners come last so the setChecked
        // calls in the first two steps change no ringer mode.
        resetallMode(normalMode, vibrateMode, silentMode);
        checkSetModeSystem(normalMode, vibrateMode, silentMode);
        listenerEventModeItem(normalMode, vibrateMode, silentMode);
    }

    private void resetallMode(SwitchCompat normalMode,
                              SwitchCompat vibrateMode,
                              SwitchCompat silentMode) {
        vibrateMode.setChecked(false);
        normalMode.setChecked(false);
        silentMode.setChecked(false);
    }

    private void checkSetModeSystem(SwitchCompat normalMode,
                                    SwitchCompat vibrateMode,
                                    SwitchCompat silentMode) {
        int modeAndroid = getModeAndroid();
        if (modeAndroid == AudioManager.RINGER_MODE_VIBRATE) {
            vibrateMode.setChecked(true);
        } else if (modeAndroid == AudioManager.RINGER_MODE_NORMAL) {
            normalMode.setChecked(true);

        } else if (modeAndroid == AudioManager.RINGER_MODE_SILENT) {
            silentMode.setChecked(true);
        }

    }


    private void listenerEventModeItem(final SwitchCompat normalMode,
                                       final SwitchCompat vibrateMode,
                                       final SwitchCompat silentMode) {
        normalMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the turn-on event is handled; unchecking by hand changes nothing, so all
                // three switches can end up off. Unchecking the other two fires their listeners
                // with false, which they ignore. setChecked(true) repeats the current state, so it
                // fires no listener.
                if (b) {
                    vibrateMode.setChecked(false);
                    silentMode.setChecked(false);
                    normalMode.setChecked(true);
                    setNormalMode();
                }
            }
        });

        vibrateMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    normalMode.setChecked(false);
                    silentMode.setChecked(false);
                    vibrateMode.setChecked(true);
                    setVibratetMode();
                }
            }
        });

        silentMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    normalMode.setChecked(false);
                    vibrateMode.setChecked(false);
                    silentMode.setChecked(true);
                    setSilentMode();
                }
            }
        });
    }


    /**
     * A missing AudioManager is reported as silent, which makes init check the silent switch.
     */
    private int getModeAndroid() {
        AudioManager audioManager = (AudioManager) ((Activity) context)
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.getRingerMode();
        }
        return AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Normal and vibrate are set directly with no access check; a null AudioManager makes either
     * call do nothing.
     */
    private void setNormalMode() {
        AudioManager audioManager = (AudioManager) ((Activity) context)
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    private void setVibratetMode() {
        AudioManager audioManager = (AudioManager) ((Activity) context)
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
    }

    /**
     * Before API 23 silent is set directly; from 23 on, the method below decides. A
     * SecurityException from setRingerMode is caught and leaves the ringer unchanged.
     */
    private void setSilentMode() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else {
                requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp();
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Sets silent when notification policy access is granted. Otherwise it opens the system screen
     * where the user grants it, with ON_DO_NOT_DISTURB_CALLBACK_CODE, and changes no mode in that
     * branch. The inner SDK check keeps the API 23 calls guarded.
     */
    @TargetApi(23)
    private void requestForDoNotDisturbPermissionOrSetDoNotDisturbForApi23AndUp() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                ((Activity) context).startActivityForResult(intent, ON_DO_NOT_DISTURB_CALLBACK_CODE);
            }
        }
    }


}
