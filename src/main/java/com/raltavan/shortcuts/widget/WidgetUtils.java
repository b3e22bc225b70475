/*
 * Stores and renders shortcut widgets. saveNewWidget writes a shortcut under a fresh id and links
 * the widget id to that shortcut id and a target, then calls configureWidget, which reads those
 * preferences back, draws the shortcut into a bitmap and pushes it with a click intent to the
 * widget host. savePendingWidget feeds saveNewWidget from pending values, and migrateWidgets
 * passes the ids of all ShortcutWidgetProvider widgets to the preference migrator.
 */
package com.raltavan.shortcuts.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.RemoteViews;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.config.PreferenceMigrator;
import com.raltavan.shortcuts.config.ShortcutPreferences;
import com.raltavan.shortcuts.config.ShortcutWidgetPreferences;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.utils.Utils;

public class WidgetUtils {

    public static void configureWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) throws ConfigurationException {
        ShortcutPreferences prefs = new ShortcutPreferences(context);
        ShortcutWidgetPreferences widgetPrefs = new ShortcutWidgetPreferences(context);

        // A 160 dp square; at density 2 that is a 320 by 320 px bitmap.
        int size = Utils.dpToPx(context, 160);

        // A widget with no stored entry is left untouched: no bitmap is drawn and no update is
        // sent.
        if (!widgetPrefs.widgetExists(widgetId)) {
            // TODO remove widget??
            return;
        }


        int shortcutId = widgetPrefs.getShortcutId(widgetId);
        Target target = widgetPrefs.getTarget(widgetId);

        Shortcut shortcut = prefs.getShortcut(shortcutId);

        Bitmap img = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        shortcut.draw(context, target, new Canvas(img));

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        remoteViews.setImageViewBitmap(R.id.widgetImage, img);

        // Using widgetId as the request code keeps each widget's PendingIntent distinct even when
        // two widgets' shortcut intents compare equal.
        remoteViews.setOnClickPendingIntent(R.id.widgetImage,
                PendingIntent.getActivity(context, widgetId, target.getShortcutIntent(context), 0));

        appWidgetManager.updateAppWidget(widgetId, remoteViews);

        Log.v("com.raltavan.shortcuts", "Configured widget " + widgetId);
    }

    public static void migrateWidgets(Context context) {
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, ShortcutWidgetProvider.class);
        int[] widgetIds = awm.getAppWidgetIds(cn);

        PreferenceMigrator.migratePreferences(context, widgetIds);
    }


    public static void savePendingWidget(final Context context, int widgetId) throws ConfigurationException {
        ShortcutPreferences prefs = new ShortcutPreferences(context);
        Shortcut shortcut = prefs.getPendingShortcut();

        ShortcutWidgetPreferences wprefs = new ShortcutWidgetPreferences(context);
        Target target = wprefs.getPendingTarget();

        // Either value missing ends the call quietly, with no widget saved.
        if (target == null || shortcut == null) {
            return;
        }

        saveNewWidget(context, target, shortcut, widgetId);
    }

    public static void saveNewWidget(final Context context, Target target, Shortcut shortcut, int widgetId) throws ConfigurationException {
        ShortcutPreferences prefs = new ShortcutPreferences(context);
        // The new id is registered with addShortcut before the shortcut data is written under it.
        int newShortcutId = prefs.getNextShortcutId();
        prefs.addShortcut(newShortcutId);
        prefs.setShortcut(newShortcutId, shortcut);


        ShortcutWidgetPreferences wprefs = new ShortcutWidgetPreferences(context);
        wprefs.addWidget(widgetId);
        wprefs.setTarget(widgetId, target);
        wprefs.setShortcutId(widgetId, newShortcutId);

        // Runs after all writes, since configureWidget reads the shortcut and target back from
        // preferences by widget id.
        WidgetUtils.configureWidget(context, AppWidgetManager.getInstance(context), widgetId);
    }

}
