/*
 * Target is the base for whatever a shortcut opens. Each subclass reports its type, label and
 * icon, builds the intent stored in a shortcut, and can launch directly; the label, icon and
 * intent calls may throw ConfigurationException. TargetType maps each kind to a fixed integer id,
 * which get turns back into a type.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.ConfigurationException;

public abstract class Target {
    public enum TargetType {
        NONE(1),
        APPLICATION(2),
        ACTIVITY(3);

        public int getId() {
            return id;
        }

        /**
         * The id is set once per constant by the constructor, and get reads it back.
         */
        private int id;

        private TargetType(int id) {
            this.id = id;
        }

        /**
         * Returns NONE for an id that matches no type, such as 0 for a key never stored.
         */
        public static TargetType get(int id) {
            // There are only three constants, so a linear scan over values() is enough.
            for (TargetType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return NONE;
        }
    }

    public abstract TargetType getType();

    public abstract String getLabel(Context context) throws ConfigurationException;
    public abstract Drawable getIcon(Context context) throws ConfigurationException;

    public abstract Intent getShortcutIntent(Context context) throws ConfigurationException;
    public abstract void launch(Context context);
}
