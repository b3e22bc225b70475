/*
 * Persists shortcut appearance settings in the private "shortcutPrefs" SharedPreferences, with one
 * flat key per field per shortcut, formed by appending "_" and the shortcut id to a field name.
 * The list of known ids is an int array spread over a "_size" key plus one key per index;
 * addShortcut appends to it and getNextShortcutId scans it. setShortcut stages every field through
 * one shared editor and commits once at the end, and getShortcut reads the fields back, using 0 or
 * null for absent keys, to rebuild the model objects. The array writers commit that same editor,
 * so they also flush anything already staged.
 */
package com.raltavan.shortcuts.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackUtils;
import com.raltavan.shortcuts.model.Background;
import com.raltavan.shortcuts.model.Background.BackgroundShapeType;
import com.raltavan.shortcuts.model.BackgroundShape;
import com.raltavan.shortcuts.model.BackgroundShapeCircle;
import com.raltavan.shortcuts.model.BackgroundShapeNone;
import com.raltavan.shortcuts.model.BackgroundShapeRoundedSquare;
import com.raltavan.shortcuts.model.BackgroundShapeSquare;
import com.raltavan.shortcuts.model.BlankIcon;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.Icon.IconType;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Shortcut;

public class ShortcutPreferencesV0 {
    private static final String SHARED_PREFS_BASE_NAME = "shortcutPrefs";
    private static final String SHORTCUT_LIST_KEY = "shortcutIds";

    // Config version
    private static final String CONFIGURATION_VERSION_KEY = "configurationVersion";
    /**
     * Written under each shortcut's id by setShortcut; getShortcut does not read it back.
     */
    private static final int CURRENT_CONFIGURATION_VERSION = 1;

    // Background
    private static final String BACKGROUND_SHAPE_TYPE_KEY = "backgroundShapeType";
    private static final String BACKGROUND_COLOR_KEY = "backgroundColor";
    private static final String BACKGROUND_CORNER_RADIUS_KEY = "backgroundCornerRadius";
    private static final String BACKGROUND_SCALE_KEY = "backgroundScale";

    // Icon
    private static final String ICON_TYPE_KEY = "iconType";
    private static final String ICON_ALPHA_KEY = "iconAlpha";
    private static final String ICON_PACK_SOURCE_ID_KEY = "iconPackSourceId";
    private static final String ICON_PACK_ICON_ID_KEY = "iconId";
    private static final String ICON_PACK_PACK_ID_KEY = "iconPackId";
    private static final String ICON_SCALE_KEY = "iconScale";

    // Label
    private static final String LABEL_TYPE_KEY = "labelType";
    private static final String LABEL_POSITION_KEY = "labelPosition";
    private static final String LABEL_COLOR_KEY = "labelColor";

    private SharedPreferences prefs;
    /**
     * Single editor reused by every write; puts staged by the NoCommit setters stay pending until
     * some commit on this same editor, in setShortcut or an array setter.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Used by getShortcut to resolve saved icon-pack icons.
     */
    private Context context;

