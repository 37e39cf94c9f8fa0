/*
 * A preference screen, built from R.xml.setting, placed inside a custom layout with a toolbar and
 * a floating button. Its rows open a page, a message link or the about screen, and choose how many
 * times the flash pattern repeats. The floating button cycles the flash level 1→2→3→1, stores the
 * level, and plays that level's pattern on a new worker thread. When a worker finishes, it posts
 * its pattern number to a main-thread Handler, which turns the flash off only if no newer pattern
 * has started. The toolbar and the button are found only in the setContentView override, so they
 * must be set before onCreate's setInitialConfiguration and loadingData use them.
 */
package com.albetor.flash.alerts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.Utils;
import com.albetor.views.toasty.Toasty;

public class SettingActivity extends PreferenceActivity {

    /**
     * Set in the setContentView override and null before it runs.
     */
    private Toolbar myToolbar;

    /**
     * Found in the wrapper layout during setContentView. It gets a click listener only when the
     * battery level is 15 or more.
     */
    private FloatingActionButton setting_numbers_flash;

    private AppPreferences appPreferences;

    private FlashManager flashManager;

    /**
     * A list whose selected index is the stored repeat count minus 3.
     */
    private ListPreference pref_list_numbers;

    private Preference pref_like_fanpage;

    private Preference pref_messenger;

    private Preference pref_about;

