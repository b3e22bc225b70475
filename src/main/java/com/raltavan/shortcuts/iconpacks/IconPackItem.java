/*
 * One icon in a pack: its name, a storable id, its drawable, and its owning pack and source.
 */
package com.raltavan.shortcuts.iconpacks;

import android.graphics.drawable.Drawable;

public interface IconPackItem {
    public String getName();
    public String getId();
    public Drawable getDrawable() throws IconPackException;
    
    public IconPackSource getSource();
    public IconPack getIconPack();
}
