/*
 * Draws an installed activity's icon from the package manager, stretched to fill the canvas clip
 * rectangle and faded by the icon's alpha. The component is fixed at construction and may differ
 * from the shortcut's target. A missing activity makes draw throw a ConfigurationException. The
 * same case makes getConfigurationLabel return null.
 */
package com.raltavan.shortcuts.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class implementing the {@link IconType#ACTIVITY} icon of the shortcut.
 */
public class ActivityIcon extends Icon {

    /**
     * Activity whose icon is drawn. It is looked up again on every draw and label call.
     */
    private ComponentName componentName;

    public ActivityIcon(float alpha, ComponentName cn) {
        super(alpha);
        this.componentName = cn;
    }

    @Override
    public IconType getType() {
        return IconType.ACTIVITY;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {
        Drawable icon;
        try {
            // An uninstalled or renamed component surfaces as a ConfigurationException that
            // carries the component.
            icon = context.getPackageManager().getActivityIcon(this.componentName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ConfigurationException("Package name not found: " + this.componentName);
        }
        Rect clipBounds = canvas.getClipBounds();
        float x = clipBounds.exactCenterX(), y = clipBounds.exactCenterY();
        float width = clipBounds.width(), height = clipBounds.height();
        // Rebuilds the clip rectangle from its center and size. For clip (0,0,96,96) the center is
        // 48, so the bounds are 0..96 on both axes.
        icon.setBounds(new Rect((int) (x - width / 2), (int) (y - height / 2),
                (int) (x + width / 2), (int) (y + height / 2)));
        // Alpha in 0..1 becomes 0..255, truncated: 0.5 gives 127.
        icon.setAlpha((int) (this.getAlpha() * 255));
        icon.draw(canvas);
    }

    public ComponentName getComponentName() {
        return this.componentName;
    }

    @Override
    public String getConfigurationLabel(Context c) {
        PackageManager pm = c.getPackageManager();
        String result;
        try {
            result = pm.getActivityInfo(this.componentName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike ActivityTarget.getLabel, a missing activity yields null instead of throwing.
            result = null;
        }
        return result;
    }
}
