/*
 * Main flash-alerts screen. It requests camera and phone-state permissions and checks the camera.
 * On first run it scans installed apps into the database before the app list can open. The call
 * and default-SMS switches read their saved state and write changes back to preferences or the
 * database, and ModeManager receives the ringer-mode switches. The floating button steps through a
 * five-state cycle of flash patterns run on worker threads. The flash is turned off and the camera
 * released whenever the screen stops or is destroyed.
 */
package com.albetor.flash.alerts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.albetor.database.FlashDataSource;
import com.albetor.dialog.DialogAds;
import com.albetor.dialog.DialogCheckCamera;
import com.albetor.dialog.DialogSetttingBattery;
import com.albetor.dialog.ListenerCheckCamera;
import com.albetor.models.ModeManager;
import com.albetor.utils.AppPreferences;
import com.albetor.utils.FlashManager;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;
import com.albetor.utils.admobs.AdsBanner;
import com.albetor.utils.admobs.AdsFloatingButton;
import com.albetor.views.TextView_Roboto_Bold;
import com.albetor.views.toasty.Toasty;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class FlashAlertsActivity extends BaseActivity {

    @BindView(R.id.main_floating_button)
    FloatingActionButton mainFloatingButton;
    @BindView(R.id.switchcompat_call)
    SwitchCompat switchcompatCall;
    @BindView(R.id.imageView_Call)
    AppCompatImageView imageviewCall;
    @BindView(R.id.switchcompat_sms)
    SwitchCompat switchcompatSMS;
    @BindView(R.id.imageView_message)
    AppCompatImageView imageviewMessage;
    @BindView(R.id.load_more_apps)
    RelativeLayout loadMoreApps;
    @BindView(R.id.settting_battery)
    CardView settting_battery;
    @BindView(R.id.value_Battery)
    TextView_Roboto_Bold value_Battery;
    @BindView(R.id.imageView_battery)
    ImageView imageView_Battery;
    @BindView(R.id.switchcompat_normal_mode)
    SwitchCompat switchcompatNormalMode;
    @BindView(R.id.imageView_normal)
    AppCompatImageView imageViewNormal;
    @BindView(R.id.switchcompat_vibrate_mode)
    SwitchCompat switchcompatVibrateMode;
    @BindView(R.id.imageView_vibrate)
    AppCompatImageView imageViewVibrate;
    @BindView(R.id.switchcompat_silent_mode)
    SwitchCompat switchcompatSilentMode;
    @BindView(R.id.imageView_silent)
    AppCompatImageView imageViewSilent;
    @BindView(R.id.main_adview_start)
    AdView adViewStart;
    /**
     * Counts floating-button taps. Its value modulo 5 selects the next flash state, and it also
     * serves as the token each pattern thread sends back to handlerFloatingButton.
     */
    private int countFloating = 0;
    /**
     * The first back press sets this flag and a 3-second timer clears it. A second press while it
     * is set leaves the screen.
     */
    private boolean isUserClickedBackButton = false;
    private FlashManager flashManager;
    private FlashDataSource dataSource;
    private PackageManager packageManager;
    private AppPreferences appPreferences;
    private ModeManager modeManager;
    private AdsBanner adsBanner;
    private AdsFloatingButton adsFloatingButton;
    /**
     * The handler is created on the main thread along with the activity, so handleMessage runs
     * there and may touch views. It receives the signal that the first-run app scan has finished.
     */
    Handler handlerFirst = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Marks the scan as done, so later launches skip it and the app list button starts
            // working.
            appPreferences.setLoadingFirst(1);
            checkPermissionNotify();
            // Reads the SMS switch state again now that the scan has written rows to the database.
            if("1".equals(dataSource.get_Status_Package(FlashAlertsActivity.this.getDefaultSmsAppPackageName(FlashAlertsActivity.this)))){
                switchcompatSMS.setChecked(true);
            }else {
                switchcompatSMS.setChecked(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posted with the tap count once a flash pattern returns on its worker thread, so the flash is
     * turned off and the camera released on the main thread, unless a later tap has moved on.
     */
    Handler handlerFloatingButton = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the tap value captured when the pattern started. For example, a tap
            // at count 1 sends 2. If another tap has since raised countFloating to 3, the message
            // is ignored and the newer state keeps the camera.
            if (msg.what == countFloating) {
                flashManager.turnOffFlash();
                flashManager.releaseCamera();
            }
        }
    };

    @Override
    protected void initView() {
        Fabric.with(this, new Crashlytics());
        // Camera and phone-state (call alert) permissions are requested first, with code 20 and their
        // own message for the denial snackbar.
        super.requestAppPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                R.string.runtime_permissions_txt, Utils.REQUEST_PERMISSIONS);
        // All helpers are created here because BaseActivity calls getData right after initView,
        // and getData uses appPreferences and adsBanner.
        adsFloatingButton = new AdsFloatingButton(this);
        adsBanner = new AdsBanner(this);
        appPreferences = new AppPreferences(this);
        flashManager = new FlashManager(this);
        dataSource= new FlashDataSource(this);
        packageManager = getPackageManager();
        modeManager = new ModeManager(this);
        initImageViewVector();
        modeManager.init(switchcompatNormalMode, switchcompatVibrateMode, switchcompatSilentMode);
        // If the camera check fails, the screen closes. Otherwise, the first launch (loading flag
        // 0) scans installed apps on a worker thread and reports back through handlerFirst. Later
        // launches only check notification access.
        new DialogCheckCamera(this, new ListenerCheckCamera() {
            @Override
            public void onErrorCamera() {
                finish();
            }

            @Override
            public void onOkeCamera() {
                if(appPreferences.getLoadingFirst() == 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                           addDataListAppstoDatabase(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                            handlerFirst.sendEmptyMessage(0);
                        }
                    }).start();
                }else if(appPreferences.getLoadingFirst()!= 0){
                    checkPermissionNotify();
                }
            }
        }).showDialog();
        // Counts screen creations. The counter is read before it is incremented: the first dialog
        // shows at 3, the second at 5 and the third at every multiple of 7. For example, a stored
        // 14 shows the third dialog and then becomes 15. Counting stops at 10000.
        if(appPreferences.getShowDialogADSNotifiation() == 3){
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_admobs));
        }
        if( appPreferences.getShowDialogADSNotifiation() == 5){
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_feeback));
        }
        if(appPreferences.getShowDialogADSNotifiation() > 0 && (appPreferences.getShowDialogADSNotifiation())%7 == 0){
            new DialogAds(this).showDialog(getResources().getString(R.string.messeger_off_flash));

        }
        if( appPreferences.getShowDialogADSNotifiation() < 10000){
            appPreferences.setShowDialogADSNotifiation(appPreferences.getShowDialogADSNotifiation()+1);
        }
        LogUtils.logInfo("Sam Dev: SMS : "+getDefaultSmsAppPackageName(this));
    }
    /**
     * Adds each launchable app that has no database row yet, so repeat scans skip known packages.
     * Each app is handled in its own try, so one failing package does not stop the scan.
     */
    private void addDataListAppstoDatabase(List<ApplicationInfo> installedApplications) {
        for (ApplicationInfo appInfo : installedApplications) {
            // For system or updated-system apps, the default SMS app is stored with "0","1" even
            // if its package is Google/Android. Other system apps are stored with "0","0", and
            // only when they are not Google/Android.
            if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {
                try {
                    if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null
                            && dataSource.checkisEmmty(appInfo.packageName)< 1) {
                        String appName = String.valueOf(appInfo.loadLabel(packageManager));
                        String packageName = appInfo.packageName;
                        if(packageName.equals(getDefaultSmsAppPackageName(this))) {
                            dataSource.addNewItem(appName,packageName,"0","1");
                        }else {
                            if(!isAppGoogle(packageName))
                            {
                                dataSource.addNewItem(appName,packageName,"0","0");
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // Apps outside the system image are stored with "1","0" unless their package is
                // Google/Android.
                try {
                    if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null
                            && dataSource.checkisEmmty(appInfo.packageName)< 1) {
                        String appName = String.valueOf(appInfo.loadLabel(packageManager));
                        String packageName = appInfo.packageName;
                        if(!isAppGoogle(packageName))
                        {
                            dataSource.addNewItem(appName,packageName,"1","0");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * This is a prefix test only: com.google.x and com.android.y both match, while com.example.app
     * does not.
     */
    public boolean isAppGoogle(String pkgName) {
        if (!pkgName.startsWith("com.google")) {
            return pkgName.startsWith("com.android");
        } else {
            return true;
        }
    }

    private void initImageViewVector() {
        imageviewCall.setImageResource(R.drawable.ic_call_black_24dp);
        imageviewMessage.setImageResource(R.drawable.ic_message_black_24dp);
        imageViewNormal.setImageResource(R.drawable.ic_volume_up_black_24dp);
        imageViewSilent.setImageResource(R.drawable.ic_volume_off_black_24dp);
        imageViewVibrate.setImageResource(R.drawable.ic_vibration_black_24dp);
    }

    @Override
    protected void getData() {
        // The stored battery value is shown as text with a percent sign, so 30 becomes "30%", and
        // it also picks the matching icon.
        value_Battery.setText(String.valueOf(appPreferences.getKey_Battery())+"%");
        setValueImageViewBattery(appPreferences.getKey_Battery(),imageView_Battery);
        listenerSwitch();
        listenerSwitchCall();
        adsBanner.showBanner(adViewStart);
    }
    private void listenerSwitchCall() {
        // Each switch is set from saved state before its listener is attached, so this initial
        // setChecked writes nothing back.
        if(appPreferences.getKeyIncomingCall() == 1){
            switchcompatCall.setChecked(true);
        }else {
            switchcompatCall.setChecked(false);
        }
        switchcompatCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    appPreferences.setKeyIncomingCall(1);
                }else {
                    appPreferences.setKeyIncomingCall(0);

                }
            }
        });
        // The SMS switch mirrors the database status of the current default SMS package, with "1"
        // meaning on. A missing row or any other value shows it off.
        if("1".equals(dataSource.get_Status_Package(FlashAlertsActivity.this.getDefaultSmsAppPackageName(FlashAlertsActivity.this)))){
            switchcompatSMS.setChecked(true);
        }else {
            switchcompatSMS.setChecked(false);
        }
        switchcompatSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    dataSource.update_Status_Package( FlashAlertsActivity.this.getDefaultSmsAppPackageName(FlashAlertsActivity.this),"1");
                }else {
                    dataSource.update_Status_Package(FlashAlertsActivity.this.getDefaultSmsAppPackageName(FlashAlertsActivity.this),"0");

                }
            }
        });
    }
    private void listenerSwitch() {
        mainFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFloatingButton();
                // This check runs after clickFloatingButton may have raised the ad counter, so the
                // ad shows whenever that count is a multiple of COUNT_SHOW_ADS_FLOATING_BUTTON.
                if( appPreferences.getAdmobsFloatingButton() % Utils.COUNT_SHOW_ADS_FLOATING_BUTTON == 0){
                   adsFloatingButton.show();
                    LogUtils.logInfo ("Sam Dev : " + String.valueOf( appPreferences.getAdmobsFloatingButton()));
                }

            }
        });

        loadMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app list opens only after the first-run scan has set the loading flag to 1;
                // earlier taps do nothing.
                if (appPreferences.getLoadingFirst() == 1) {
                    Intent intent = new Intent(FlashAlertsActivity.this, OtherAppActivity.class);
                    startActivity(intent);
                }
            }
        });
        settting_battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogSetttingBattery(FlashAlertsActivity.this,value_Battery,imageView_Battery).showDialogBattery();
            }
        });
    }
    private void clickFloatingButton() {
        int countAd =  appPreferences.getAdmobsFloatingButton();
        // The tap count once this tap has stepped on; each worker sends it back when it ends.
        final int tap = countFloating + 1;
        // Below 15 percent battery, the tap only shows a message and countFloating stays put, so
        // the next tap tries the same state again.
        if (Utils.batteryLevel(this) < 15) {
            Toasty.success(this, getString(R.string.main_screen_battery_message), Toast.LENGTH_LONG, false).show();
        } else if (countFloating%5 ==1) {
            appPreferences.setStatusApp(1);
            countFloating +=1;
            appPreferences.setAdmobsFloatingButton(++countAd);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    flashManager .setupFlashContinuity(Utils.FLASH_LEVEL_1);
                    handlerFloatingButton.sendEmptyMessage(tap);
                }
            }).start();

        }else if (countFloating%5 ==2) {
            appPreferences.setStatusApp(1);
            countFloating +=1;
            appPreferences.setAdmobsFloatingButton(++countAd);
            mainFloatingButton.setImageResource(R.drawable.ic_flash2);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_2);
                    handlerFloatingButton.sendEmptyMessage(tap);
                }
            }).start();

        }
        else if (countFloating%5 ==3) {
            appPreferences.setStatusApp(1);
            countFloating +=1;
            appPreferences.setAdmobsFloatingButton(++countAd);
            mainFloatingButton.setImageResource(R.drawable.ic_flash3);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    flashManager.setupFlashContinuity(Utils.FLASH_LEVEL_3);
                    handlerFloatingButton.sendEmptyMessage(tap);
                }
            }).start();

        }else if (countFloating%5 ==4) {
            appPreferences.setStatusApp(1);
            countFloating +=1;
            appPreferences.setAdmobsFloatingButton(++countAd);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1_black);
            // Off is done directly on the main thread, with no worker or handler message.
            flashManager.turnOffFlash();
        }
        else if (countFloating%5 ==0){
            appPreferences.setStatusApp(1);
            countFloating +=1;
            appPreferences.setAdmobsFloatingButton(++countAd);
            mainFloatingButton.setImageResource(R.drawable.ic_flash1_basic);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The basic flash sends no message, so handlerFloatingButton does not turn it
                    // off when this call returns.
                    flashManager.setFlashBasic();
                }
            }).start();

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_main_setting: {
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Handle Double Touch
    @Override
    public void onBackPressed() {
        if (!isUserClickedBackButton) {
            Toasty.success(this, getString(R.string.main_screen_back_pressed), Toast.LENGTH_LONG, false).show();
            isUserClickedBackButton = true;
        } else {
            super.onBackPressed();
        }

        // Each press starts its own 3-second timer, which clears the flag when it ends.
        new CountDownTimer(3000, 1000) {
            public void onFinish() {
                isUserClickedBackButton = false;
            }

            public void onTick(long millisUntilFinished) {
            }

        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the foreground turns the flash off and frees the camera, so no pattern keeps it
        // lit while the screen is not visible.
        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        flashManager.turnOffFlash();
        flashManager.releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the grant or the denial snackbar for every request code,
        // including the request made in initView.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Utils.REQUEST_CODE_READ_PERMISSION:
                boolean isAllowBase = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity.onCreate inflates this layout before views are bound.
        return R.layout.layout_main;
    }
    public void onPermissionsGranted(int requestCode) {
    }
}
