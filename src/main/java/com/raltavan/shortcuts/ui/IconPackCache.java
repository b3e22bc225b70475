/*
 * Lazily builds and keeps, for the whole application, the list of icon packs from
 * MasterIconPackSource and the sorted list of launchable activities. Each list is built on its
 * first request under its own lock and held until clearCache. Packs are wrapped in CachedIconPack,
 * which memoizes the pack icon, the item list and the suggestion map. Suggestions are built by
 * seeding a map with an empty list for each launchable app, then letting the underlying pack fill
 * it. Lookups by source id and pack id scan the cached pack array.
 */
package com.raltavan.shortcuts.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.iconpacks.IconPackSource;
import com.raltavan.shortcuts.iconpacks.impl.MasterIconPackSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IconPackCache {
    /**
     * Packs and apps use separate locks, so building one list does not block callers waiting for
     * the other.
     */
    private final Object packsLock = new Object();
    private IconPack[] iconPacks;

    private final Object appsLock = new Object();
    private ActivityInfo[] apps;

    private final Context context;
    private final MasterIconPackSource masterSource;

    public IconPackCache(Context context) {
        this.context = context;
        masterSource = new MasterIconPackSource(context);
    }

    public ActivityInfo[] getApps() {
        return ensureApps();
    }

    public IconPack[] getIconPacks() {
        return ensurePacks();
    }

    /**
     * This only drops the references, so the next request rebuilds the list. CachedIconPack
     * objects already handed out keep their own memoized data.
     */
    public void clearCache() {
        synchronized (packsLock) {
            iconPacks = null;
        }

        synchronized (appsLock) {
            apps = null;
        }
    }

    private IconPack[] ensurePacks() {
        // The whole build runs under the lock, so concurrent first callers wait and receive the
        // same array instead of building it twice.
        synchronized (packsLock) {
            if (iconPacks != null) {
                return iconPacks;
            }

            IconPack[] packs = masterSource.getIconPacks();
            IconPack[] cachedPacks = new IconPack[packs.length];

            for (int i = 0; i < packs.length; i++) {
                cachedPacks[i] = new CachedIconPack(packs[i]);
            }

            iconPacks = cachedPacks;

            return iconPacks;
        }
    }

    private ActivityInfo[] ensureApps() {
        synchronized (appsLock) {
            if (apps != null) {
                return apps;
            }

            // The array keeps the order returned by the helper.
            List<ActivityInfo> activities = com.raltavan.applist.Utils.getLaunchableActivitiesSorted(context);
            apps = activities.toArray(new ActivityInfo[activities.size()]);

            return apps;
        }
    }

    public ComponentName[] getAppNames() {
        ActivityInfo[] activities = ensureApps();

        // The set removes duplicate package and class pairs. The result follows HashSet order, not
        // the sorted app order.
        Set<ComponentName> apps = new HashSet<ComponentName>(activities.length);

        for (ActivityInfo info : activities) {
            apps.add(new ComponentName(info.packageName, info.name));
        }

        return apps.toArray(new ComponentName[apps.size()]);
    }

    public IconPack getIconPack(String sourceId, String packId) throws IconPackException {
        IconPack[] iconPacks = ensurePacks();

        // Both ids must match, because the same pack id can occur under different sources: ("a",
        // "p") matches only pack p from source a.
        for (IconPack iconPack : iconPacks) {
            if (packId.equals(iconPack.getId()) && sourceId.equals(iconPack.getSource().getId())) {
                return iconPack;
            }
        }

        // An unknown pair throws, so this never returns null.
        throw new IconPackException("Icon pack does not exist (" + sourceId + " / " + packId + ")");
    }

    public IconPackItem getIcon(String sourceId, String packId, String itemId) throws IconPackException {
        // The saved-icon lookup goes straight to the pack and is not memoized by the wrapper.
        return getIconPack(sourceId, packId).loadSavedIcon(itemId);
    }

    /**
     * Forwards every call to the wrapped pack. The pack icon, the item array and the suggestion
     * map are each fetched once under their own lock and reused afterwards.
     */
    private class CachedIconPack implements IconPack {
        private final IconPack iconPack;

        private final Object iconLock = new Object();
        private Drawable icon;

        private final Object iconsLock = new Object();
        private IconPackItem[] icons;

        private final Object suggestedLock = new Object();
        private Map<ComponentName, List<IconPackItem>> suggestedIcons;

        CachedIconPack(IconPack iconPack) {
            this.iconPack = iconPack;
        }

        @Override
        public String getId() {
            return iconPack.getId();
        }

        @Override
        public String getName() {
            return iconPack.getName();
        }

        @Override
        public Drawable getPackIcon() throws IconPackException {
            synchronized (iconLock) {
                // A null result counts as not loaded, so it is fetched again on the next call. A
                // thrown exception stores nothing and propagates to the caller.
                if (icon == null) {
                    icon = iconPack.getPackIcon();
                }
            }

            return icon;
        }

        @Override
        public IconPackSource getSource() {
            return iconPack.getSource();
        }

        @Override
        public IconPackItem[] getIcons() throws IconPackException {
            synchronized (iconsLock) {
                if (icons == null) {
                    icons = iconPack.getIcons();
                }
            }

            return icons;
        }

        @Override
        public IconPackItem[] getSuggestedIcons(ComponentName app) throws IconPackException {
            ensureSuggested();

            // Only apps found among the launchable activities have entries; any other app gets an
            // empty array. The array is a fresh copy of the cached list.
            List<IconPackItem> icons = suggestedIcons.get(app);

            if (icons != null) {
                return icons.toArray(new IconPackItem[icons.size()]);
            } else {
                return new IconPackItem[0];
            }
        }

        @Override
        public void loadSuggestedIcons(Map<ComponentName, List<IconPackItem>> suggestions) throws IconPackException {
            ensureSuggested();

            // Merges the cached suggestions into the caller's map. Each app gets a list if it has
            // none, then the cached items are appended, so existing entries are extended rather
            // than replaced.
            for (Map.Entry<ComponentName, List<IconPackItem>> e : suggestedIcons.entrySet()) {
                if (!suggestions.containsKey(e.getKey())) {
                    suggestions.put(e.getKey(), new ArrayList<IconPackItem>());
                }

                suggestions.get(e.getKey()).addAll(e.getValue());
            }
        }

        @Override
        public Map<ComponentName, List<IconPackItem>> getSuggestedIcons(List<ComponentName> apps) throws IconPackException {
            ensureSuggested();

            // The apps argument is not used. The same cached map object is returned on every call,
            // covering every launchable app.
            return suggestedIcons;
        }

        private void ensureSuggested() {
            synchronized (suggestedLock) {
                if (suggestedIcons == null) {
                    // This calls the outer cache, so the app list may be built while suggestedLock
                    // is held.
                    ActivityInfo[] apps = getApps();

                    suggestedIcons = new HashMap<ComponentName, List<IconPackItem>>();

                    for (ActivityInfo app : apps) {
                        // Seeding every app with an empty list means apps the pack has no icon for
                        // still map to an empty list.
                        suggestedIcons.put(new ComponentName(app.packageName, app.name), new ArrayList<IconPackItem>());
                    }

                    // On failure, the map built so far is kept and marked as loaded, so the load
                    // is not retried.
                    try {
                        iconPack.loadSuggestedIcons(suggestedIcons);
                    } catch (IconPackException e) {
                        // TODO: This might not be the best way of handling this.
                        Log.w("com.raltavan.shortcuts", e);
                    }
                }
            }
        }

        @Override
        public IconPackItem loadSavedIcon(String iconId) throws IconPackException {
            // Not memoized; each call reaches the underlying pack.
            return iconPack.loadSavedIcon(iconId);
        }
    }
}
