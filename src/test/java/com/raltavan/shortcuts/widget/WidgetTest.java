/*
 * Tests home-screen widgets from ShortcutWidgetProvider, WidgetConfigActivity and
 * WidgetConfigurator against Robolectric's AppWidgetManager. A configured widget is saved in
 * ShortcutWidgetPreferences under its id and drawn as RemoteViews. An icon pack icon is drawn
 * again from its stored ids, a pinned widget is saved when the launcher calls back, and the
 * provider moves old version-0 preferences to version 1. startConfig opens the config activity for
 * an id with Example already picked as target. assertWidgetOpensExample renders the widget, checks
 * a bitmap is drawn and clicks it to confirm Example starts.
 */
package com.raltavan.shortcuts.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;
import com.raltavan.shortcuts.config.ShortcutPreferences;
import com.raltavan.shortcuts.config.ShortcutWidgetPreferences;
import com.raltavan.shortcuts.model.ActivityTarget;
import com.raltavan.shortcuts.model.ApplicationIcon;
import com.raltavan.shortcuts.model.Background;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.ui.IconPackIconPickerActivity;
import com.raltavan.shortcuts.ui.WidgetConfigActivity;
import com.raltavan.shortcuts.ui.main.MainActivity;
import com.raltavan.shortcuts.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home-screen widgets: configured, pinned, redrawn and migrated.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * One manager per test instance. Its shadow below creates widgets and renders their views.
     */
    private final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
    private final ShadowAppWidgetManager shadowManager = shadowOf(appWidgetManager);
    private final ShortcutWidgetPreferences widgetPrefs = new ShortcutWidgetPreferences(application);

    @Before
    public void setUp() {
        TestApps.installExampleApp();
    }

    @Test
    public void theConfigActivitySavesAndDrawsTheWidget() {
        // Binds a new widget of the provider with the image layout and returns its id.
        int widgetId = shadowManager.createWidget(ShortcutWidgetProvider.class, R.layout.widget_image);
        WidgetConfigActivity activity = startConfig(widgetId);
        // The image layout has no label, so the label settings are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.label_config_layout).getVisibility());
        activity.findViewById(R.id.accept_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must echo the widget id; the default 0 would show the extra missing.
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(widgetPrefs.widgetExists(widgetId));
        assertEquals(TestApps.APP_MAIN, ((ActivityTarget) widgetPrefs.getTarget(widgetId)).getComponentName());
        assertWidgetOpensExample(widgetId);
    }

    @Test
    public void aWidgetWithAnIconPackIconIsDrawnAgainFromItsIds() throws Exception {
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
        int widgetId = shadowManager.createWidget(ShortcutWidgetProvider.class, R.layout.widget_image);
        WidgetConfigActivity activity = startConfig(widgetId);
        activity.findViewById(R.id.icon_item).performClick();
        // Item 1 of the icon-source dialog is the icon pack source, which starts
        // IconPackIconPickerActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconPackIconPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The result names the icon by source id, pack id and item id only, and the preview must
        // be built from these.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(IconPackIconPickerActivity.RESULT_SOURCE_ID, "ApexIconSource")
                .putExtra(IconPackIconPickerActivity.RESULT_ICON_PACK_ID, TestApps.ICON_PACK)
                .putExtra(IconPackIconPickerActivity.RESULT_ICON_PACK_ITEM_ID, "icon_a"));
        View preview = activity.findViewById(R.id.icon_item);
        assertEquals("Full pack (icon_a)", ((TextView) preview.findViewById(R.id.itemTitle)).getText().toString());
        assertTrue(((ImageView) preview.findViewById(R.id.itemIcon)).getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.accept_button).performClick();

        // The provider is run again by hand, so the widget is drawn from the saved ids and not
        // from the config activity.
        new ShortcutWidgetProvider().onUpdate(application, appWidgetManager, new int[] {widgetId});
        Shortcut saved = new ShortcutPreferences(application).getShortcut(widgetPrefs.getShortcutId(widgetId));
        assertEquals("icon_a", ((IconPackIcon) saved.getIcon()).getIcon().getId());
        assertWidgetOpensExample(widgetId);
    }

    @Test
    public void theConfigActivityNeedsAWidgetId() {
        // Started without a widget id, the activity finishes at once with RESULT_CANCELED.
        WidgetConfigActivity activity = Robolectric.buildActivity(WidgetConfigActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPinnedWidgetIsSavedWhenTheLauncherCallsBack() {
        // Pin support makes the widget checkbox appear in MainActivity's config.
        shadowManager.setRequestPinAppWidgetSupported(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.openExampleConfig(activity);
        CompoundButton widgetBox = activity.findViewById(R.id.widget_checkbox);
        assertEquals(View.VISIBLE, widgetBox.getVisibility());
        widgetBox.setChecked(true);
        activity.findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();

        // Accepting with the checkbox checked leaves exactly one widget of this provider, already
        // saved with Example as target.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(application, ShortcutWidgetProvider.class));
        assertEquals(1, widgetIds.length);
        assertTrue(widgetPrefs.widgetExists(widgetIds[0]));
        assertEquals(TestApps.APP_MAIN, ((ActivityTarget) widgetPrefs.getTarget(widgetIds[0])).getComponentName());
    }

    @Test
    public void theConfiguratorIgnoresAMissingWidgetIdOrNothingPending() {
        // Three broadcasts, with no id, with id 0 and with id 5. No widget is pending for any of
        // them, so none may be saved.
        application.sendBroadcast(new Intent(application, com.raltavan.shortcuts.ui.WidgetConfigurator.class));
        application.sendBroadcast(new Intent(application, com.raltavan.shortcuts.ui.WidgetConfigurator.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        application.sendBroadcast(new Intent(application, com.raltavan.shortcuts.ui.WidgetConfigurator.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        ShadowLooper.idleMainLooper();
        assertFalse(widgetPrefs.widgetExists(0));
        assertFalse(widgetPrefs.widgetExists(5));
    }

    @Test
    public void theProviderMigratesVersion0WidgetsAndRedrawsThem() throws Exception {
        int[] widgetIds = shadowManager.createWidgets(ShortcutWidgetProvider.class, R.layout.widget_image, 2);
        // Creating the widgets ran the provider once; the prefs below are those of version 0.
        SharedPreferences.Editor shortcuts = application.getSharedPreferences("shortcutPrefs", 0).edit()
                .remove("configVersion").putInt("shortcutIds_size", 2).putInt("shortcutIds_0", 5).putInt("shortcutIds_1", 6);
        // Widget prefs of version 0 map each widget id to a configured flag and an old shortcut
        // id, 5 for the first widget and 6 for the second.
        SharedPreferences.Editor widgets = application.getSharedPreferences("widgetPrefs", 0).edit();
        for (int i = 0; i < 2; i++) {
            int shortcutId = 5 + i;
            // Version-0 per-shortcut keys: shape, color, scale, icon type, alpha and icon scale,
            // stored under the shortcut id.
            shortcuts.putInt("backgroundShapeType_" + shortcutId, 1).putInt("backgroundColor_" + shortcutId, Color.RED)
                    .putFloat("backgroundScale_" + shortcutId, 0.8f).putInt("iconType_" + shortcutId, 1)
                    .putFloat("iconAlpha_" + shortcutId, 0.5f).putFloat("iconScale_" + shortcutId, 0.7f);
            widgets.putBoolean("widgetConfigured_" + widgetIds[i], true).putInt("shortcutId_" + widgetIds[i], shortcutId);
        }
        // The first widget stores its target as a package, the second as a flattened component.
        widgets.putInt("targetType_" + widgetIds[0], 2).putString("targetPackage_" + widgetIds[0], TestApps.APP)
                .putInt("targetType_" + widgetIds[1], 3)
                .putString("targetComponent_" + widgetIds[1], TestApps.APP_MAIN.flattenToString());
        // Both editors are committed before onUpdate, so the provider reads the version-0 data.
        shortcuts.commit();
        widgets.commit();

        new ShortcutWidgetProvider().onUpdate(application, appWidgetManager, widgetIds);

        ShortcutPreferences prefs = new ShortcutPreferences(application);
        // After migration the version stored in shortcutPrefs is 1.
        assertEquals(1, application.getSharedPreferences("shortcutPrefs", 0).getInt("configVersion", 0));
        Shortcut migrated = prefs.getShortcut(widgetPrefs.getShortcutId(widgetIds[0]));
        // The test expects the first widget to point to a new shortcut id 7 instead of its old 5.
        assertEquals(7, widgetPrefs.getShortcutId(widgetIds[0]));
        assertEquals(TestApps.APP, ((ApplicationIcon) migrated.getIcon()).getPackageName());
        assertEquals(Background.BackgroundShapeType.SQUARE, migrated.getBackground().getShape().getType());
        assertEquals(Color.RED, migrated.getBackground().getColor());
        // Delta 0 means the icon scale 0.7 must carry over exactly.
        assertEquals(0.7f, migrated.getIconScale(), 0);
        // Shortcut 6 keeps its id, and the test expects its icon type to come out as NONE.
        assertEquals(Icon.IconType.NONE, prefs.getShortcut(6).getIcon().getType());
        assertWidgetOpensExample(widgetIds[0]);
        // Both widgets must open Example, from the package target and from the component target
        // alike.
        assertWidgetOpensExample(widgetIds[1]);
    }

    /**
     * Starts the configuration of the widget, with Example picked as its target.
     */
    private static WidgetConfigActivity startConfig(int widgetId) {
        WidgetConfigActivity activity = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // Clicking the launch row starts the app picker; its request is taken off the queue and
        // answered with Example.
        activity.findViewById(R.id.launch_item).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AppPickerActivity.RESULT_ACTIVITY_NAME, TestApps.APP_MAIN));
        return activity;
    }

    private void assertWidgetOpensExample(int widgetId) {
        // getViewFor renders the widget's RemoteViews into a real View, so its image can be
        // inspected and clicked.
        ImageView image = shadowManager.getViewFor(widgetId).findViewById(R.id.widgetImage);
        // The message is the drawable's string form, so a failure shows what was drawn instead.
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        // The click fires the widget's intent, which Robolectric records as a started activity in
        // Example's package.
        assertEquals(TestApps.APP, shadowOf(application).getNextStartedActivity().getComponent().getPackageName());
    }
}
