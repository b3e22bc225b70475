/*
 * Acts as the app-widget configuration screen: reads the widget id the host passed in, shows a
 * ShortcutConfigFragment, and when the user finishes builds a Shortcut from the chosen icon and
 * label and hands it with the target to WidgetUtils.saveNewWidget. The activity result tells the
 * host whether to keep the widget: it is RESULT_CANCELED from the start and becomes RESULT_OK with
 * the widget id only after the save succeeds.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.shortcuts.widget.WidgetUtils;

public class WidgetConfigActivity extends Activity implements ShortcutConfigFragment.ShortcutConfigFragmentListener {

    /**
     * Host-assigned widget id, set once in onCreate and used as the key when saving.
     */
    private int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config);

        // Set operation cancelled
        setResult(RESULT_CANCELED);


        // Find the widget id from the intent.
        Intent intent = getIntent();
        // Defaulting to INVALID_APPWIDGET_ID makes a null intent, missing extras and a missing key
        // all end in the bail-out below.
        widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }


        ShortcutConfigFragment configFragment = ShortcutConfigFragment.newInstance(false, false);
        configFragment.hideLabel();

        // get rid of option menu stack
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // After the back stack is cleared, the config fragment is the only one shown in
        // main_content.
        getFragmentManager().beginTransaction().replace(R.id.main_content, configFragment).commit();

    }

    @Override
    public void onShortcutConfigured(Target target, Icon icon, String label, boolean protectIcon, boolean createWidget) {

        // The protectIcon and createWidget flags are not used here.
        Shortcut shortcut = new Shortcut(icon, label);

        try {
            WidgetUtils.saveNewWidget(this, target, shortcut, widgetId);
        }
        catch (ConfigurationException e) {
            Log.e("com.raltavan.shortcuts", "Initial update on widget failed", e);
            Toast.makeText(this, "Failed to configure widget", Toast.LENGTH_SHORT).show();
            // The result stays RESULT_CANCELED, so the host drops the widget.
            finish();
            return;
        }

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // RESULT_OK carrying the same widget id tells the host to keep the widget.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onShortcutConfigCanceled() {
        // The result is still RESULT_CANCELED from onCreate, so the widget is not kept.
        finish();
    }
}
