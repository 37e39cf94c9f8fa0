package com.albetor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Makes the Robolectric device what a phone is (camera flash, default SMS app, installed apps,
 * battery), records what the app sets on the camera, and waits for the app's worker threads.
 */
public final class Phone {

    public static final String SMS_APP = "com.example.sms";

    /**
     * Every flash mode the app has set on a camera, in order, the thread that set the last one and
     * how often each thread turned the torch on; tests use it with @Config(shadows).
     */
    @Implements(Camera.class)
    public static class FlashCamera extends ShadowCamera {
        public static final List<String> modes = Collections.synchronizedList(new ArrayList<String>());
        public static volatile Thread thread;
        public static final Map<Thread, Integer> torches = new ConcurrentHashMap<>();

        @Override
        @Implementation
        protected void setParameters(Camera.Parameters params) {
            super.setParameters(params);
            // The thread is recorded first, so a test that sees the mode sees its thread too.
            thread = Thread.currentThread();
            modes.add(params.getFlashMode());
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())) {
                torches.merge(thread, 1, Integer::sum);
            }
        }

        public static String last() {
            synchronized (modes) {
                return modes.isEmpty() ? null : modes.get(modes.size() - 1);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with a camera flash and a system SMS app as its default. */
    public static void setUp() {
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        installApp(SMS_APP, "Messages", true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
        FlashCamera.modes.clear();
        FlashCamera.torches.clear();
    }

    /** Installs an app with a launcher entry. */
    public static void installApp(String packageName, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The sticky battery broadcast, as the system sends it. */
    public static void setBattery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        context().sendStickyBroadcast(battery);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the light is off and has stayed so for longer than a blink step. */
    public static void awaitLightOff() {
        await(() -> {
            int steps = FlashCamera.modes.size();
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return steps == FlashCamera.modes.size() && Camera.Parameters.FLASH_MODE_OFF.equals(FlashCamera.last());
        });
    }
}