    public ShortcutPreferencesV0(Context context) {
        this.prefs = context.getSharedPreferences(SHARED_PREFS_BASE_NAME, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.context = context;
    }

    /**
     * Appends without checking for duplicates, so adding an id twice lists it twice; the change is
     * committed at once through setIntArrayValue.
     */
    public void addShortcut(int id) {
        addIntToIntArrayValue(SHORTCUT_LIST_KEY, id);
    }

    /**
     * Returns one more than the largest stored id: for stored [3, 7, 5] the loop ends with max 7
     * and returns 8. With no list yet, or an empty one (size 0, so max stays 0), it returns 1.
     */
    public int getNextShortcutId() {
        int[] ids = getIntArray(SHORTCUT_LIST_KEY, null);
        if (ids == null) {
            return 1;
        } else {
            int max = 0;
            for (int id : ids) {
                max = Math.max(max, id);
            }
            return max + 1;
        }
    }

    /**
     * Gives an empty array, not null, when no list has been stored.
     */
    public int[] getShortcutList() {
        return getIntArray(SHORTCUT_LIST_KEY, new int[0]);
    }

    /**
     * Every read falls back to 0 for ints and floats or null for strings when its key is absent,
     * so fields that setShortcut skipped come back as those defaults.
     */
    public Shortcut getShortcut(int id) throws ConfigurationException {
        BackgroundShapeType backgroundShapeType = BackgroundShapeType.get(getIntValue(id, BACKGROUND_SHAPE_TYPE_KEY));
        BackgroundShape backgroundShape;
        switch (backgroundShapeType) {
            case SQUARE:
                backgroundShape = new BackgroundShapeSquare();
                break;
            case SQUARE_ROUNDED:
                // Corner radius is stored only for rounded squares, so it is read only for that
                // shape.
                float cornerRadius = getFloatValue(id, BACKGROUND_CORNER_RADIUS_KEY);
                backgroundShape = new BackgroundShapeRoundedSquare(cornerRadius);
                break;
            case CIRCLE:
                backgroundShape = new BackgroundShapeCircle();
                break;
            default:
                // Any other shape type, including NONE, gets the shape-less background.
                backgroundShape = new BackgroundShapeNone();
                break;
        }
        int backgroundColor = getIntValue(id, BACKGROUND_COLOR_KEY);
        Background background = new Background(backgroundShape, backgroundColor);

        // For a shortcut saved with shape NONE, setShortcut wrote no colour or scale, so these
        // read back as 0 unless an earlier save left values under the same keys.
        float backgroundScale = getFloatValue(id, BACKGROUND_SCALE_KEY);

        IconType iconType = IconType.get(getIntValue(id, ICON_TYPE_KEY));
        Icon icon;
        switch (iconType) {
            case ICON_PACK:
                float iconAlpha = getFloatValue(id, ICON_ALPHA_KEY);

                String source = getStringValue(id, ICON_PACK_SOURCE_ID_KEY);
                String iconPack = getStringValue(id, ICON_PACK_PACK_ID_KEY);
                String iconId = getStringValue(id, ICON_PACK_ICON_ID_KEY);
                // Icon-pack lookup failures are rewrapped as ConfigurationException carrying the
                // source/pack/icon ids, so callers deal with one exception type.
                try {
                    icon = new IconPackIcon(iconAlpha, IconPackUtils.getSavedIcon(context, source, iconPack, iconId));
                } catch (IconPackException ex) {
                    throw new ConfigurationException("Failed to load icon from icon pack " + source + "/" + iconPack + "/" + iconId, ex);
                }
                break;
            // TARGET icons have no stored image and are read back as blank, the same as NONE.
            case TARGET:
                icon = new BlankIcon();
                break;
            case NONE:
            default:
                icon = new BlankIcon();
                break;
        }
        float iconScale = getFloatValue(id, ICON_SCALE_KEY);

        // The label is passed as an empty string.
        return new Shortcut(background, backgroundScale, icon, iconScale, "");
    }

    /**
     * Stages every field into the shared editor and commits them together at the end. The id list
     * is kept separately by addShortcut and is not touched here. Keys that are not written, such
     * as the corner radius for non-rounded shapes, are not removed and keep any earlier value.
     */
    public void setShortcut(int id, Shortcut shortcut) {
        setIntValueNoCommit(id, CONFIGURATION_VERSION_KEY, CURRENT_CONFIGURATION_VERSION);

        Background background = shortcut.getBackground();
        BackgroundShape backgroundShape = background.getShape();
        BackgroundShapeType backgroundShapeType = backgroundShape.getType();
        setIntValueNoCommit(id, BACKGROUND_SHAPE_TYPE_KEY, backgroundShapeType.getId());

        switch (backgroundShapeType) {
            case SQUARE_ROUNDED:
                // The type the shape reports decides this cast, so only a
                // BackgroundShapeRoundedSquare may report SQUARE_ROUNDED.
                BackgroundShapeRoundedSquare rounded = (BackgroundShapeRoundedSquare) backgroundShape;
                setFloatValueNoCommit(id, BACKGROUND_CORNER_RADIUS_KEY, rounded.getCornerRadius());
                break;
        }

        switch (backgroundShapeType) {
            // A shape-less background stores neither colour nor background scale.
            case NONE:
                break;
            default:
                setIntValueNoCommit(id, BACKGROUND_COLOR_KEY, background.getColor());
                setFloatValueNoCommit(id, BACKGROUND_SCALE_KEY, shortcut.getBackgroundScale());
                break;
        }

        Icon icon = shortcut.getIcon();
        IconType iconType = icon.getType();
        setIntValueNoCommit(id, ICON_TYPE_KEY, iconType.getId());
        switch (iconType) {
            // NONE icons store no alpha or scale; every other type, TARGET included, stores both,
            // though getShortcut reads alpha only for ICON_PACK.
            case NONE:
                break;
            default:
                setFloatValueNoCommit(id, ICON_ALPHA_KEY, shortcut.getIcon().getAlpha());
                setFloatValueNoCommit(id, ICON_SCALE_KEY, shortcut.getIconScale());
                break;
        }
        switch (iconType) {
            // These three ids are what getShortcut passes to IconPackUtils.getSavedIcon to reload
            // the icon.
            case ICON_PACK:
                IconPackIcon iconPackIcon = (IconPackIcon) icon;
                setStringValueNoCommit(id, ICON_PACK_SOURCE_ID_KEY, iconPackIcon.getIcon().getSource().getId());
                setStringValueNoCommit(id, ICON_PACK_PACK_ID_KEY, iconPackIcon.getIcon().getIconPack().getId());
                setStringValueNoCommit(id, ICON_PACK_ICON_ID_KEY, iconPackIcon.getIcon().getId());
                break;
        }

        // commit() writes synchronously, so all staged fields are persisted before this method
        // returns.
        prefsEditor.commit();
    }

    private void setIntValueNoCommit(int id, String key, int value) {
        prefsEditor.putInt(makeKey(id, key), value);
    }

    /**
     * An absent key reads as 0, as it does for floats below.
     */
    private int getIntValue(int id, String key) {
        return prefs.getInt(makeKey(id, key), 0);
    }

    private void setFloatValueNoCommit(int id, String key, float value) {
        prefsEditor.putFloat(makeKey(id, key), value);
    }

    private float getFloatValue(int id, String key) {
        return prefs.getFloat(makeKey(id, key), 0);
    }

    private void setStringValueNoCommit(int id, String key, String value) {
        prefsEditor.putString(makeKey(id, key), value);
    }

    private String getStringValue(int id, String key) {
        // An absent key reads as null.
        return prefs.getString(makeKey(id, key), null);
    }

    /**
     * Reads the length from key + "_size", where -1 means never stored and returns defaultVal,
     * then reads each element from key + "_" + index; for example "shortcutIds_size" = 2 leads to
     * reads of "shortcutIds_0" and "shortcutIds_1". A missing element reads as 0.
     */
    private int[] getIntArray(String key, int[] defaultVal) {
        int len = prefs.getInt(key + "_size", -1);
        if (len == -1) {
            return defaultVal;
        }
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = prefs.getInt(key + "_"  + i, 0);
        }
        return array;
    }

