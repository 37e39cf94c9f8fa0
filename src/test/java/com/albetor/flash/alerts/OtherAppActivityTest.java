/*
 * Tests the screen that lists stored apps in tabs, opened from the main screen's more-apps entry.
 * open() runs a first launch, waits for its app scan, clicks the entry and builds OtherAppActivity
 * from the intent that click started. Lists are read once loaded() sees every adapter row laid
 * out. Switch taps go through touch(), and their effect is checked in the FlashDataSource rows.
 */
package com.albetor.flash.alerts;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.albetor.Phone;
import com.albetor.database.FlashDataSource;
import com.albetor.fragments.FragmentInstalled;
import com.albetor.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.FlashCamera.class)
public class OtherAppActivityTest {

    private FlashDataSource data;

    @Before
    public void setUp() {
        Phone.setUp();
        data = new FlashDataSource(Phone.context());
    }

    /** Opens "more apps" from the main screen once the first launch has scanned the apps. */
    private OtherAppActivity open() {
        FlashAlertsActivity main = Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
        // Clicking before the scan ends starts nothing, as the last test shows, so the wait comes
        // first.
        Phone.await(() -> new AppPreferences(main).getLoadingFirst() == 1);
        // Clears earlier starts so the next one read is the one from the click.
        shadowOf(main).clearNextStartedActivities();
        main.loadMoreApps.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherAppActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the screen whatever the main screen put in it.
        return Robolectric.buildActivity(OtherAppActivity.class, intent).setup().get();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are read, which is every row once loaded() has returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_app_name)).getText().toString());
        }
        return names;
    }

    private static RecyclerView loaded(OtherAppActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The list fills from posted work; equal child and item counts mean every row is laid out.
        Phone.await(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /** A tap on the view, delivered through its window as the screen delivers it. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Aims one pixel inside the view's top-left corner, in window coordinates, so the root
        // routes a real down and up to this view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        // Runs the main looper so click handlers posted by the touch have run.
        Phone.await(() -> true);
    }

    @Test
    public void tabsListStoredAppsWhoseSwitchesStoreTheirStatus() {
        Phone.installApp("com.example.notes", "Notes", false);
        Phone.installApp("com.example.alarm", "alarm", false);
        Phone.installApp("com.example.old", "Old", false);
        Phone.installApp("com.vendor.gallery", "Gallery", true);
        OtherAppActivity activity = open();
        assertEquals(activity.getString(R.string.main_screen_other_app), activity.getSupportActionBar().getTitle());
        assertEquals("Ad", activity.othersAdView.getText().toString());

        RecyclerView installed = loaded(activity, R.id.installed_RecyclerView);
        List<String> names = rows(installed);
        // The order ignores case: "alarm" comes before "Notes" since a precedes n, whereas a
        // case-sensitive order would put "N" (78) before "a" (97).
        assertTrue(names.indexOf("alarm") < names.indexOf("Notes"));
        // Gallery is a system app, so it shows only in the system tab, together with Messages.
        assertFalse(names.contains("Gallery"));
        assertTrue(rows(loaded(activity, R.id.system_RecyclerView)).containsAll(Arrays.asList("Gallery", "Messages")));

        boolean loadingShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A loading dialog is recognised by a custom view holding dialog_loading_text; one
            // must have been shown and closed by now.
            loadingShown |= dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getCustomView() != null
                    && ((MaterialDialog) dialog).getCustomView().findViewById(R.id.dialog_loading_text) != null
                    && !dialog.isShowing();
        }
        assertTrue(loadingShown);

        View notes = installed.getChildAt(names.indexOf("Notes"));
        touch(notes.findViewById(R.id.item_app_switchcompat));
        // Notes starts stored as "0", so one tap writes "1" and a second writes "0".
        assertEquals("1", data.get_Status_Package("com.example.notes"));
        touch(notes.findViewById(R.id.item_app_switchcompat));
        assertEquals("0", data.get_Status_Package("com.example.notes"));

        // A recycled row writes only for the app it shows: for an app whose icon is gone, and
        // after a touch that became a scroll.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.old");
        // Old's package is gone, so this binds Notes' row holder to an app without an icon, and
        // the tap that follows must not change Notes.
        installed.getAdapter().bindViewHolder(installed.getChildViewHolder(notes), names.indexOf("Old"));
        touch(notes.findViewById(R.id.item_app_switchcompat));
        assertEquals("0", data.get_Status_Package("com.example.notes"));
        View alarm = installed.getChildAt(names.indexOf("alarm"));
        long now = SystemClock.uptimeMillis();
        View alarmSwitch = alarm.findViewById(R.id.item_app_switchcompat);
        alarmSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down followed by a cancel is a touch that became a scroll. After Notes is set to "1"
        // and the alarm row is rebound to Notes, alarm's status must still read "0".
        alarmSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        data.update_Status_Package("com.example.notes", "1");
        installed.getAdapter().bindViewHolder(installed.getChildViewHolder(alarm), names.indexOf("Notes"));
        assertEquals("0", data.get_Status_Package("com.example.alarm"));
    }

    @Test
    public void rowsOfRemovedAppsAreDeletedAndNewAppsAreScanned() {
        Phone.installApp("com.example.old", "Old", false);
        Robolectric.buildActivity(FlashAlertsActivity.class).setup();
        Phone.await(() -> new AppPreferences(Phone.context()).getLoadingFirst() == 1);
        shadowOf(Phone.context().getPackageManager()).deletePackage("com.example.old");
        Phone.installApp("com.example.maps", "Maps", false);
        // Like the Gmail and Chrome packages in the main screen test, the YouTube package is
        // expected to stay out of the list.
        Phone.installApp("com.google.android.youtube", "YouTube", false);
        OtherAppActivity activity = open();

        List<String> names = rows(loaded(activity, R.id.installed_RecyclerView));
        assertTrue(names.contains("Maps"));
        assertFalse(names.contains("YouTube"));
        // Old still shows in the opened list, while its stored row is already gone.
        assertTrue(names.contains("Old"));
        assertEquals(0, data.checkisEmmty("com.example.old"));
    }

    @Test
    public void searchAndSelectAllWorkOnTheListedApps() {
        Phone.installApp("com.example.notes", "Notes", false);
        Phone.installApp("com.example.alarm", "Alarm", false);
        OtherAppActivity activity = open();
        RecyclerView installed = loaded(activity, R.id.installed_RecyclerView);
        FragmentInstalled fragment = null;
        // Finds the installed tab's fragment so its search and menu can be driven directly.
        for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
            if (each instanceof FragmentInstalled) {
                fragment = (FragmentInstalled) each;
            }
        }

        int all = installed.getAdapter().getItemCount();
        // The query matches ignoring case, so "NOT" keeps only Notes.
        fragment.onQueryTextChange("NOT");
        assertEquals(Arrays.asList("Notes"), rows(loaded(activity, R.id.installed_RecyclerView)));
        fragment.onQueryTextChange("");
        assertEquals(all, installed.getAdapter().getItemCount());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_select_all));
        assertEquals(activity.getString(R.string.fragment_select_all), ShadowToast.getTextOfLatestToast());
        assertEquals("1", data.get_Status_Package("com.example.notes"));
        assertEquals("1", data.get_Status_Package("com.example.alarm"));
        assertEquals("1", data.get_Status_Package(Phone.SMS_APP));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_unselect_all));
        assertEquals("0", data.get_Status_Package("com.example.notes"));
        // The SMS app is a system app outside this tab, so it keeps its "1".
        assertEquals("1", data.get_Status_Package(Phone.SMS_APP));
        loaded(activity, R.id.installed_RecyclerView);
    }

    @Test
    public void upAndBackLeaveWithAnInterstitial() {
        OtherAppActivity activity = open();
        // The home item leaves through the interstitial, which shows here as its toast.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.click_admobs), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Built without the main screen's intent, so back is checked on its own.
        OtherAppActivity again = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(activity.getString(R.string.click_admobs), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensOnlyAfterTheFirstScan() {
        // Without a flash the first launch's scan never completes, so the click must start
        // nothing.
        shadowOf(Phone.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        FlashAlertsActivity main = Robolectric.buildActivity(FlashAlertsActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.loadMoreApps.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
