/*
 * Static helpers that reach packs through MasterIconPackSource and decode pack drawables at
 * shortcut icon size. Each call to the first two methods builds a fresh master source, so nothing
 * is cached between calls.
 */
package com.raltavan.shortcuts.iconpacks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.iconpacks.impl.MasterIconPackSource;

public class IconPackUtils {
    public static IconPack[] getIconPacks(Context context) {
        return new MasterIconPackSource(context).getIconPacks();
    }
    
    /**
     * sourceId picks the registered source and packageName serves as the pack id; an unknown
     * sourceId makes the master source throw IconPackException.
     */
    public static IconPackItem getSavedIcon(Context context, String sourceId, String packageName, String iconId)
            throws IconPackException {
        IconPackSource source = new MasterIconPackSource(context);
        IconPack pack = source.loadIconPack(sourceId, packageName);
        return pack.loadSavedIcon(iconId);
    }
    
    public static Drawable loadIconResource(Context context, Resources resources, int resID) {
        int iconSize = ShortcutUtils.getShortcutIconSize(context);
        // The shortcut icon size is used as both the width and the height limit; if this decode
        // returns null, the drawable is loaded at its full resource size instead.
        Bitmap bitmap = BitmapUtils.loadBitmapLimitSize(resources, resID, iconSize, iconSize);
        if (bitmap != null) {
            return new BitmapDrawable(resources, bitmap);
        } else {
            return resources.getDrawable(resID);
        }
    }
}
