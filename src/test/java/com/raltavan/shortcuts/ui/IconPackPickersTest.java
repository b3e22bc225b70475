/*
 * Drives the icon-pack picker activities in Robolectric with the "full" pack installed. One
 * activity lists packs and, once a pack is chosen, shows two action-bar tabs: a list of
 * suggestions for installed apps and a grid of all icons. The item picker opens straight on the
 * pack named in its extras and has a toggle between light and dark backgrounds. Lists fill in from
 * background loaders, so waitForItems polls the main looper until enough rows exist. A picked icon
 * is returned as a RESULT_OK intent naming the source, the pack and the item.
 */
package com.raltavan.shortcuts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picking an icon pack icon: the pack list, the pack's tabs, and the background toggle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackPickersTest {

    @Before
    public void setUp() {
        TestApps.installExampleApp();
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
    }

    @Test
    public void thePackListLeadsToThePacksTabsAndTheIconIds() {
        IconPackIconPickerActivity activity = Robolectric.buildActivity(IconPackIconPickerActivity.class).setup().get();
        // The pack list fills from a loader, so the test waits for its first row instead of
        // reading it at once.
        AdapterView<?> packs = waitForItems(activity, R.id.icon_pack_list, 1);
        assertEquals("Full pack", ((TextView) packs.getChildAt(0).findViewById(R.id.itemTitle)).getText());
        packs.getChildAt(0).performClick();
        // Idles the main looper so the work posted by the click, which opens the pack and its
        // tabs, runs before the tabs are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Installed apps", activity.getActionBar().getTabAt(0).getText());
        AdapterView<?> installed = waitForItems(activity, R.id.icon_pack_list, 3);
        // While the installed-apps tab is selected the grid layout is gone, and selecting tab 1
        // below swaps the two.
        assertEquals(View.GONE, activity.findViewById(R.id.icon_pack_grid_layout).getVisibility());

        activity.getActionBar().setSelectedNavigationItem(1);
        assertEquals(View.GONE, activity.findViewById(R.id.icon_pack_list_layout).getVisibility());
        AdapterView<?> grid = waitForItems(activity, R.id.icon_pack_grid, 3);
        // The third grid cell is icon_c because the grid keeps the pack's icon order: icon_a,
        // icon_b, icon_c.
        grid.getChildAt(2).performClick();

        assertResult(activity, "icon_c");
        // Checked after the click, since the list view was captured earlier and keeps its adapter.
        assertTrue(installed.getCount() >= 2);
    }

    @Test
    public void backFromAPackShowsThePackListWithoutTabs() {
        IconPackIconPickerActivity activity = Robolectric.buildActivity(IconPackIconPickerActivity.class).setup().get();
        waitForItems(activity, R.id.icon_pack_list, 1).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Opening a pack adds exactly two tabs.
        assertEquals(2, activity.getActionBar().getTabCount());

        // What Back does on a device; Robolectric's onBackPressed only finishes.
        activity.getFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        // Going back removes every tab and returns the action bar to standard navigation, with the
        // pack list showing again.
        assertEquals(0, activity.getActionBar().getTabCount());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getActionBar().getNavigationMode());
        assertEquals("Full pack", ((TextView) waitForItems(activity, R.id.icon_pack_list, 1).getChildAt(0)
                .findViewById(R.id.itemTitle)).getText());
    }

    /**
     * The cache's pack lock holds the loader back until the picker is gone.
     */
    @Test
    public void leavingThePackListWhileItLoadsDoesNotCrashTheLoader() throws Exception {
        // The lock is private, so reflection reads it from the application's cache.
        Field packsLock = IconPackCache.class.getDeclaredField("packsLock");
        packsLock.setAccessible(true);
        Object lock = packsLock.get(((ShortcutsApplication) RuntimeEnvironment.getApplication()).getIconPackCache());
        List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Thread loader = null;
            // While this thread holds the lock, the pack loader started by the picker blocks, so
            // the picker is backed out and destroyed before the load can finish.
            synchronized (lock) {
                ActivityController<IconPackIconPickerActivity> picker =
                        Robolectric.buildActivity(IconPackIconPickerActivity.class).setup();
                picker.get().onBackPressed();
                picker.pause().stop().destroy();
                // Polls every 20 ms, at most 100 times, for a thread whose stack contains an
                // IconPackFragment frame. That thread is the loader.
                for (int i = 0; i < 100 && loader == null; i++) {
                    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                        for (StackTraceElement call : thread.getValue()) {
                            // startsWith also matches nested and anonymous classes, whose names
                            // begin with the fragment's name followed by a dollar sign.
                            if (call.getClassName().startsWith(IconPackFragment.class.getName())) {
                                loader = thread.getKey();
                            }
                        }
                    }
                    Thread.sleep(20);
                }
            }
            // Leaving the synchronized block frees the lock, so the loader resumes against a
            // destroyed activity. The join gives it up to five seconds to finish.
            loader.join(5000);
            // Any uncaught exception from the loader was recorded by the handler installed above,
            // so an empty list means it ended without crashing.
            assertEquals(List.of(), crashes);
        } finally {
            // The previous default handler is restored even when an assertion fails, so other
            // tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void theItemPickerShowsThePackThatItsExtrasName() {
        IconPackItemPickerActivity activity = startItemPicker(TestApps.ICON_PACK);
        AdapterView<?> installed = waitForItems(activity, R.id.icon_pack_list, 3);
        for (int i = 0; i < installed.getChildCount(); i++) {
            String name = ((TextView) installed.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString();
            // Rows are matched by title rather than by position, because the order of the
            // suggestion list is not assumed here.
            if (name.equals("icon_a")) {
                installed.getChildAt(i).performClick();
            }
        }
        assertResult(activity, "icon_a");
    }

    @Test
    public void theItemPickerCancelsForAnUnknownPack() {
        Activity activity = startItemPicker("com.example.none");
        // A pack id that no installed app has makes the picker finish at once with
        // RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theToggleSwitchesBetweenLightAndDarkBackgrounds() {
        Activity activity = startItemPicker(TestApps.ICON_PACK);
        // Light background 0xFFFAFAFA, dark 0xFF808080. Two clicks return to light, so the toggle
        // alternates rather than only switching on.
        assertEquals(0xFFFAFAFA, windowColor(activity));
        activity.findViewById(R.id.dark_background_toggle).performClick();
        assertEquals(0xFF808080, windowColor(activity));
        activity.findViewById(R.id.dark_background_toggle).performClick();
        assertEquals(0xFFFAFAFA, windowColor(activity));
    }

    /**
     * The extras name the source id and the pack id, the two values the item picker reads to find
     * its pack.
     */
    private static IconPackItemPickerActivity startItemPicker(String packId) {
        Bundle extras = new Bundle();
        extras.putString(IconPackItemPickerActivity.EXTRA_ICON_PACK_SOURCE_ID, "ApexIconSource");
        extras.putString(IconPackItemPickerActivity.EXTRA_ICON_PACK_ID, packId);
        return Robolectric.buildActivity(IconPackItemPickerActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /**
     * Waits until the view exists and has at least count child rows. It counts laid-out children,
     * not adapter items, so it waits for rows that can be clicked.
     */
    private static AdapterView<?> waitForItems(Activity activity, int id, int count) {
        TestApps.waitFor(() -> activity.findViewById(id) != null
                && ((AdapterView<?>) activity.findViewById(id)).getChildCount() >= count);
        return activity.findViewById(id);
    }

    /**
     * The result extras use the keys iconPackSourceId, iconPackId and iconPackItemId.
     */
    private static void assertResult(Activity activity, String iconId) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("ApexIconSource", result.getStringExtra("iconPackSourceId"));
        assertEquals(TestApps.ICON_PACK, result.getStringExtra("iconPackId"));
        assertEquals(iconId, result.getStringExtra("iconPackItemId"));
    }

    /**
     * Expects the decor view's background to be a BitmapDrawable and reads its top-left pixel as
     * the window colour.
     */
    private static int windowColor(Activity activity) {
        return ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap().getPixel(0, 0);
    }
}
