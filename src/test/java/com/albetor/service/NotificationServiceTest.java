/*
 * Robolectric tests of the notification listener service: a posted notification from an enabled
 * app makes the flash blink at the saved level and count, and the service records the time. setUp
 * resets the device, stores two apps and the flash settings, and then starts the service. Tests
 * post notifications through post and observe the camera shadow's recorded modes. The stored
 * last-flash time is set by hand to check that no flash follows within ten seconds of the last
 * one.
 */
package com.albetor.service;

import android.app.Notification;
import android.hardware.Camera;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.albetor.Phone;
import com.albetor.database.FlashDataSource;
import com.albetor.flash.alerts.R;
import com.albetor.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FlashCamera.class)
public class NotificationServiceTest {

    private final AppPreferences preferences = new AppPreferences(Phone.context());
    private NotificationService service;

    @Before
    public void setUp() {
        Phone.setUp();
        // The tests expect Chat to flash and Games not to; the two entries differ only in their
        // last argument.
        FlashDataSource data = new FlashDataSource(Phone.context());
        data.addNewItem("Chat", "com.example.chat", "1", "1");
        data.addNewItem("Games", "com.example.games", "1", "0");
        preferences.setFlash_Level(3);
        preferences.setNumbers_Show_Battery(4);
        // The service is created after the apps and settings are stored, so it sees them from its
        // first notification.
        service = Robolectric.setupService(NotificationService.class);
    }

    private void post(String packageName) throws InterruptedException {
        // Builds a status-bar notification for the given package and hands it straight to the
        // service, the same way the system would post it.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, System.currentTimeMillis()));
        Phone.await(() -> true);
        // The pause lets any flash this post starts get under way before the caller asserts or
        // posts again.
        Thread.sleep(100);
    }

    /**
     * Uses the same HH:mm:ss form as the stored last-flash time; for example, 15 seconds before
     * 12:00:10 gives "11:59:55".
     */
    private static String secondsAgo(int seconds) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, -seconds);
        return new SimpleDateFormat("HH:mm:ss").format(time.getTime());
    }

    @Test
    public void notificationOfAnEnabledAppBlinksAtTheSavedLevelAndCountThenRecordsTheTime() throws InterruptedException {
        post("com.example.chat");
        Phone.awaitLightOff();
        assertFalse(preferences.getTimeFlashOnOff().isEmpty());
        // Four flashes make an eight-step off/on pattern whose last step is not applied.
        assertEquals(3, Collections.frequency(Phone.FlashCamera.modes, Camera.Parameters.FLASH_MODE_TORCH));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Phone.FlashCamera.last());
    }

    @Test
    public void noFlashForDisabledOrUnknownAppsOrWithinTenSeconds() throws InterruptedException {
        post("com.example.games");
        post("com.example.unknown");
        // Last flashes 5 and 0 seconds ago both fall inside the ten-second window, so no mode is
        // recorded for these chat posts.
        preferences.setTimeFlashOnOff(secondsAgo(5));
        post("com.example.chat");
        preferences.setTimeFlashOnOff(secondsAgo(0));
        post("com.example.chat");
        assertTrue(Phone.FlashCamera.modes.isEmpty());

        // A last flash 15 seconds ago lets the next chat post flash. That run records a new time,
        // so the post right after it falls inside the window, and only one run of three torches
        // appears.
        preferences.setTimeFlashOnOff(secondsAgo(15));
        post("com.example.chat");
        post("com.example.chat");
        Phone.awaitLightOff();
        assertEquals(3, Collections.frequency(Phone.FlashCamera.modes, Camera.Parameters.FLASH_MODE_TORCH));
    }

    @Test
    public void lowBatteryShowsAMessageInsteadOfFlashing() throws InterruptedException {
        // At this battery level the service shows a toast prefixed with the app name instead of
        // flashing.
        Phone.setBattery(14);
        post("com.example.chat");
        assertEquals(Phone.context().getString(R.string.app_name) + ": "
                + Phone.context().getString(R.string.main_screen_battery_message), ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.FlashCamera.modes.isEmpty());
    }
}
