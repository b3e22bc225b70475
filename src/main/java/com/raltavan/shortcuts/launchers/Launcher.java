package com.raltavan.shortcuts.launchers;

import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;

/**
 * A destination for new shortcuts. getId identifies it, and isSupported tells whether it can be
 * offered at all.
 */
public interface Launcher {

    String getId();

    String getLabel();

    Drawable getIcon();

    boolean isSupported();

    void addShortcut(Shortcut shortcutSettings, Target target, boolean useLaunchTrampoline, boolean asWidget);

    /**
     * Return true if this {@link Launcher} creates small icons.
     */
    boolean createsSmallIcons();

    /**
     * Return true if this {@link Launcher} supports placing shortcuts as widgets.
     */
    boolean supportsWidgets();
}