    /** Counts the patterns played, so only the newest one's end switches the flash off. */
    private int countPattern = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        // Depends on myToolbar, which the setContentView override must already have set; otherwise
        // this line throws a NullPointerException.
        setInitialConfiguration();
        appPreferences = new AppPreferences(SettingActivity.this);
        flashManager = new FlashManager(SettingActivity.this);
        pref_like_fanpage = findPreference("pref_like_fanpage");
        pref_messenger = findPreference("pref_messenger");
        pref_list_numbers = (ListPreference) findPreference("pref_list_numbers");
        pref_about = findPreference("pref_about");
        onClickListener();
        // Runs last, because it needs appPreferences, flashManager and the floating button to be
        // ready.
        loadingData();
    }

    private void onClickListener() {
        pref_like_fanpage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each click builds a fresh intent, so which target opens depends on what is
                // installed at that moment.
                startActivity(openFanpage(SettingActivity.this));
                return true;
            }
        });

        pref_messenger.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(launchMessage(SettingActivity.this));
                return true;
            }
        });

        // The stored count is mapped to a list index by subtracting 3, so a count of 5 selects
        // index 2. A stored count below 3 gives a negative index.
        pref_list_numbers.setValueIndex(appPreferences.getNumbers_Show_Battery() - 3);

        pref_list_numbers.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value is parsed as an entry index, and the count stored is the leading
                // number of that entry's label. For example, value "2" with a label beginning "5 "
                // stores 5. The index is then selected again on the next line.
                appPreferences.setNumbers_Show_Battery(result_Numbers_ShowBattery(newValue.toString()));
                pref_list_numbers.setValueIndex(Integer.parseInt(newValue.toString()));
                return true;
            }
        });

        pref_about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;
            }
        });
    }

    // Reads the leading number of the selected entry's label
    private int result_Numbers_ShowBattery(String result) {
        // Picks the label at the index given by result. The text before the first space must parse
        // as an integer, or Integer.parseInt throws NumberFormatException.
        String string_value = String.valueOf(pref_list_numbers.getEntries()
                [Integer.parseInt(result)]);
        return Integer.parseInt(string_value.split(" ")[0]);

    }

    private void loadingData() {
        // At a battery level below 15, only a message is shown. The button gets no listener and no
        // pattern plays on opening.
        if (Utils.batteryLevel(this) < 15)
            Toasty.success(this, getString(R.string.main_screen_battery_message),
                    Toast.LENGTH_LONG, false).show();

        else {
            setupButton();
            onClickSetting();
        }
    }

    private void onClickSetting() {
        setting_numbers_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flash_level = appPreferences.getFlash_Level();
                // Cycles from the stored level: 1 becomes 2, 2 becomes 3, and 3 (remainder 0)
                // becomes 1. Other stored values also land somewhere in 1..3; for example, 4
                // becomes 2 and 0 becomes 1.
                switch (flash_level % 3) {
                    case 1:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash2);
                        appPreferences.setFlash_Level(2);
                        setFlashManager(2);

                        break;
                    case 2:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash3);
                        appPreferences.setFlash_Level(3);
                        setFlashManager(3);
                        break;
                    case 0:
                        setting_numbers_flash.setImageResource(R.drawable.ic_flash1);
                        appPreferences.setFlash_Level(1);
                        setFlashManager(1);
                        break;
                }
            }
        });
    }

    /**
     * Created on the main thread, so it runs there; each flash worker sends its pattern's number
     * when its pattern ends, and the flash is switched off and the camera released here unless a
     * newer pattern has started since.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == countPattern) {
                flashManager.turnOffFlash();
                flashManager.releaseCamera();
            }
        }
    };

    private void setupButton() {
        int flash_level = appPreferences.getFlash_Level();
        // Only levels 1 to 3 are matched. Any other stored level leaves the default icon and plays
        // no pattern on opening.
        switch (flash_level) {
            case 1:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash1);
                setFlashManager(1);
                break;
            case 2:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash2);
                setFlashManager(2);
                break;
            case 3:
                setting_numbers_flash.setImageResource(R.drawable.ic_flash3);
                setFlashManager(3);
                break;
        }
    }

    private void setFlashManager(int flash_Level) {
        // Each call takes the next number before its worker starts, and the handler acts only on
        // the newest number. Example: two quick taps start patterns 1 and 2. When pattern 1's
        // worker reports, countPattern is 2, so that message is ignored and pattern 2 keeps the
        // flash. Pattern 2's report then turns the flash off. countPattern is read and written
        // only on the main thread.
        final int pattern = ++countPattern;
        switch (flash_Level) {
            case 1:
                // All three branches store the same status value of 1. They differ only in which
                // pattern method the worker calls.
                appPreferences.setStatusFlashLevel(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The pattern runs on its own thread so the main thread is not held while
                        // it plays. The pattern number is sent only after the call returns.
                        flashManager.setupFlashLevel_1(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(pattern);
                    }
                }).start();
                break;
            case 2:
                appPreferences.setStatusFlashLevel(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_2(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(pattern);
                    }
                }).start();
                break;
            case 3:
                appPreferences.setStatusFlashLevel(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        flashManager.setupFlashLevel_3(appPreferences.getNumbers_Show_Battery());
                        handler.sendEmptyMessage(pattern);
                    }
                }).start();
                break;
        }
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The throwaway LinearLayout is passed only so the root's layout parameters are resolved.
        // Because attachToRoot is false, the inflated wrapper stays detached until it becomes the
        // window content below.
        ViewGroup contentView =
                (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_setting,
                        new LinearLayout(this), false);

        myToolbar = contentView.findViewById(R.id.setting_toolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup contentWrapper = contentView.findViewById(R.id.content_wrapper);
        // The layout requested by the caller is placed inside content_wrapper, so the standard
        // preference list appears beneath the toolbar.
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

        // Sets the window content directly instead of calling this override again, which would
        // inflate the wrapper a second time.
        getWindow().setContentView(contentView);

        setting_numbers_flash = contentView.findViewById(R.id.setting_numbers_flash);
    }

    private void setInitialConfiguration() {
        myToolbar.setTitle("Setting");
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has the given name, which is
     * turned into false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent launchMessage(Context context) {

        PackageManager packageManager = context.getPackageManager();
        boolean messenger = isPackageInstalled("com.facebook.orca", packageManager);

        boolean katana = isPackageInstalled("com.facebook.katana", packageManager);

        // With both packages installed, the messaging URI opens. With only the katana package
        // installed, the page URI opens. Without katana, the web URL opens, whether or not the
        // other package is present.
        if (katana) {
            if (messenger) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/100000000000000"));
            } else {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
            }
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
        }
    }

    private Intent openFanpage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean fb_installed = isPackageInstalled("com.facebook.katana", packageManager);
        // The app URI is used only when the katana package is installed; otherwise the same id
        // opens as a web URL.
        if (fb_installed) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen turns off any lit flash and frees the camera, even while a pattern
        // worker may still be running.
        super.onStop();
        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Repeats the shutdown from onStop, so turnOffFlash and releaseCamera can be called again
        // after onStop has already called them.
        super.onDestroy();
        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }
}
