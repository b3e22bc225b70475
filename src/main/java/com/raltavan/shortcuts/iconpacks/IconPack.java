/*
 * Contract for one icon pack: its name, icon and id, its full icon list, per-app suggestions in
 * three call shapes, and rebuilding a stored icon from its id. Most lookups report failure as
 * IconPackException.
 */
package com.raltavan.shortcuts.iconpacks;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import java.util.List;
import java.util.Map;

public interface IconPack {
    public String getName();
    public Drawable getPackIcon() throws IconPackException;
    
    public IconPackItem[] getIcons() throws IconPackException;
    public IconPackItem[] getSuggestedIcons(ComponentName app) throws IconPackException;
    public void loadSuggestedIcons(Map<ComponentName,List<IconPackItem>> apps)
        throws IconPackException;
    public Map<ComponentName,List<IconPackItem>> getSuggestedIcons(List<ComponentName> apps)
        throws IconPackException;
    
    public IconPackItem loadSavedIcon(String id) throws IconPackException;
    
    public IconPackSource getSource();
    public String getId();
}
