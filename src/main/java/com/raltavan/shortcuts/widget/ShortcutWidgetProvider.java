/*
 * On each update broadcast, the migration runs once, before any of the ids the system passes is
 * configured.
 */
package com.raltavan.shortcuts.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * Brings stored widgets to the current preference version, then draws each widget again.
 */
public class ShortcutWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUtils.migrateWidgets(context);

        for (int widgetId : appWidgetIds) {
            try {
                // A widget that fails is logged with its id and skipped; the remaining ids are
                // still configured.
                WidgetUtils.configureWidget(context, appWidgetManager, widgetId);
            } catch (ConfigurationException e) {
                Log.e("com.raltavan.shortcuts", "Failed to update widget " + widgetId, e);
            }
        }
    }
}
