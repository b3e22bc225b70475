/*
 * Draws an installed application's icon, found by package name, stretched over the canvas clip
 * rectangle with the stored alpha. It also gives that application's label for configuration UI. A
 * missing package makes draw throw a ConfigurationException. The same case makes
 * getConfigurationLabel return null.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class implementing the {@link IconType#APPLICATION} icon of the shortcut.
 */
public class ApplicationIcon extends Icon {

    /**
     * Package whose icon is drawn. It may differ from the shortcut's target package.
     */
    private String packageName;

    public ApplicationIcon(float alpha, String pn) {
        super(alpha);
        this.packageName = pn;
    }

    @Override
    public IconType getType() {
        return IconType.APPLICATION;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {
        Drawable icon;
        try {
            // The package is looked up on every draw, so an uninstall shows up at the next render
            // as a ConfigurationException.
            icon = context.getPackageManager().getApplicationIcon(this.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ConfigurationException("Package name not found: " + this.packageName);
        }
        Rect clipBounds = canvas.getClipBounds();
        float x = clipBounds.exactCenterX(), y = clipBounds.exactCenterY();
        float width = clipBounds.width(), height = clipBounds.height();
        // Odd sizes lose nothing: clip (0,0,95,95) has center 47.5 and width 95, giving bounds
        // 0..95.
        icon.setBounds(new Rect((int) (x - width / 2), (int) (y - height / 2),
                (int) (x + width / 2), (int) (y + height / 2)));
        // Alpha in 0..1 becomes 0..255, truncated: 0.25 gives 63.
        icon.setAlpha((int) (this.getAlpha() * 255));
        icon.draw(canvas);
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getConfigurationLabel(Context c) {
        PackageManager pm = c.getPackageManager();
        String result;
        try {
            ApplicationInfo info = pm.getApplicationInfo(this.packageName, 0);
            result = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null rather than an exception.
            result = null;
        }
        return result;
    }
}
