/*
 * Receives a broadcast carrying an app-widget id and, if the id is valid, turns the pending
 * shortcut and target stored in preferences into that widget through
 * WidgetUtils.savePendingWidget. Missing extras or an invalid id end the call silently; a save
 * failure is logged and shown as a toast.
 */
package com.raltavan.shortcuts.ui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.widget.WidgetUtils;

public class WidgetConfigurator extends BroadcastReceiver {

    private static final String EXTRA_SHORTCUT = "SC_WIDGET_SHORTCUT";
    private static final String EXTRA_TARGET = "SC_WIDGET_TARGET";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();        // TODO no need to configure widget when result intent denotes cancel

        Log.d("WidgetConfigurator", "Got intent " + intent);

        if (extras == null) {
            return;
        }

        Log.d("", "extras " + extras.toString());

        // INVALID_APPWIDGET_ID is the default, so a missing id and an explicit invalid one are
        // treated alike.
        int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        Log.d("WidgetConfigurator", "widgetId " + widgetId);

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }

        try {
            // Does nothing if either the pending shortcut or the pending target is absent, so a
            // broadcast without prior pending setup changes nothing.
            WidgetUtils.savePendingWidget(context, widgetId);
        }
        catch (ConfigurationException e) {
            Log.e("com.raltavan.shortcuts", "Initial update on widget failed", e);
            Toast.makeText(context, "Failed to configure widget", Toast.LENGTH_SHORT).show();
        }
    }
}
