/*
 * Robolectric tests of MainActivity's tabs. The Quick start list shows apps with suggested icons
 * and gallery and camera buttons, and tapping a row opens the shortcut config. Accepting that
 * config either pins through ShortcutManager or sends an INSTALL_SHORTCUT broadcast to a launcher
 * the user picks. That launcher is remembered in AppPreferences for as long as it is installed.
 * start installs the example app before building the activity. exampleRow runs the main looper and
 * waits until the list has a row, because the rows appear only after loading. installHome
 * registers both a home activity and a receiver for INSTALL_SHORTCUT, which is what makes a
 * launcher count as a choice. openExampleConfig is public so WidgetTest can reuse it.
 */
package com.raltavan.shortcuts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;
import com.raltavan.shortcuts.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launcher broadcast action; installHome registers receivers for it, and lastBroadcast
     * checks that it was sent.
     */
    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void startsOnQuickStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Quick start is the tab selected right after setup, and its list view is already in the
        // layout.
        assertEquals("Quick start", activity.getActionBar().getSelectedTab().getText());
        assertNotNull(activity.findViewById(R.id.quick_start_app_list));
    }

    @Test
    public void quickStartListsAppsWithTheirSuggestedIcons() {
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
        // The camera feature is turned on so the row's camera button should show.
        TestApps.packageManager().setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        View row = exampleRow(start());

        assertEquals("Example", text(row, R.id.itemTitle));
        assertEquals(TestApps.APP, text(row, R.id.itemSummary));
        // With the full icon pack installed, the test expects the row's suggested-icon strip to
        // hold two views.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.icon_list)).getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.camera_button).getVisibility());
    }

    @Test
    public void quickStartHidesTheCameraWithoutOne() {
        // No camera feature is set in this test, so the button is GONE, not just invisible.
        assertEquals(View.GONE, exampleRow(start()).findViewById(R.id.camera_button).getVisibility());
    }

    @Test
    public void appIconAndSuggestedIconOpenTheConfigForThatApp() {
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
        MainActivity activity = start();

        // Tapping the row's app icon switches to the Create tab, with target, icon and label all
        // taken from Example, so accept is enabled at once.
        openExampleConfig(activity);
        assertEquals("Create", activity.getActionBar().getSelectedTab().getText());
        assertEquals("Example", text(activity.findViewById(R.id.launch_item), R.id.itemTitle));
        assertEquals("Example", text(activity.findViewById(R.id.icon_item), R.id.itemTitle));
        assertEquals("Example", text(activity.getWindow().getDecorView(), R.id.label_text));
        assertTrue(activity.findViewById(R.id.accept_button).isEnabled());

        activity.findViewById(R.id.cancel_button).performClick();
        // The tab switch back is posted, so the looper must run before the selected tab is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Quick start", activity.getActionBar().getSelectedTab().getText());

        ((ViewGroup) exampleRow(activity).findViewById(R.id.icon_list)).getChildAt(0).performClick();
        // After the looper runs, the first suggested icon's click shows in a config whose icon
        // comes from the icon pack, titled with the pack label and the icon id, while the target
        // is still Example.
        ShadowLooper.idleMainLooper();
        assertTrue(text(activity.findViewById(R.id.icon_item), R.id.itemTitle).startsWith("Full pack (icon_"));
        assertEquals("Example", text(activity.findViewById(R.id.launch_item), R.id.itemTitle));
    }

    @Test
    public void galleryCameraAndCreateStartTheirPickers() {
        // Read storage is granted up front; the test expects the gallery button to start a chooser
        // right away.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApps.packageManager().setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // A camera app with an IMAGE_CAPTURE activity, so the capture intent has somewhere to
        // resolve.
        TestApps.installApp("com.example.camera", "Camera");
        TestApps.addActivity(new ComponentName("com.example.camera", "com.example.camera.Capture"),
                MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT);
        MainActivity activity = start();

        exampleRow(activity).findViewById(R.id.gallery_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A canceled gallery pick leaves the user on Quick start.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Quick start", activity.getActionBar().getSelectedTab().getText());

        exampleRow(activity).findViewById(R.id.camera_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo output is handed over as a content URI, not a file path.
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        activity.findViewById(R.id.cancel_button).performClick();
        // Selecting navigation item 1 from here must start the app picker.
        activity.getActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(AppPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCreateTabStartsItsPickerOnceAndNotAgainAfterARotation() {
        TestApps.installExampleApp();
        // The controller is kept so recreate() can later stand in for a rotation on the same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.getActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picked component comes back under the literal key "activityName".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("activityName", TestApps.APP_MAIN));
        ShadowLooper.idleMainLooper();

        // recreate() destroys the activity and builds a new instance; that instance must not start
        // the picker again, since a target was already picked.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // controller.get() now returns the recreated instance, whose queue of started activities
        // must be empty.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aLoneShortcutManagerPinsTheShortcut() {
        MainActivity activity = start();
        openExampleConfig(activity);
        // With no launcher that accepts INSTALL_SHORTCUT, there is nothing to protect through, so
        // the checkbox is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.protect_checkbox).getVisibility());
        activity.findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric's ShortcutManager keeps pinned shortcuts, so the pin can be read back from
        // here.
        List<ShortcutInfo> pinned = application.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Example", pinned.get(0).getShortLabel().toString());
        assertEquals(TestApps.APP_MAIN, pinned.get(0).getIntent().getComponent());
        // Each created shortcut adds one to the counter, which is 1 after this first one.
        assertEquals(1, new AppPreferences(application).getShortcutsCreated());
        assertEquals("Quick start", activity.getActionBar().getSelectedTab().getText());
    }

    @Test
    public void theUserPicksALauncherWhichIsKeptWhileItIsThere() {
        ComponentName home = installHome("com.example.home");
        installHome("com.example.home2");
        MainActivity activity = start();

        configureExampleShortcut(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With two capable launchers installed, the test expects three items in the launcher
        // dialog.
        assertEquals(3, shadowOf(dialog).getItems().length);
        // Item 1 maps to com.example.home: the broadcast goes to that package, and it is saved as
        // the default launcher.
        shadowOf(dialog).clickOnItem(1);
        Intent broadcast = lastBroadcast();
        assertEquals(INSTALL_SHORTCUT, broadcast.getAction());
        assertEquals("com.example.home", broadcast.getPackage());
        assertEquals("Example", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        assertEquals(home.flattenToString(), new AppPreferences(application).getDefaultLauncher());

        // Clears the dialog record, so the null check below proves that no dialog was shown this
        // time.
        ShadowAlertDialog.reset();
        openExampleConfig(activity);
        CompoundButton protect = activity.findViewById(R.id.protect_checkbox);
        assertEquals(View.VISIBLE, protect.getVisibility());
        // With protect checked, the broadcast shortcut wraps the target in a LaunchActivity intent
        // with the "launch" action.
        protect.setChecked(true);
        activity.findViewById(R.id.accept_button).performClick();
        // A saved default launcher that is still installed means no launcher dialog is shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        Intent launch = lastBroadcast().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("launch", launch.getAction());
        assertEquals(2, new AppPreferences(application).getShortcutsCreated());

        // Once the saved launcher's home activity is gone, the choice is dropped, and the dialog
        // shows again with one item fewer.
        TestApps.packageManager().removeActivity(home);
        configureExampleShortcut(activity);
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void homeAppsWithoutInstallShortcutAreNotOffered() {
        // A home activity without an INSTALL_SHORTCUT receiver is not offered, so the shortcut is
        // pinned through ShortcutManager with no dialog.
        TestApps.installApp("com.example.plainhome", "Plain home");
        TestApps.addActivity(new ComponentName("com.example.plainhome", "com.example.plainhome.Home"),
                Intent.ACTION_MAIN, Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        configureExampleShortcut(start());

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, application.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void supportShowsThatBillingIsNotAvailable() {
        final MainActivity activity = start();
        activity.getActionBar().setSelectedNavigationItem(2);
        // The Support tab's views appear later, so the wait checks both that the view exists and
        // that it is visible.
        TestApps.waitFor(() -> activity.findViewById(R.id.no_billing_info) != null
                && activity.findViewById(R.id.no_billing_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.buy_pro_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.support_pro_info).getVisibility());
    }

    private MainActivity start() {
        TestApps.installExampleApp();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View exampleRow(MainActivity activity) {
        // Runs the posted work first, then polls until the list has at least one child.
        ShadowLooper.idleMainLooper();
        final ListView list = activity.findViewById(R.id.quick_start_app_list);
        TestApps.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * Taps the app icon of the quick start list's first row, which opens its config.
     */
    public static void openExampleConfig(MainActivity activity) {
        // activity_icon is the row's app icon, and its click opens the config for that app.
        exampleRow(activity).findViewById(R.id.activity_icon).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void configureExampleShortcut(MainActivity activity) {
        openExampleConfig(activity);
        // Accept runs only after the config has been opened, so it acts on the Example config.
        activity.findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ComponentName installHome(String packageName) {
        TestApps.installApp(packageName, packageName);
        ComponentName home = new ComponentName(packageName, packageName + ".Home");
        TestApps.addActivity(home, Intent.ACTION_MAIN, Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        ComponentName receiver = new ComponentName(packageName, packageName + ".InstallShortcutReceiver");
        TestApps.packageManager().addReceiverIfNotPresent(receiver);
        // The receiver needs this filter, or the home app is not offered (see
        // homeAppsWithoutInstallShortcutAreNotOffered).
        TestApps.packageManager().addIntentFilterForReceiver(receiver, new IntentFilter(INSTALL_SHORTCUT));
        return home;
    }

    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // The last recorded broadcast is the newest. An empty list throws instead of returning
        // null.
        return broadcasts.get(broadcasts.size() - 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
