/*
 * Loads the drawable of one icon pack item. A failure is logged and returned as null, which
 * DrawableLoader treats as nothing to show, so onCompletion is not called.
 */
package com.raltavan.shortcuts.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

abstract class IconPackDrawableLoader extends DrawableLoader {
    /**
     * Subclasses compare this item with a view's tag in canApply.
     */
    final IconPackItem icon;

    IconPackDrawableLoader(Handler handler, IconPackItem icon) {
        super(handler);
        this.icon = icon;
    }

    @Override
    protected Drawable loadIcon() {
        try {
            return icon.getDrawable();
        } catch (IconPackException e) {
            // TODO: This might not be the best way of handling this.
            e.printStackTrace();
            Log.w("com.raltavan.shortcuts", e);
            return null;
        }
    }
}
