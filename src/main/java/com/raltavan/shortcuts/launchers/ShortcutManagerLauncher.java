/*
 * Pins shortcuts or app widgets through the platform's ShortcutManager and AppWidgetManager.
 * addShortcut picks the path from asWidget. The widget path first saves the pending Shortcut and
 * Target to preferences. It then asks for a pin, and a broadcast to WidgetConfigurator is sent if
 * the pin succeeds. The shortcut path renders the bitmap, builds the intent and requests a pinned
 * ShortcutInfo under a random id. Build failures log, toast and return.
 */
package com.raltavan.shortcuts.launchers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.config.ShortcutPreferences;
import com.raltavan.shortcuts.config.ShortcutWidgetPreferences;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.shortcuts.ui.WidgetConfigurator;
import com.raltavan.shortcuts.widget.ShortcutWidgetProvider;

import java.util.Random;

/**
 * requestPinShortcut and requestPinAppWidget exist only from API 26, so the class is limited to
 * that level.
 */
@RequiresApi(26)
public class ShortcutManagerLauncher implements Launcher {

    /**
     * Fixed id that getId returns, unlike LegacyLauncher, which derives its id from a component.
     */
    public static final String ID = "ShortcutManager";

    /**
     * One generator per instance, shared by every shortcut pinned through it.
     */
    private final Random random = new Random();
    private final Context context;
    /**
     * Read once in the constructor and not refreshed if the default launcher changes later.
     */
    private final boolean supportsWidgets;

    public ShortcutManagerLauncher(Context context) {
        this.context = context;
        AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
        this.supportsWidgets = appWidgetManager.isRequestPinAppWidgetSupported();
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getLabel() {
        return context.getResources().getString(R.string.shortcut_manager_launcher_label);
    }

    @Override
    public Drawable getIcon() {
        // No icon. Callers of getIcon must handle null for this launcher.
        return null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void addShortcut(Shortcut shortcutSettings, Target target, boolean useLaunchTrampoline, boolean asWidget) {
        if (asWidget) {
            addWidget(shortcutSettings, target);
        } else {
            addShortcutManagerShortcut(shortcutSettings, target);
        }
    }

    private void addWidget(Shortcut shortcut, Target appTarget) {
        // The pending pair is written before the pin request so it already exists when the success
        // broadcast can arrive.
        new ShortcutPreferences(this.context).setPendingShortcut(shortcut);
        new ShortcutWidgetPreferences(this.context).setPendingTarget(appTarget);

        Intent pinnedShortcutCallbackIntent = new Intent(this.context, WidgetConfigurator.class);
        // Request code 0 and no flags. An equal intent with the same request code yields the same
        // PendingIntent.
        PendingIntent successCallback = PendingIntent.getBroadcast(this.context, 0, pinnedShortcutCallbackIntent, 0);
        AppWidgetManager appWidgetManager = this.context.getSystemService(AppWidgetManager.class);
        Log.d("MainActivity", "Calling requestPinAppWidget with " + successCallback);
        // No extras bundle is passed. The system asks the user, and successCallback is sent only
        // if the widget is pinned.
        appWidgetManager.requestPinAppWidget(new ComponentName(this.context, ShortcutWidgetProvider.class), null, successCallback);
    }

    private void addShortcutManagerShortcut(Shortcut sc, Target appTarget) {
        Bitmap scBitmap;
        Intent scIntent;
        try {
            scBitmap = ShortcutUtils.getShortcutBitmap(this.context, appTarget, sc);
            scIntent = appTarget.getShortcutIntent(this.context);
        } catch (ConfigurationException e) {
            Log.w("com.raltavan.shortcuts", e);
            Toast.makeText(this.context, "Could not create shortcut", Toast.LENGTH_SHORT).show();
            return;
        }
        // Decimal concatenation: nextInt -42 with hash code 17 gives "sc-4217". The random part
        // keeps repeated pins of the same intent under different ids.
        String id = "sc" + random.nextInt() + scIntent.hashCode();
        String label = sc.getLabel();
        // ShortcutInfo.Builder rejects an empty label, so null or "" becomes a single space.
        if (label == null || "".equals(label)) label = " ";
        ShortcutInfo scInfo = new ShortcutInfo.Builder(this.context, id)
                .setIcon(Icon.createWithBitmap(scBitmap))
                .setShortLabel(label)
                .setLongLabel(label)
                .setIntent(scIntent)
                .build();
        // No result callback is given, so this method gets no confirmation that the user accepted.
        this.context.getSystemService(ShortcutManager.class).requestPinShortcut(scInfo, null);
    }

    @Override
    public boolean createsSmallIcons() {
        return true;
    }

    @Override
    public boolean supportsWidgets() {
        return this.supportsWidgets;
    }
}
