/*
 * Draws one icon from an icon pack, stretched over the canvas clip rectangle with the stored
 * alpha. The drawable is fetched from the IconPackItem on every draw, and an IconPackException is
 * rethrown as a ConfigurationException. The configuration label combines the pack and icon names.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;

public class IconPackIcon extends Icon {

    private final IconPackItem icon;

    public IconPackIcon(float alpha, IconPackItem icon) {
        super(alpha);
        // Rejects null at construction, so draw and getConfigurationLabel can use the item without
        // checks.
        if (icon == null) throw new NullPointerException("icon is null");
        this.icon = icon;
    }

    @Override
    public IconType getType() {
        return IconType.ICON_PACK;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {
        Drawable drawable;
        try {
            // Nothing is cached, so each render asks the pack again.
            drawable = this.icon.getDrawable();
        } catch (IconPackException e) {
            throw new ConfigurationException(e);
        }
        Rect clipBounds = canvas.getClipBounds();
        float x = clipBounds.exactCenterX(), y = clipBounds.exactCenterY();
        float width = clipBounds.width(), height = clipBounds.height();
        drawable.setBounds(new Rect((int) (x - width / 2), (int) (y - height / 2),
                (int) (x + width / 2), (int) (y + height / 2)));
        // Alpha in 0..1 becomes 0..255, truncated: 0.75 gives 191.
        drawable.setAlpha((int) (this.getAlpha() * 255));
        drawable.draw(canvas);
    }

    public IconPackItem getIcon() {
        return this.icon;
    }

    @Override
    public String getConfigurationLabel(Context c) {
        // A pack "Pack" with icon "clock" gives "Pack (clock)".
        return this.icon.getIconPack().getName() + " (" + this.icon.getName() + ")";
    }
}
