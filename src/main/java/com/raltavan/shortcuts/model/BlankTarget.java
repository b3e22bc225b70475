/*
 * Target with no action. launch does nothing. The icon is transparent, the label is empty, and a
 * shortcut intent cannot be built.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;

public class BlankTarget extends Target {

    @Override
    public TargetType getType() {
        return TargetType.NONE;
    }

    @Override
    public void launch(Context context) {}

    @Override
    public Intent getShortcutIntent(Context context) throws ConfigurationException {
        // Both launchers catch this after the bitmap step, log it and show a toast instead of
        // adding a shortcut.
        throw new ConfigurationException("Not supported.");
    }

    @Override
    public Drawable getIcon(Context context) throws ConfigurationException {
        // A transparent color drawable, so nothing shows.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public String getLabel(Context c) throws ConfigurationException {
        // Empty label; ShortcutManagerLauncher turns a shortcut's empty label into a space.
        return "";
    }
}