    /**
     * Overwrites the size and indices 0 to length-1, then commits; element keys past a smaller new
     * length stay in storage but are never read, because getIntArray stops at the stored size.
     */
    protected void setIntArrayValue(String key, int[] val) {
        prefsEditor.putInt(key + "_size", val.length);
        for (int i = 0; i < val.length; i++) {
            prefsEditor.putInt(key + "_" + i, val[i]);
        }
        prefsEditor.commit();
    }

    /**
     * Copies the current array into one that is one slot longer and puts val last, e.g. [1, 2]
     * plus 5 gives [1, 2, 5].
     */
    private void addIntToIntArrayValue(String key, int val) {
        int[] array = getIntArray(key, null);
        if (array == null) {
            array = new int[0];
        }
        int[] newArray = new int[array.length + 1];
        int index = 0;
        for (int i : array) {
            newArray[index++] = i;
        }
        newArray[index] = val;
        setIntArrayValue(key, newArray);
    }

    /**
     * Counts matches first to size the result exactly, then copies the non-matches in order, so
     * every occurrence goes: [4, 9, 4] minus 4 gives [9]. Writes nothing when the list is absent
     * or val is not in it.
     */
    private void removeIntFromIntArrayValue(String key, int val) {
        int[] array = getIntArray(key, null);
        if (array == null) {
            return;
        }
        int count = 0;
        for (int i : array) {
            if (i == val) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        int[] newArray = new int[array.length - count];
        int index = 0;
        for (int i : array) {
            if (i != val) {
                newArray[index++] = i;
            }
        }
        setIntArrayValue(key, newArray);
    }

    /**
     * Same layout as getIntArray but with string elements; a missing element reads as null.
     */
    private String[] getStringArray(String key, String[] defaultVal) {
        int len = prefs.getInt(key + "_size", -1);
        if (len == -1) {
            return defaultVal;
        }
        String[] array = new String[len];
        for (int i = 0; i < len; i++) {
            array[i] = prefs.getString(key + "_"  + i, null);
        }
        return array;
    }

    private void setStringArrayValue(String key, String[] val) {
        prefsEditor.putInt(key + "_size", val.length);
        for (int i = 0; i < val.length; i++) {
            prefsEditor.putString(key + "_" + i, val[i]);
        }
        prefsEditor.commit();
    }

    /**
     * Appends in the same way as addIntToIntArrayValue.
     */
    private void addStringToStringArrayValue(String key, String val) {
        String[] array = getStringArray(key, null);
        if (array == null) {
            array = new String[0];
        }
        String[] newArray = new String[array.length + 1];
        int index = 0;
        for (String s : array) {
            newArray[index++] = s;
        }
        newArray[index] = val;
        setStringArrayValue(key, newArray);
    }

    /**
     * Removes every element equal to val, keeps the order of the rest, and skips the write when
     * nothing matches.
     */
    private void removeStringFromStringArrayValue(String key, String val) {
        String[] array = getStringArray(key, null);
        if (array == null) {
            return;
        }
        int count = 0;
        for (String s : array) {
            if (s.equals(val)) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        String[] newArray = new String[array.length - count];
        int index = 0;
        for (String s : array) {
            if (!s.equals(val)) {
                newArray[index++] = s;
            }
        }
        setStringArrayValue(key, newArray);
    }

    /**
     * Field name first, id last: makeKey(4, "iconType") gives "iconType_4".
     */
    private static String makeKey(int id, String key) {
        return key + "_" + id;
    }

}
