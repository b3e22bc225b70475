/*
 * Target that starts an application through the package's launch intent from the package manager.
 * launch silently does nothing when no launch intent exists. Icon and label lookups turn a missing
 * package into a ConfigurationException.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class representing a shortcut that launches an application.
 */
public class ApplicationTarget extends Target {

    private final String packageName;

    public ApplicationTarget(String pn) {
        super();
        this.packageName = pn;
    }

    @Override
    public TargetType getType() {
        return TargetType.APPLICATION;
    }

    @Override
    public void launch(Context context) {
        PackageManager pm = context.getPackageManager();
        // The lookup runs twice, once to test for null and once to get the intent that is started.
        if (pm.getLaunchIntentForPackage(this.packageName) == null)
            return; // Launch intent unavailable
        context.startActivity(pm.getLaunchIntentForPackage(this.packageName));
    }

    @Override
    public Intent getShortcutIntent(Context context) throws ConfigurationException {
        // Returns null when the package has no launch entry; nothing is thrown here despite the
        // throws clause.
        return context.getPackageManager().getLaunchIntentForPackage(this.packageName);
    }

    @Override
    public Drawable getIcon(Context context) throws ConfigurationException {
        try {
            return context.getPackageManager().getApplicationIcon(this.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the lookup failure so callers handle one checked exception type.
            throw new ConfigurationException(e);
        }
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getLabel(Context c) throws ConfigurationException {
        PackageManager pm = c.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(this.packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike ApplicationIcon.getConfigurationLabel, a missing package throws instead of
            // returning null.
            throw new ConfigurationException(e);
        }
    }
}
