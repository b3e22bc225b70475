/*
 * Tests the Apex-style icon pack source against two packs that TestApps installs from built APKs:
 * "full", which has a mask layer, and "plain", which has none. Each test starts by loading both
 * packs through MasterIconPackSource under the source id "ApexIconSource". The tests then check
 * the icon list, suggestions from the app filter, masking of unknown app icons, loading by saved
 * id, and the application's IconPackCache, which must return the same objects on repeat calls.
 * Failures are expected as IconPackException through a small checked-lambda helper.
 */
package com.raltavan.shortcuts.iconpacks.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.raltavan.shortcuts.TestApps;
import com.raltavan.shortcuts.iconpacks.IconPack;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackItem;
import com.raltavan.shortcuts.iconpacks.IconPackUtils;
import com.raltavan.shortcuts.ui.IconPackCache;
import com.raltavan.shortcuts.ui.ShortcutsApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Icon packs installed as other apps: the two that the build links from src/test/iconpacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApexIconPackTest {

    /**
     * A component that no installed app or app filter entry knows, used to force the masked
     * fallback.
     */
    private static final ComponentName UNKNOWN_APP = new ComponentName("com.example.other", "com.example.other.Main");

    private final Application application = RuntimeEnvironment.getApplication();
    private IconPack full;
    private IconPack plain;

    @Before
    public void setUp() throws IconPackException {
        // The example app must exist before the packs, because its main activity is what the app
        // filter suggestions and the masked icon refer to.
        TestApps.installExampleApp();
        TestApps.installIconPack("full", TestApps.ICON_PACK, "Full pack");
        TestApps.installIconPack("plain", TestApps.PLAIN_ICON_PACK, "Plain pack");
        MasterIconPackSource source = new MasterIconPackSource(application);
        full = source.loadIconPack("ApexIconSource", TestApps.ICON_PACK);
        plain = source.loadIconPack("ApexIconSource", TestApps.PLAIN_ICON_PACK);
    }

    @Test
    public void theSourceFindsInstalledThemePackages() {
        IconPack[] packs = IconPackUtils.getIconPacks(application);
        List<String> names = new ArrayList<String>();
        for (IconPack pack : packs) {
            names.add(pack.getName());
            assertEquals("ApexIconSource", pack.getSource().getId());
        }
        // Compared as sets because the order in which packs are found is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("Full pack", "Plain pack")), new HashSet<String>(names));
    }

    @Test
    public void iconsComeFromTheArrayAndTheAppFilterOnce() throws IconPackException {
        // Each icon name appears once and in array order, even where the app filter also names it.
        assertArrayEquals(new String[] {"icon_a", "icon_b", "icon_c"}, names(full.getIcons()));
        assertTrue(full.getIcons()[0].getDrawable() instanceof BitmapDrawable);
        assertArrayEquals(new String[] {"plain_icon"}, names(plain.getIcons()));
    }

    @Test
    public void appFilterItemsWithABadComponentOrAnUnknownDrawableAreSkipped() throws IconPackException {
        // For the example app's main activity only icon_a and icon_c are suggested; icon_b is not
        // among them.
        assertEquals(new HashSet<String>(Arrays.asList("icon_a", "icon_c")),
                new HashSet<String>(Arrays.asList(names(full.getSuggestedIcons(TestApps.APP_MAIN)))));

        Map<ComponentName, List<IconPackItem>> suggestions = full.getSuggestedIcons(Arrays.asList(UNKNOWN_APP));
        // An app with no filter entry gets a generated masked icon as its first suggestion, with
        // an id built from the component.
        assertEquals("MaskedIcon(" + UNKNOWN_APP.flattenToString() + ")", suggestions.get(UNKNOWN_APP).get(0).getId());
    }

    @Test
    public void masksTheAppIconOnlyWhereThePackHasALayer() throws IconPackException {
        // The plain pack has no layer to mask with, so it suggests nothing for an unknown app.
        assertEquals(0, plain.getSuggestedIcons(UNKNOWN_APP).length);

        // A class the filter does not list, in a package that has a green icon, makes the full
        // pack mask that green icon.
        Drawable masked = full.getSuggestedIcons(new ComponentName(TestApps.APP, "Unlisted"))[0].getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        masked.setBounds(0, 0, 40, 40);
        masked.draw(new Canvas(bitmap));
        // Back layer at the edge, app icon at half size, cut away on its left by the mask, top layer below.
        assertEquals(Color.BLUE, bitmap.getPixel(2, 20));
        // Pixels 15 and 25 on row 20 both lie in the middle area, so blue at 15 and green at 25
        // show that the mask cuts only the left part of the app icon.
        assertEquals(Color.BLUE, bitmap.getPixel(15, 20));
        assertEquals(TestApps.APP_ICON_COLOR, bitmap.getPixel(25, 20));
        assertEquals(Color.MAGENTA, bitmap.getPixel(20, 38));
    }

    @Test
    public void savedIdsLoadAgain() throws IconPackException {
        String maskedId = "MaskedIcon(" + TestApps.APP_MAIN.flattenToString() + ")";
        // A saved icon is found again from its three ids: source, pack and item.
        IconPackItem icon = IconPackUtils.getSavedIcon(application, "ApexIconSource", TestApps.ICON_PACK, "icon_b");
        assertEquals("icon_b", icon.getName());
        assertNotNull(icon.getDrawable());
        assertEquals(maskedId, full.loadSavedIcon(maskedId).getId());

        // The plain pack cannot rebuild a masked icon, because it has no layer to mask with.
        expectFailure(() -> plain.loadSavedIcon(maskedId));
        // An unknown item id only fails when its drawable is asked for, not when it is loaded.
        expectFailure(() -> full.loadSavedIcon("missing").getDrawable());
        expectFailure(() -> IconPackUtils.getSavedIcon(application, "Unknown", TestApps.ICON_PACK, "icon_a"));
        expectFailure(() -> IconPackUtils.getSavedIcon(application, "ApexIconSource", "com.example.none", "icon_a"));
    }

    @Test
    public void theCacheKeepsPacksAndApps() throws IconPackException {
        IconPackCache cache = ((ShortcutsApplication) application).getIconPackCache();
        // assertSame shows that the cache returns the very same arrays on repeat calls instead of
        // loading them again.
        assertSame(cache.getIconPacks(), cache.getIconPacks());
        assertSame(cache.getApps(), cache.getApps());
        IconPack pack = cache.getIconPack("ApexIconSource", TestApps.ICON_PACK);
        assertSame(pack.getIcons(), pack.getIcons());
        assertEquals("icon_c", cache.getIcon("ApexIconSource", TestApps.ICON_PACK, "icon_c").getId());

        Map<ComponentName, List<IconPackItem>> suggestions = new HashMap<ComponentName, List<IconPackItem>>();
        // Each cached pack adds its suggestions into one shared map, so the example app ends up
        // with icon_a and icon_c from the full pack and plain_icon from the plain pack.
        for (IconPack cached : cache.getIconPacks()) {
            cached.loadSuggestedIcons(suggestions);
        }
        assertEquals(new HashSet<String>(Arrays.asList("icon_a", "icon_c", "plain_icon")),
                new HashSet<String>(Arrays.asList(names(suggestions.get(TestApps.APP_MAIN).toArray(new IconPackItem[0])))));
        expectFailure(() -> cache.getIconPack("ApexIconSource", "com.example.none"));
    }

    /**
     * A checked-lambda type, because the calls under test throw IconPackException and
     * java.util.function types cannot.
     */
    private interface Call {
        Object run() throws IconPackException;
    }

    /**
     * Passes only when IconPackException is thrown. The AssertionError from fail and any other
     * exception are not caught, so they fail the test.
     */
    private static void expectFailure(Call call) {
        try {
            call.run();
            fail("no IconPackException");
        } catch (IconPackException expected) {
        }
    }

    private static String[] names(IconPackItem[] icons) {
        String[] names = new String[icons.length];
        for (int i = 0; i < icons.length; i++) {
            names[i] = icons[i].getName();
        }
        return names;
    }
}
