/*
 * Icon that draws nothing, with alpha fixed at full.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Canvas;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class implementing the {@link IconType#NONE} icon of the shortcut.
 */
public class BlankIcon extends Icon {

    public BlankIcon() {
        // Full opacity, though draw never uses it.
        super(1);
    }

    @Override
    public IconType getType() {
        return IconType.NONE;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {}

    @Override
    public String getConfigurationLabel(Context c) {
        return "Blank icon";
    }
}
