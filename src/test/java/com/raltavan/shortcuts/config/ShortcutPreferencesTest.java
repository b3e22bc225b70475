/*
 * Round-trip tests for the shortcut and widget preference stores. Each test writes a shortcut, a
 * pending value or a widget target under an integer id and reads it back through the same store,
 * checking the type-specific fields that survive. The icon-pack icons rely on TestApps installing
 * the "full" pack first, and the bitmap icon also leaves a file in the app's files folder. The
 * shortcut list test shows that the next id is derived from the stored list rather than from an
 * in-memory count.
 */
package com.raltavan.shortcuts.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.raltavan.shortcuts.TestApps;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackUtils;
import com.raltavan.shortcuts.model.ActivityIcon;
import com.raltavan.shortcuts.model.ActivityTarget;
import com.raltavan.shortcuts.model.ApplicationIcon;
import com.raltavan.shortcuts.model.ApplicationTarget;
import com.raltavan.shortcuts.model.Background;
import com.raltavan.shortcuts.model.Background.BackgroundShapeType;
import com.raltavan.shortcuts.model.BackgroundShape;
import com.raltavan.shortcuts.model.BackgroundShapeCircle;
import com.raltavan.shortcuts.model.BackgroundShapeNone;
import com.raltavan.shortcuts.model.BackgroundShapeRoundedSquare;
import com.raltavan.shortcuts.model.BackgroundShapeSquare;
import com.raltavan.shortcuts.model.BitmapIcon;
import com.raltavan.shortcuts.model.BlankIcon;
import com.raltavan.shortcuts.model.BlankTarget;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutPreferencesTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Built over the Robolectric application, so all reads and writes go to that application's
     * stored preferences.
     */
    private final ShortcutPreferences prefs = new ShortcutPreferences(application);

    @Test
    public void everyIconTypeIsSavedAndReadBack() throws Exception {
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
        // Index 0 is only a safe choice because this test installs exactly one pack.
        IconPack pack = IconPackUtils.getIconPacks(application)[0];
        // The masked id wraps the flattened component name, for example
        // "MaskedIcon(com.example.app/com.example.app.Main)", and must match the form the pack
        // itself produces.
        String maskedId = "MaskedIcon(" + TestApps.APP_MAIN.flattenToString() + ")";

        // Each icon type is stored under its own id from 1 to 6, so no round trip overwrites
        // another.
        assertEquals(TestApps.APP, ((ApplicationIcon) roundTrip(1, new ApplicationIcon(0.5f, TestApps.APP))).getPackageName());
        assertEquals(TestApps.APP_MAIN, ((ActivityIcon) roundTrip(2, new ActivityIcon(0.5f, TestApps.APP_MAIN))).getComponentName());
        assertEquals("icon_a", ((IconPackIcon) roundTrip(3, new IconPackIcon(0.5f, pack.loadSavedIcon("icon_a")))).getIcon().getId());
        assertEquals(maskedId, ((IconPackIcon) roundTrip(4, new IconPackIcon(0.5f, pack.loadSavedIcon(maskedId)))).getIcon().getId());
        assertEquals(Icon.IconType.NONE, roundTrip(5, new BlankIcon()).getType());

        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // A 3 by 2 bitmap has different sides, so a width and height swapped on saving would fail
        // the two size checks.
        Bitmap read = ((BitmapIcon) roundTrip(6, new BitmapIcon(0.5f, bitmap))).getBitmap();
        // The bitmap is stored as a file named after the shortcut id, here pictureicon6.
        assertTrue(application.getFileStreamPath("pictureicon6").exists());
        assertEquals(3, read.getWidth());
        assertEquals(2, read.getHeight());
    }

    @Test
    public void everyBackgroundShapeIsSavedAndReadBack() throws Exception {
        BackgroundShape[] shapes = {new BackgroundShapeSquare(), new BackgroundShapeRoundedSquare(0.25f),
                new BackgroundShapeCircle(), new BackgroundShapeNone()};
        for (int id = 0; id < shapes.length; id++) {
            prefs.setShortcut(id + 1, new Shortcut(new Background(shapes[id], Color.BLUE), 0.9f, new BlankIcon(), 0.8f, "Label"));
            Shortcut read = prefs.getShortcut(id + 1);
            assertEquals(shapes[id].getType(), read.getBackground().getShape().getType());
            assertEquals("Label", read.getLabel());
            // For the NONE shape only the shape type and the label are checked, not colour or
            // scale.
            if (shapes[id].getType() != BackgroundShapeType.NONE) {
                assertEquals(Color.BLUE, read.getBackground().getColor());
                assertEquals(0.9f, read.getBackgroundScale(), 0);
            }
        }
        assertEquals(0.25f, ((BackgroundShapeRoundedSquare) prefs.getShortcut(2).getBackground().getShape()).getCornerRadius(), 0);
    }

    @Test
    public void theShortcutListGivesTheNextId() {
        // With an empty list the first id is 1.
        assertEquals(1, prefs.getNextShortcutId());
        prefs.addShortcut(1);
        prefs.addShortcut(4);
        prefs.addShortcut(2);
        // The list keeps insertion order, not sorted order.
        assertArrayEquals(new int[] {1, 4, 2}, prefs.getShortcutList());
        // A new store instance returns 5, which is the largest id plus one and not the count plus
        // one (4). It also shows that the value is read from storage.
        assertEquals(5, new ShortcutPreferences(application).getNextShortcutId());
    }

    @Test
    public void pendingShortcutAndTargetAreKept() {
        ShortcutWidgetPreferences widgetPrefs = new ShortcutWidgetPreferences(application);
        // With nothing stored, the pending target reads as null.
        assertNull(widgetPrefs.getPendingTarget());

        prefs.setPendingShortcut(new Shortcut(new ApplicationIcon(1, TestApps.APP), "Pending"));
        widgetPrefs.setPendingTarget(new ActivityTarget(TestApps.APP_MAIN));

        assertEquals("Pending", prefs.getPendingShortcut().getLabel());
        assertEquals(TestApps.APP_MAIN, ((ActivityTarget) widgetPrefs.getPendingTarget()).getComponentName());
    }

    @Test
    public void widgetTargetsOfEveryTypeAreSavedAndReadBack() {
        ShortcutWidgetPreferences widgetPrefs = new ShortcutWidgetPreferences(application);
        widgetPrefs.setTarget(1, new ApplicationTarget(TestApps.APP));
        widgetPrefs.setTarget(2, new ActivityTarget(new ComponentName(TestApps.APP, "Other")));
        widgetPrefs.setTarget(3, new BlankTarget());

        assertEquals(TestApps.APP, ((ApplicationTarget) widgetPrefs.getTarget(1)).getPackageName());
        assertEquals("Other", ((ActivityTarget) widgetPrefs.getTarget(2)).getComponentName().getClassName());
        assertEquals(Target.TargetType.NONE, widgetPrefs.getTarget(3).getType());
    }

    /**
     * Writes a labelled shortcut holding the icon under the id, reads it back, checks that the
     * type and the alpha are exactly equal (delta 0), and returns the read icon for type-specific
     * checks.
     */
    private Icon roundTrip(int id, Icon icon) throws Exception {
        prefs.setShortcut(id, new Shortcut(icon, "Label"));
        Icon read = prefs.getShortcut(id).getIcon();
        assertEquals(icon.getType(), read.getType());
        assertEquals(icon.getAlpha(), read.getAlpha(), 0);
        return read;
    }
}
