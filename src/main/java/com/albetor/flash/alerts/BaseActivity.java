/*
 * Base screen that fixes the setup order for its subclasses and handles runtime permission and
 * notification-access checks. onCreate inflates the subclass layout, binds views with ButterKnife,
 * then calls initView and getData in that order. requestAppPermissions records a denial message
 * for each request code and asks the system when needed. onRequestPermissionsResult then either
 * passes the code to onPermissionsGranted or shows a snackbar that leads to the app's settings.
 * checkPermissionNotify looks for this package among the enabled notification listeners and, if it
 * is absent, shows a dialog that leads to the listener settings.
 */
package com.albetor.flash.alerts;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity{

    protected abstract int getLayoutId();
    /**
     * Called with the code given to requestAppPermissions, both when every permission is already
     * held and when the system reports all of them granted.
     */
    public abstract void onPermissionsGranted(int requestCode);
    protected abstract void initView();
    protected abstract void getData();
    /**
     * Maps each request code to the string resource shown when that request ends in a denial.
     * requestAppPermissions fills it and onRequestPermissionsResult reads it.
     */
    private SparseIntArray mErrorString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The map is created before initView because subclasses request permissions from there,
        // and requestAppPermissions writes into it.
        mErrorString = new SparseIntArray();
        initView();
        getData();


    }
    public void checkPermissionNotify(){
        LogUtils.logInfo("Sam Dev Check");
        if (!isNotifiServiceEnabled()) {
           enableAlertDialog().show();
        }

    }
    private boolean isNotifiServiceEnabled() {
        String pkgname = getPackageName();
        // The secure setting holds colon-separated flattened component names, such as
        // pkg/.Service:other/.Listener. A match on the package name alone is enough, so any
        // listener service of this app counts. An empty or missing value yields false.
        final String enabledListeners = Settings.Secure.getString(getContentResolver(), Utils.ENABLED_NOTIFICATION_LISTENERS);
        if(!TextUtils.isEmpty(enabledListeners)){
            final String[] names = enabledListeners.split(":");
            for (int i = 0; i < names.length ; i++) {
                // Entries that fail to parse give null and are skipped.
                final ComponentName name = ComponentName.unflattenFromString(names[i]);
                if(name != null ){
                    if(TextUtils.equals(pkgname, name.getPackageName())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    private AlertDialog enableAlertDialog(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(R.string.notification_message);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        // The dialog is not cancelable, so it closes only through Yes, which opens the system
        // notification-access screen.
        dialog.setCancelable(false);
        return dialog.create();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0 only
        // when all were granted. For example, {0, -1} sums to -1 and takes the denial branch. An
        // empty array also takes the denial branch.
        int result = 0;
        for (int gResult : grantResults) {
            result += gResult;
        }
        if (grantResults.length > 0 && result == 0) {
            onPermissionsGranted(requestCode);
        } else {
            // The snackbar shows the string stored for this request code. Its ENABLE action opens
            // this app's system details page in a new task, kept out of history and recents, so
            // the user can grant the permission by hand.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode), Snackbar.LENGTH_INDEFINITE)
                    .setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    public void requestAppPermissions(final String[] requestedPermissions,
                                      final int stringId, final int requestCode) {

        mErrorString.put(requestCode, stringId);

        // The sum starts at 0 and adds each check result, so any denied permission makes it
        // negative. With CAMERA granted and READ_PHONE_STATE denied, it ends at -1.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            // This becomes true when the system wants a rationale for at least one of the
            // permissions.
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            // When a rationale is due, the request waits until the user taps GRANT on the
            // snackbar; otherwise the system prompt opens at once. Either way the outcome arrives
            // in onRequestPermissionsResult.
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE).setAction("GRANT",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(
                                        BaseActivity.this,
                                        requestedPermissions,
                                        requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            // Nothing needs asking, so the subclass is told right away, without any system
            // callback.
            onPermissionsGranted(requestCode);
        }
    }


    /**
     * Picks an icon by percentage: 1–40 gives the 20 icon, 41–60 the 50 icon, 61–85 the 80 icon,
     * 86–99 the 90 icon and 100 the full icon. For example, 72 falls in the 61–85 band. Zero,
     * negative values or values above 100 leave the current background unchanged.
     */
    public void setValueImageViewBattery(int value, ImageView imageView){
        if(value > 0 && value <= 40){
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_20_black_24dp));
        }else if(value > 40 && value <= 60){
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_50_black_24dp));

        }else if(value > 60 && value <= 85){
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_80_black_24dp));

        }else if(value > 85 && value < 100){
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_charging_90_black_24dp));

        }else if(value == 100){
            imageView.setBackground(getResources().getDrawable(R.drawable.ic_battery_full_black_24dp));

        }
    }

    /*
     * Get name Package of Default SMS
     */

    public static String getDefaultSmsAppPackageName(@NonNull final Context context) {
        // From KitKat on, the system reports the default SMS package directly, and the result may
        // be null when none is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // At least KitKat
            return Telephony.Sms.getDefaultSmsPackage(context);
        }
        // Below 4.4
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        smsIntent.setType("vnd.android-dir/mms-sms");
        // Older releases have no default SMS setting, so the first activity that handles viewing
        // the SMS/MMS type is taken. The method returns null when none matches.
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(smsIntent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            return resolveInfos.get(0).activityInfo.packageName;
        }
        return null;
    }







}
