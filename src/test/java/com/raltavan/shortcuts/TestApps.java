/*
 * Registers fake apps, activities and icon packs with Robolectric's package-manager shadow so that
 * tests see them as other apps installed on the device. Each installed app gets a solid green
 * icon, which lets tests spot the app's icon in drawn pixels. An icon pack is an app with a theme
 * activity plus resources loaded from a built APK under target/iconpacks and put into the shadow's
 * static resources map. waitFor idles the main looper until a condition holds, for tests whose
 * results arrive from background threads.
 */
package com.raltavan.shortcuts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The other apps of the device, registered through Robolectric's package-manager shadow.
 */
public final class TestApps {

    public static final String APP = "com.example.app";
    public static final ComponentName APP_MAIN = new ComponentName(APP, APP + ".Main");
    public static final String ICON_PACK = "com.example.iconpack";
    public static final String PLAIN_ICON_PACK = "com.example.plainpack";
    /**
     * Solid colour given to every installed app icon, so a drawn pixel of this colour shows where
     * the app's own icon ended up.
     */
    public static final int APP_ICON_COLOR = Color.GREEN;

    private TestApps() {
    }

    public static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The package is installed before its icon is set, so the icon attaches to a package the
        // shadow already knows.
        packageManager().installPackage(info);
        packageManager().setApplicationIcon(packageName, new ColorDrawable(APP_ICON_COLOR));
    }

    /**
     * Adds an activity, labelled as its app, that answers the action and the categories.
     */
    public static ActivityInfo addActivity(ComponentName name, String action, String... categories) {
        // Returns the existing info if the component was already added, so calling this twice for
        // one name does not duplicate the activity. Each call still adds one more intent filter.
        ActivityInfo info = packageManager().addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        for (String category : categories) {
            filter.addCategory(category);
        }
        packageManager().addIntentFilterForActivity(name, filter);
        return info;
    }

    /**
     * Installs "Example", a launchable app.
     */
    public static void installExampleApp() {
        installApp(APP, "Example");
        addActivity(APP_MAIN, "android.intent.action.MAIN", "android.intent.category.LAUNCHER");
    }

    /**
     * Installs an icon pack that the build links from src/test/iconpacks/name.
     */
    public static void installIconPack(String name, String packageName, String label) {
        installApp(packageName, label);
        // The MAIN action with the THEME category is what marks this package as an icon pack for
        // the pack source.
        addActivity(new ComponentName(packageName, packageName + ".Theme"), "android.intent.action.MAIN",
                "com.anddoes.launcher.THEME");
        // The packs also mask this app's own icon, which Robolectric knows only when it is set.
        packageManager().setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(),
                new ColorDrawable(APP_ICON_COLOR));
        // The pack's resources come from the APK the build produced under target/iconpacks. They
        // are built with this app's display metrics and configuration and keyed by the pack's
        // package name in the shadow's static resources map.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File("target/iconpacks/" + name + ".apk").getAbsolutePath());
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        ShadowPackageManager.resources.put(packageName,
                new Resources(assets, resources.getDisplayMetrics(), resources.getConfiguration()));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post to it.
     */
    public static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms, about ten seconds. The condition is checked before each
        // sleep, so a condition that already holds costs no wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into an assertion error, which fails the test instead of
                // leaving it hanging.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so work that finished during the last
        // idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
