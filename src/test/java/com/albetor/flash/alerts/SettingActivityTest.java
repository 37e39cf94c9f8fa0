/*
 * Robolectric tests of the settings screen as reached from the main screen's menu: the flash-level
 * button, the flash-count list, the link preferences, the toolbar's back button and the
 * low-battery case. Each test first resets the device through Phone.setUp. The camera is the
 * Phone.FlashCamera shadow, and its recorded modes, current playing thread and per-thread torch
 * counts are how the tests observe flashing. Flashing runs asynchronously, so tests wait with
 * Phone.await or Phone.awaitLightOff before they assert or clear the recorded modes.
 */
package com.albetor.flash.alerts;

import android.content.Intent;
import android.hardware.Camera;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.albetor.Phone;
import com.albetor.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FlashCamera.class)
public class SettingActivityTest {

    /**
     * Reads the same stored settings the activity writes, so the assertions check persisted values
     * rather than widget state.
     */
    private final AppPreferences preferences = new AppPreferences(Phone.context());

    @Before
    public void setUp() {
        Phone.setUp();
    }

    /** Opens the settings from the main screen's menu. */
    private SettingActivity open() {
        // The settings screen is built from the Intent the main screen really started, so the menu
        // wiring is covered too. Pending started activities are cleared first so that
        // getNextStartedActivity returns the one from this menu click.
        FlashAlertsActivity main = Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.menu_main_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Gives the drawable resource id the button's image was created from, so it can be compared
     * with R.drawable constants.
     */
    private static int icon(FloatingActionButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static String click(SettingActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void flashLevelButtonCyclesAndPlaysEachLevel() {
        SettingActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.setting_toolbar);
        assertEquals("Setting", toolbar.getTitle());
        FloatingActionButton button = activity.findViewById(R.id.setting_numbers_flash);
        assertEquals(R.drawable.ic_flash1, icon(button));
        // Opening the screen already plays the current level 1, so the test waits for the torch
        // before it starts cycling.
        Phone.await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(Phone.FlashCamera.last()));

        // The icon expected after each tap: levels go 1 to 2 to 3 and then wrap back to 1.
        int[] icons = {R.drawable.ic_flash2, R.drawable.ic_flash3, R.drawable.ic_flash1};
        for (int level = 0; level < icons.length; level++) {
            // The previous play must end before modes are cleared, so the wait on the next line
            // sees only the flash started by this tap.
            Phone.awaitLightOff();
            Phone.FlashCamera.modes.clear();
            button.performClick();
            assertEquals(icons[level], icon(button));
            // The stored level is the loop index plus 2, wrapped past 3; for example, index 2
            // gives 4, which wraps to 1.
            assertEquals(level + 2 > 3 ? 1 : level + 2, preferences.getFlash_Level());
            Phone.await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(Phone.FlashCamera.last()));
        }
        Phone.awaitLightOff();

        // The toolbar's navigation button is its ImageButton child, and clicking it must finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapWhileALevelPlaysEndsItAndTheNextLevelPlaysWhole() throws InterruptedException {
        // With ten flashes, the first play is still running when the button is tapped.
        preferences.setNumbers_Show_Battery(10);
        SettingActivity activity = open();
        Phone.await(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(Phone.FlashCamera.last()));
        Thread first = Phone.FlashCamera.thread;
        activity.findViewById(R.id.setting_numbers_flash).performClick();
        // The tap must end the thread playing the first level within a second.
        first.join(1000);
        assertFalse(first.isAlive());
        // The new level plays on a new thread, and its torch count shows it ran to the end.
        Phone.await(() -> Phone.FlashCamera.thread != first);
        Thread second = Phone.FlashCamera.thread;
        Phone.awaitLightOff();
        // Ten flashes make a 20-step off/on pattern whose last step is not applied.
        assertEquals(9, (int) Phone.FlashCamera.torches.get(second));
    }

    @Test
    public void numberListStoresTheCountAndLinksOpenTheirPages() {
        SettingActivity activity = open();
        ListPreference numbers = (ListPreference) activity.findPreference("pref_list_numbers");
        // Before any change, the list shows an entry starting with 6.
        assertTrue(numbers.getEntry().toString().startsWith("6"));
        // The change listener turns the list value into a stored count; here the value "2" becomes
        // 5, and the shown entry follows it.
        numbers.getOnPreferenceChangeListener().onPreferenceChange(numbers, "2");
        assertEquals(5, preferences.getNumbers_Show_Battery());
        assertTrue(numbers.getEntry().toString().startsWith("5"));

        assertEquals("https://www.facebook.com/100000000000000", click(activity, "pref_like_fanpage"));
        assertEquals("https://www.facebook.com/100000000000000", click(activity, "pref_messenger"));
        Phone.installApp("com.facebook.katana", "Facebook", false);
        assertEquals("fb://page/100000000000000", click(activity, "pref_like_fanpage"));
        assertEquals("fb://page/100000000000000", click(activity, "pref_messenger"));
        Phone.installApp("com.facebook.orca", "Messenger", false);
        assertEquals("fb://messaging/100000000000000", click(activity, "pref_messenger"));
        assertEquals(AboutActivity.class.getName(), click(activity, "pref_about"));
        Phone.awaitLightOff();
    }

    @Test
    public void lowBatteryShowsAMessageAndNoFlashButton() {
        // At this battery level the screen shows a toast, leaves the flash button without a click
        // listener and never touches the camera.
        Phone.setBattery(10);
        SettingActivity activity = open();
        assertEquals(activity.getString(R.string.main_screen_battery_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.setting_numbers_flash).hasOnClickListeners());
        assertTrue(Phone.FlashCamera.modes.isEmpty());
    }
}
