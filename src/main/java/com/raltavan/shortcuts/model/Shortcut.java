/*
 * Shortcut holds a background, an icon, a scale factor for each and a label, and draws the two
 * layers onto a canvas. The background is drawn first and the icon on top of it. Each layer is
 * centred in the largest square the canvas holds and clipped to its own scaled square. The
 * two-argument constructor uses a transparent background with no shape and a scale of 1 for both
 * layers.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.raltavan.shortcuts.ConfigurationException;

public class Shortcut {
    private final Background background;
    private final float backgroundScale;
    private final Icon icon;
    private final float iconScale;
    private final String label;

    public Shortcut(Background background, float backgroundScale, Icon icon, float iconScale, String label) {
        this.background = background;
        this.backgroundScale = backgroundScale;
        this.icon = icon;
        this.iconScale = iconScale;
        this.label = label;
    }

    public Shortcut(Icon icon, String label) {
        this(new Background(new BackgroundShapeNone(), Color.TRANSPARENT), 1.0f, icon, 1.0f, label);
    }

    public Background getBackground() {
        return background;
    }

    public float getBackgroundScale() {
        return backgroundScale;
    }

    public Icon getIcon() {
        return icon;
    }

    public float getIconScale() {
        return iconScale;
    }

    public String getLabel() {
        return label;
    }

    public void draw(Context context, Target target, Canvas canvas) throws ConfigurationException {
        // A non-square canvas is drawn into its top-left square, whose side is the shorter canvas
        // edge.
        final int size = Math.min(canvas.getWidth(), canvas.getHeight());

        final float backgroundSize = backgroundScale * size;
        // The padding centres the layer: with size 100 and scale 0.8, backgroundSize is 80 and the
        // pad is 10, so the layer spans 10 to 90.
        final float backgroundPad = (size - backgroundSize) / 2f;
        final float iconSize = iconScale * size;
        final float iconPad = (size - iconSize) / 2f;

        // Each layer runs between save and restore, so the background's translate and clip do not
        // carry over into the icon pass.
        canvas.save();
        canvas.translate(backgroundPad, backgroundPad);
        canvas.clipRect(0, 0, backgroundSize, backgroundSize);
        background.draw(context, target, canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(iconPad, iconPad);
        canvas.clipRect(0, 0, iconSize, iconSize);
        icon.draw(context, target, canvas);
        canvas.restore();
    }
}
