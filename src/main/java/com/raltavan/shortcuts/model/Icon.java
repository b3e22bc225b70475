package com.raltavan.shortcuts.model;

import android.content.Context;

/**
 * An abstract class used to represent an icon used for the shortcut.
 * Has an alpha value for transparency as well.
 */
public abstract class Icon implements DrawablePart {

    public enum IconType {
        /**
         * TARGET is deprecated but keeps id 1, so stored values still resolve. get returns NONE
         * for unknown ids.
         */
        @Deprecated TARGET(1), NONE(2), ICON_PACK(3), APPLICATION(4), ACTIVITY(5),
        BITMAP(6);

        private int id;
        IconType(int id) {
            this.id = id;
        }
        public int getId() { return this.id; }
        public static IconType get(int id) {
            for (IconType e : values()) {
                if (e.getId() == id) return e;
            }
            return NONE;
        }
    }

    /**
     * Opacity from 0 to 1. Each draw multiplies it by 255 and truncates.
     */
    private final float alpha;

    public Icon(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Returns the type of this icon.
     *
     * @return an IconType object.
     */
    public abstract IconType getType();

    /**
     * Returns a human-readable string describing this icon.
     * Used in the configuration UI.
     *
     * @return a String.
     */
    public abstract String getConfigurationLabel(Context c);
}
