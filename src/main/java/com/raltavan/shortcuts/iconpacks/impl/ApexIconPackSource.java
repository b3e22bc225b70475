/*
 * Finds icon packs as installed apps with activities that answer ACTION_MAIN with the theme
 * category queried below, and builds an ApexIconPack for each one from its package name and label.
 * It shares its context with those packs and provides a static helper that loads a named drawable
 * from a pack's package. MasterIconPackSource files it under its getId value.
 */
package com.raltavan.shortcuts.iconpacks.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackSource;

import java.util.ArrayList;
import java.util.List;

public class ApexIconPackSource implements IconPackSource {
    
    /**
     * Shared with the packs it creates, which use it for all PackageManager access.
     */
    final Context context;
    
    public ApexIconPackSource(Context context) {
        this.context = context;
    }
    
    @Override
    public IconPack[] getIconPacks() {
        List<IconPack> iconPacks = new ArrayList<IconPack>();
        Intent themeIntent = new Intent(Intent.ACTION_MAIN);
        themeIntent.addCategory("com.anddoes.launcher.THEME");
        PackageManager pm = context.getPackageManager();
        // One pack is built for each matching activity. A package that can't be looked up is
        // logged and skipped instead of failing the whole list.
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(themeIntent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            try {
                iconPacks.add(loadApexIconPack(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("com.raltavan.shortcuts", e);
            }
        }
        return iconPacks.toArray(new IconPack[iconPacks.size()]);
    }
    
    private ApexIconPack loadApexIconPack(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
        // The app label becomes the pack's display name.
        String label = String.valueOf(appInfo.loadLabel(pm));
        return new ApexIconPack(this, packageName, label);
    }
    
    
    static Drawable loadDrawableResource(Context context, String appPackageName, String resourceName)
            throws PackageManager.NameNotFoundException, Resources.NotFoundException, IconPackException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = pm.getApplicationInfo(appPackageName, 0);
        Resources appResources = pm.getResourcesForApplication(appInfo);
        // getIdentifier returns 0 when the package has no drawable with that name; that case is
        // turned into an IconPackException instead of a failed getDrawable.
        int resourceId = appResources.getIdentifier(resourceName, "drawable", appPackageName);
        if (resourceId == 0) {
            throw new IconPackException("Invalid resource name");
        }
        return appResources.getDrawable(resourceId);
    }


    @Override
    public IconPack loadIconPack(String source, String id)
            throws IconPackException {
        try {
            // The source argument is ignored; id is the pack's package name, matching
            // ApexIconPack.getId.
            return loadApexIconPack(id);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IconPackException(e);
        }
    }
    
    @Override
    public String getId() {
        // MasterIconPackSource registers this source under this string and routes loadIconPack
        // calls by it.
        return "ApexIconSource";
    }

}
