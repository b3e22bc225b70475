/*
 * Places home-screen shortcuts through one launcher activity, given as an ActivityInfo whose
 * package and class also form the launcher's id. addShortcut renders the bitmap and builds the
 * intent from the Target. It may wrap that intent with ShortcutUtils.createLaunchIntent. It then
 * passes the result to ShortcutUtils.addShortcut with the activity's package name. A
 * ConfigurationException from either build step ends the call with a log entry and a toast, and no
 * shortcut is added.
 */
package com.raltavan.shortcuts.launchers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;

public class LegacyLauncher implements Launcher {

    private final ActivityInfo activityInfo;
    private final ComponentName componentName;
    private final Drawable icon;
    private final String label;
    private final boolean supported;
    private final Context context;

    public LegacyLauncher(Context context, ActivityInfo activityInfo, Drawable icon, String label, boolean supported) {
        // A null activityInfo leaves componentName null. getId and addShortcut both dereference
        // these, so they need a non-null activityInfo.
        this.componentName = activityInfo != null ? new ComponentName(activityInfo.packageName, activityInfo.name) : null;
        this.activityInfo = activityInfo;
        this.icon = icon;
        this.label = label;
        this.supported = supported;
        this.context = context;
    }

    @Override
    public String getId() {
        // Gives the package and class names joined by a slash, so each launcher activity has its
        // own id.
        return this.componentName.flattenToString();
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public boolean isSupported() {
        return this.supported;
    }

    @Override
    public void addShortcut(Shortcut shortcut, Target target, boolean useLaunchTrampoline, boolean asWidget) {
        Bitmap scBitmap;
        Intent scIntent;
        // Both build steps share one try, so if the bitmap fails, no intent is built.
        try {
            scBitmap = ShortcutUtils.getShortcutBitmap(this.context, target, shortcut);
            scIntent = target.getShortcutIntent(this.context);
        } catch (ConfigurationException e) {
            Log.w("com.raltavan.shortcuts", e);
            Toast.makeText(this.context, "Could not create shortcut", Toast.LENGTH_SHORT).show();
            return;
        }
        if (useLaunchTrampoline) {
            scIntent = ShortcutUtils.createLaunchIntent(this.context, scIntent);
            // The action is set on the wrapping intent that createLaunchIntent returns, not on the
            // target's own intent.
            scIntent.setAction("launch");
        }
        // The label is passed unchanged and may be null or empty here.
        ShortcutUtils.addShortcut(this.context, this.activityInfo.packageName, scIntent, shortcut.getLabel(), scBitmap);
    }

    @Override
    public boolean createsSmallIcons() {
        return false;
    }

    @Override
    public boolean supportsWidgets() {
        return false;
    }
}
