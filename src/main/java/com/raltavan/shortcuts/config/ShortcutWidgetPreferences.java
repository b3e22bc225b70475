/*
 * Stores per-widget settings in the private "widgetPrefs" SharedPreferences under keys of the form
 * field + "_" + widget id: which shortcut a widget shows, whether it has been set up, and the
 * target it opens. Every setter commits at once, so each value is persisted on its own. A target
 * chosen before a widget exists is parked under AppWidgetManager.INVALID_APPWIDGET_ID and read
 * back through getPendingTarget.
 */
package com.raltavan.shortcuts.config;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.raltavan.shortcuts.model.ActivityTarget;
import com.raltavan.shortcuts.model.ApplicationTarget;
import com.raltavan.shortcuts.model.BlankTarget;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.shortcuts.model.Target.TargetType;

public class ShortcutWidgetPreferences {
    private static final String SHARED_PREFS_BASE_NAME = "widgetPrefs";
    private static final String WIDGET_EXISTS_KEY = "widgetConfigured";
    private static final String WIDGET_SHORTCUT_ID_KEY = "shortcutId";
    private static final String WIDGET_TARGET_TYPE_KEY = "targetType";
    private static final String WIDGET_TARGET_PACKAGE_KEY = "targetPackage";
    private static final String WIDGET_TARGET_COMPONENT_KEY = "targetComponent";

    private SharedPreferences prefs;
    /**
     * One editor is shared by all setters, and each setter commits right after its put.
     */
    private SharedPreferences.Editor prefsEditor;

    public ShortcutWidgetPreferences(Context context) {
        this.prefs = context.getSharedPreferences(SHARED_PREFS_BASE_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
    }

    /**
     * Takes the arguments in the order (key, widgetId), the reverse of
     * ShortcutPreferencesV0.makeKey; makeKey("shortcutId", 12) gives "shortcutId_12".
     */
    private static String makeKey(String key, int widgetId) {
        return key + "_" + widgetId;
    }

    public void setShortcutId(int widgetId, int id) {
        setIntValue(widgetId, WIDGET_SHORTCUT_ID_KEY, id);
    }

    /**
     * Returns 0 when no shortcut id has been stored for this widget.
     */
    public int getShortcutId(int widgetId) {
        return getIntValue(widgetId, WIDGET_SHORTCUT_ID_KEY);
    }

    /**
     * Writes the type first, then the package for APPLICATION or the flattened component name for
     * ACTIVITY; other types store only the type. Detail keys left by an earlier target of another
     * type are not cleared.
     */
    public void setTarget(int widgetId, Target target) {
        setIntValue(widgetId, WIDGET_TARGET_TYPE_KEY, target.getType().getId());
        switch (target.getType()) {
            case APPLICATION:
                ApplicationTarget app = (ApplicationTarget) target;
                setStringValue(widgetId, WIDGET_TARGET_PACKAGE_KEY, app.getPackageName());
                break;
            case ACTIVITY:
                ActivityTarget activity = (ActivityTarget) target;
                // flattenToString gives "package/class", which ComponentName.unflattenFromString
                // in getTarget turns back into a ComponentName.
                setStringValue(widgetId, WIDGET_TARGET_COMPONENT_KEY, activity.getComponentName().flattenToString());
                break;
        }
    }

    /**
     * Types other than APPLICATION and ACTIVITY give a BlankTarget. An absent type key is read as
     * 0; getPendingTarget avoids that case by checking that the key exists first.
     */
    public Target getTarget(int widgetId) {
        TargetType targetType = TargetType.get(getIntValue(widgetId, WIDGET_TARGET_TYPE_KEY));
        Target target;
        switch (targetType) {
            case APPLICATION:
                String packageName = getStringValue(widgetId, WIDGET_TARGET_PACKAGE_KEY);
                target = new ApplicationTarget(packageName);
                break;
            case ACTIVITY:
                String componentName = getStringValue(widgetId, WIDGET_TARGET_COMPONENT_KEY);
                target = new ActivityTarget(ComponentName.unflattenFromString(componentName));
                break;
            default:
                target = new BlankTarget();
                break;
        }
        return target;
    }

    /**
     * False until addWidget has run for this id.
     */
    public boolean widgetExists(int widgetId) {
        return this.prefs.getBoolean(makeKey(WIDGET_EXISTS_KEY, widgetId), false);
    }

    public void addWidget(int widgetId) {
        this.prefsEditor.putBoolean(makeKey(WIDGET_EXISTS_KEY, widgetId), true);
        this.prefsEditor.commit();
    }

    /**
     * The generic accessors take raw field names, and absent keys give 0, false, null or 0L.
     */
    public int getIntValue(int widgetId, String key) {
        return this.prefs.getInt(makeKey(key, widgetId), 0);
    }

    public void setIntValue(int widgetId, String key, int value) {
        this.prefsEditor.putInt(makeKey(key, widgetId), value);
        this.prefsEditor.commit();
    }

    public boolean getBooleanValue(int widgetId, String key) {
        return this.prefs.getBoolean(makeKey(key, widgetId), false);
    }

    public void setBooleanValue(int widgetId, String key, boolean value) {
        this.prefsEditor.putBoolean(makeKey(key, widgetId), value);
        this.prefsEditor.commit();
    }

    public String getStringValue(int widgetId, String key) {
        return this.prefs.getString(makeKey(key, widgetId), null);
    }

    public void setStringValue(int widgetId, String key, String value) {
        this.prefsEditor.putString(makeKey(key, widgetId), value);
        this.prefsEditor.commit();
    }

    public long getLongValue(int widgetId, String key) {
        return this.prefs.getLong(makeKey(key, widgetId), 0);
    }

    public void setLongValue(int widgetId, String key, long value) {
        this.prefsEditor.putLong(makeKey(key, widgetId), value);
        this.prefsEditor.commit();
    }

    /**
     * AppWidgetManager.INVALID_APPWIDGET_ID (0) is no real widget's id, so no real widget's keys
     * can collide with this slot.
     */
    public void setPendingTarget(Target target) {
        // temporary widget ID used to store data prior to creating the widget
        setTarget(AppWidgetManager.INVALID_APPWIDGET_ID, target);
    }

    /**
     * Returns null rather than a default target when nothing is pending, by checking that the type
     * key exists before decoding.
     */
    public Target getPendingTarget() {
        // temporary widget ID used to store data prior to creating the widget
        if (!this.prefs.contains(makeKey(WIDGET_TARGET_TYPE_KEY, AppWidgetManager.INVALID_APPWIDGET_ID))) {
            return null;
        } else {
            return getTarget(AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

}
