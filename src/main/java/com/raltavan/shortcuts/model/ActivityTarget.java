/*
 * Target that opens one activity named by a ComponentName. The shortcut intent is an ACTION_MAIN
 * intent with that explicit component. launch adds FLAG_ACTIVITY_NEW_TASK to it and starts it.
 * Icon and label come from the package manager, and lookup failures are rethrown as
 * ConfigurationException.
 */
package com.raltavan.shortcuts.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class representing a shortcut for an {@link android.app.Activity}.
 */
public class ActivityTarget extends Target {

    private final ComponentName componentName;

    public ActivityTarget(ComponentName cn) {
        super();
        this.componentName = cn;
    }

    public TargetType getType() {
        return TargetType.ACTIVITY;
    }

    @Override
    public void launch(Context context) {
        Intent launchIntent;
        try {
            // A failed build is only logged, and launch returns without starting anything.
            launchIntent = this.getShortcutIntent(context);
        } catch (ConfigurationException e) {
            Log.w("com.raltavan.shortcuts", e);
            return;
        }
        // The context may not be an Activity. Starting an activity from such a context requires a
        // new task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    @Override
    public Intent getShortcutIntent(Context context) throws ConfigurationException {
        // Only the action and component are set; no category or extras are added.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setComponent(this.componentName);
        return i;
    }

    @Override
    public Drawable getIcon(Context context) throws ConfigurationException {
        try {
            return context.getPackageManager().getActivityIcon(this.componentName);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the NameNotFoundException so callers deal with one checked exception type.
            throw new ConfigurationException(e);
        }
    }

    public ComponentName getComponentName() {
        return this.componentName;
    }

    @Override
    public String getLabel(Context c) throws ConfigurationException {
        PackageManager pm = c.getPackageManager();
        try {
            return pm.getActivityInfo(this.componentName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            throw new ConfigurationException(e);
        }
    }
}
