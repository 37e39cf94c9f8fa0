/*
 * Drives FlashAlertsActivity on the phone that Phone.setUp prepares, with FlashCamera recording
 * every flash mode set. Each test builds the activity and acts through clicks, broadcasts,
 * permission results or dialog buttons. It then checks what the activity left in AppPreferences,
 * the FlashDataSource rows, dialogs, toasts and camera modes. Phone.await waits for work off the
 * main thread while running the main looper.
 */
package com.albetor.flash.alerts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.Phone;
import com.albetor.database.FlashDataSource;
import com.albetor.service.NotificationService;
import com.albetor.utils.AppPreferences;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.TextView_Roboto_Light;
import com.albetor.views.adapters.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FlashCamera.class)
public class FlashAlertsActivityTest {

    private final AppPreferences preferences = new AppPreferences(Phone.context());

    @Before
    public void setUp() {
        // This must run before any activity is built, because it sets the flash and default SMS
        // app that start-up reads and empties camera records left by earlier tests.
        Phone.setUp();
    }

    private FlashAlertsActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // start-up dialogs and permission requests have happened by the time it returns.
        return Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
    }

    /** The first launch, once its scan of the installed apps has finished. */
    private FlashAlertsActivity startAfterScan() {
        FlashAlertsActivity activity = start();
        // A value of 1 marks the end of the first launch's app scan; reading the store before then
        // could see it partly filled.
        Phone.await(() -> preferences.getLoadingFirst() == 1);
        return activity;
    }

    private static int resId(Drawable drawable) {
        // Icons are compared by the resource id Robolectric records for each drawable, not by
        // pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private String string(int id) {
        return Phone.context().getString(id);
    }

    private static List<String> names(List<AppItem> items) {
        List<String> names = new ArrayList<>();
        for (AppItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void launcherOpensMainScreenAndAsksForCamera() {
        PackageManager packageManager = Phone.context().getPackageManager();
        Intent launcher = packageManager.getLaunchIntentForPackage(Phone.context().getPackageName());
        assertEquals(FlashAlertsActivity.class.getName(), launcher.getComponent().getClassName());
        FlashAlertsActivity activity = Robolectric.buildActivity(FlashAlertsActivity.class, launcher).setup().get();

        assertTrue(activity.switchcompatCall.isChecked());
        assertTrue(activity.switchcompatNormalMode.isChecked());
        assertFalse(activity.switchcompatSilentMode.isChecked());
        // The default battery floor is 15, shown as text and with the 20% icon; in the battery
        // dialog test, 75 shows the 80% icon.
        assertEquals("15%", activity.value_Battery.getText().toString());
        assertEquals(R.drawable.ic_battery_charging_20_black_24dp, resId(activity.imageView_Battery.getBackground()));
        assertEquals(View.VISIBLE, activity.loadMoreApps.getVisibility());
        assertEquals("Ad", activity.adViewStart.getText().toString());
        // Start-up asks for the camera with request code 20, the same code the denial below
        // answers with.
        assertEquals(20, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));

        // A denial shows the request's own message.
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ArrayList<View> found = new ArrayList<>();
        Phone.await(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, string(R.string.runtime_permissions_txt),
                    View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void withoutCameraFlashTheDialogClosesTheApp() {
        // This overrides the flash that Phone.setUp gave, before the activity is built, so
        // start-up finds no flash.
        shadowOf(Phone.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        FlashAlertsActivity activity = start();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.dialog_check_camera_title), dialog.getTitleView().getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        // The value stays 0, so without a flash the first launch never marks its scan done.
        assertEquals(0, preferences.getLoadingFirst());
    }

    @Test
    public void firstLaunchStoresLaunchableAppsThenAsksForNotificationAccess() {
        // Two user apps and two system apps are installed besides Messages from setUp. The
        // expected store keeps Notes among the user apps (getAllApps(1)) and Gallery and Messages
        // among the system ones (getAllApps(0)). It leaves out the Gmail and Chrome packages, for
        // which checkisEmmty reads 0.
        Phone.installApp("com.example.notes", "Notes", false);
        Phone.installApp("com.vendor.gallery", "Gallery", true);
        Phone.installApp("com.google.android.gm", "Gmail", false);
        Phone.installApp("com.android.chrome", "Chrome", true);
        FlashAlertsActivity activity = startAfterScan();

        FlashDataSource data = new FlashDataSource(activity);
        assertTrue(names(data.getAllApps(1)).contains("Notes"));
        assertTrue(names(data.getAllApps(0)).containsAll(Arrays.asList("Gallery", "Messages")));
        assertFalse(names(data.getAllApps(1)).contains("Gallery"));
        assertEquals(0, data.checkisEmmty("com.google.android.gm"));
        assertEquals(0, data.checkisEmmty("com.android.chrome"));
        // The scan stores the default SMS app with alerts on ("1") and other apps off ("0"), which
        // is why the SMS switch starts checked.
        assertEquals("1", data.get_Status_Package(Phone.SMS_APP));
        assertEquals("0", data.get_Status_Package("com.vendor.gallery"));
        assertTrue(activity.switchcompatSMS.isChecked());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings screen may be started from posted work, so the main looper runs until it
        // appears.
        Phone.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Later launches ask at once, until the app is an enabled listener.
        ShadowAlertDialog.reset();
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Listing the app's NotificationService component in this secure setting makes it an
        // enabled listener, after which a launch shows no prompt.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(activity, NotificationService.class).flattenToString());
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void launchDialogsShowWhenTheCounterReadsThreeFiveAndMultiplesOfSeven() {
        List<String> shown = new ArrayList<>();
        for (int launch = 1; launch <= 8; launch++) {
            // Shown dialogs pile up across launches, so only those after this launch's starting
            // count are examined.
            int before = ShadowDialog.getShownDialogs().size();
            if (launch == 1) {
                startAfterScan();
            } else {
                start();
            }
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (Dialog dialog : dialogs.subList(before, dialogs.size())) {
                // Launch dialogs are told apart from other dialogs, such as the notification
                // access prompt, by their title.
                if (dialog instanceof MaterialDialog && string(R.string.ads_messeger)
                        .equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                    shown.add(launch + ": " + ((MaterialDialog) dialog).getContentView().getText());
                }
            }
        }
        // Launch 4 is expected to show the ad notice, launch 6 the feedback request and launch 8
        // the flash-off notice. Each launch number is one more than the matching count in the
        // test's name.
        assertEquals(Arrays.asList("4: " + string(R.string.messeger_admobs), "6: " + string(R.string.messeger_feeback),
                "8: " + string(R.string.messeger_off_flash)), shown);
    }

    @Test
    public void floatingButtonStepsThroughTorchBlinksAndOff() throws InterruptedException {
        FlashAlertsActivity activity = start();
        // These are the icons after each of the first four taps: a steady torch, then three blink
        // patterns; a fifth tap turns the light off.
        int[] icons = {R.drawable.ic_flash1_basic, R.drawable.ic_flash1, R.drawable.ic_flash2, R.drawable.ic_flash3};
        // Holds the thread of the blink loop started by the previous tap, so the next tap can
        // check that this loop ended.
        Thread loop = null;
        for (int tap = 0; tap < icons.length; tap++) {
            activity.mainFloatingButton.performClick();
            assertEquals(icons[tap], resId(activity.mainFloatingButton.getDrawable()));
            Phone.await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(Phone.FlashCamera.last()));
            if (tap > 0) {
                // The blinking loop has started: it cleared the stop flag.
                Phone.await(() -> preferences.getStatusApp() == 0);
                // The tap ended the loop before it, and this one blinks on after that loop's end.
                if (loop != null) {
                    loop.join(1000);
                    assertFalse(loop.isAlive());
                }
                int steps = Phone.FlashCamera.modes.size();
                // More than two further mode changes, for example on, off and on again, show that
                // the new loop is blinking.
                Phone.await(() -> Phone.FlashCamera.modes.size() > steps + 2);
                // This is read after the wait, so it is the thread of this tap's loop.
                loop = Phone.FlashCamera.thread;
            }
            // The tap counter starts at 1, so the third tap reaches 4 and shows the interstitial.
            assertEquals(tap < 2 ? 0 : 1, ShadowToast.shownToastCount());
        }
        activity.mainFloatingButton.performClick();
        assertEquals(R.drawable.ic_flash1_black, resId(activity.mainFloatingButton.getDrawable()));
        assertEquals(string(R.string.click_admobs), ShadowToast.getTextOfLatestToast());
        // The light must end off and stay off for 400 ms, so the last blink loop has stopped.
        Phone.awaitLightOff();
        // The counter starts at 1 and each of the five taps adds one: 1 + 5 = 6.
        assertEquals(6, preferences.getAdmobsFloatingButton());
    }

    @Test
    public void floatingButtonOnLowBatteryOnlyWarns() {
        // 14 is one below the default floor of 15, so the tap only warns: the icon does not
        // change, the counter does not step and no camera mode is set.
        Phone.setBattery(14);
        FlashAlertsActivity activity = start();
        activity.mainFloatingButton.performClick();

        assertEquals(string(R.string.main_screen_battery_message), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_flash1_black, resId(activity.mainFloatingButton.getDrawable()));
        assertEquals(1, preferences.getAdmobsFloatingButton());
        assertTrue(Phone.FlashCamera.modes.isEmpty());
    }

    @Test
    public void ringerSwitchesKeepOneModeAndSilentAsksForDoNotDisturbAccess() {
        FlashAlertsActivity activity = start();
        AudioManager audio = activity.getSystemService(AudioManager.class);

        activity.switchcompatVibrateMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(activity.switchcompatNormalMode.isChecked());

        activity.switchcompatSilentMode.performClick();
        // Without do-not-disturb access, the silent switch opens the policy access settings for a
        // result; the ringer stays on vibrate even though the silent switch shows checked.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(activity.switchcompatVibrateMode.isChecked());
        assertTrue(activity.switchcompatSilentMode.isChecked());

        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        activity.switchcompatNormalMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        activity.switchcompatSilentMode.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    /**
     * Sends a phone state broadcast as the system would, and one await pass runs the main looper
     * so receivers see it before this returns.
     */
    private void phoneState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        Phone.context().sendBroadcast(intent);
        Phone.await(() -> true);
    }

    @Test
    public void callSwitchMakesARingingCallBlinkUntilAnswered() throws InterruptedException {
        FlashAlertsActivity activity = start();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing with the Call switch on by default makes the torch come on.
        Phone.await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(Phone.FlashCamera.last()));
        // Off-hook counts as a non-ringing state, so the receiver sets the call status to 1, which
        // ends the blinking.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        Phone.awaitLightOff();

        activity.switchcompatCall.performClick();
        assertEquals(0, preferences.getKeyIncomingCall());
        Phone.FlashCamera.modes.clear();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Gives any thread the receiver might start time to set a mode before the check.
        Thread.sleep(300);
        assertTrue(Phone.FlashCamera.modes.isEmpty());
    }

    @Test
    public void smsSwitchTurnsAlertsOfTheDefaultSmsAppOffAndOn() {
        // The SMS app's row exists only once the scan has stored it, hence startAfterScan.
        FlashAlertsActivity activity = startAfterScan();
        FlashDataSource data = new FlashDataSource(activity);

        activity.switchcompatSMS.performClick();
        assertEquals("0", data.get_Status_Package(Phone.SMS_APP));
        activity.switchcompatSMS.performClick();
        assertEquals("1", data.get_Status_Package(Phone.SMS_APP));
    }

    @Test
    public void batteryDialogKeepsTheBarWithinTenTo98AndSavesOnlyOnSave() {
        FlashAlertsActivity activity = start();
        activity.settting_battery.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.getCustomView().findViewById(R.id.dialog_SeekBar_Battery);
        TextView value = dialog.getCustomView().findViewById(R.id.dialog_Value_Battery);
        assertEquals(15, bar.getProgress());

        bar.setProgress(5);
        // Values below 10 are raised to 10 and the label follows, so 5 shows as 10%.
        assertEquals(10, bar.getProgress());
        assertEquals("10%", value.getText().toString());
        bar.setProgress(100);
        assertEquals(98, bar.getProgress());
        bar.setProgress(75);
        // Only the positive button stores the value and refreshes the main screen's text and icon.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(75, preferences.getKey_Battery());
        assertEquals("75%", activity.value_Battery.getText().toString());
        assertEquals(R.drawable.ic_battery_charging_80_black_24dp, resId(activity.imageView_Battery.getBackground()));

        activity.settting_battery.performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.getCustomView().findViewById(R.id.dialog_SeekBar_Battery)).setProgress(30);
        // The negative button drops the moved value, so the floor and label stay at 75.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(75, preferences.getKey_Battery());
        assertEquals("75%", activity.value_Battery.getText().toString());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        FlashAlertsActivity activity = start();
        activity.onBackPressed();
        assertEquals(string(R.string.main_screen_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moves the main looper's clock four seconds ahead, past the three-second window, so the
        // next back counts as a first press again.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customTextViewsLoadTheirFontsFromAssets() {
        // Each custom view's typeface is compared with a plain TextView's and with the other's, so
        // each must load a font of its own.
        Object plain = new TextView(Phone.context()).getTypeface();
        assertNotEquals(plain, new TextView_Roboto_Bold(Phone.context()).getTypeface());
        assertNotEquals(plain, new TextView_Roboto_Light(Phone.context()).getTypeface());
        assertNotEquals(new TextView_Roboto_Bold(Phone.context()).getTypeface(),
                new TextView_Roboto_Light(Phone.context()).getTypeface());
    }
}
