/*
 * Persists Shortcut models in the shortcutPrefs SharedPreferences file. Each shortcut id has its
 * own set of keys of the form name_id, and the list of used ids is stored as an int array.
 * setShortcut stages background, icon and label values on one editor created in the constructor
 * and commits once at the end. getShortcut rebuilds the model from those keys, treating missing
 * values as 0, 0f or null. Bitmap icons are kept outside the preferences, as a PNG in a private
 * app file. Id 0 is reserved for a pending shortcut, and new ids are the largest listed id plus
 * one.
 */
package com.raltavan.shortcuts.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.iconpacks.IconPackException;
import com.raltavan.shortcuts.iconpacks.IconPackUtils;
import com.raltavan.shortcuts.model.ActivityIcon;
import com.raltavan.shortcuts.model.ApplicationIcon;
import com.raltavan.shortcuts.model.Background;
import com.raltavan.shortcuts.model.BackgroundShape;
import com.raltavan.shortcuts.model.BackgroundShapeCircle;
import com.raltavan.shortcuts.model.BackgroundShapeNone;
import com.raltavan.shortcuts.model.BackgroundShapeRoundedSquare;
import com.raltavan.shortcuts.model.BackgroundShapeSquare;
import com.raltavan.shortcuts.model.BitmapIcon;
import com.raltavan.shortcuts.model.BlankIcon;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.IconPackIcon;
import com.raltavan.shortcuts.model.Shortcut;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShortcutPreferences {

	private static final String SHARED_PREFS_BASE_NAME = "shortcutPrefs";

	/**
	 * Bitmap icon files are named with this prefix followed by the shortcut id, for example
	 * pictureicon7 for id 7.
	 */
	private static final String PICTURE_FILE_PREFIX = "pictureicon";

	// Generic preference keys.
	private static final String LABEL_KEY = "label";

	// Background preference keys.
	private static final String BACKGROUND_SHAPE_TYPE_KEY = "backgroundShapeType";
	private static final String BACKGROUND_COLOR_KEY = "backgroundColor";
	private static final String BACKGROUND_CORNER_RADIUS_KEY = "backgroundCornerRadius";
	private static final String BACKGROUND_SCALE_KEY = "backgroundScale";

	// Icon preference keys.
	private static final String ICON_TYPE_KEY = "iconType";
	private static final String ICON_ALPHA_KEY = "iconAlpha";
	private static final String ICON_SCALE_KEY = "iconScale";
	private static final String APPLICATION_ICON_PACKAGE_NAME_KEY = "appIconPackageName";
	private static final String ICON_PACK_SOURCE_ID_KEY = "iconPackSourceId";
	private static final String ICON_PACK_PACK_ID_KEY = "iconPackId";
	private static final String ICON_PACK_ICON_ID_KEY = "iconId";
	private static final String ACTIVITY_ICON_COMPONENT_NAME_KEY = "activityIconComponentName";

	// Shortcut list preference keys.
	private static final String SHORTCUT_LIST_KEY = "shortcutIds";

	/**
	 * Slot for a shortcut being edited. getNextShortcutId starts its maximum at 0, so it returns 1
	 * or more unless the int overflows.
	 */
	private static final int PENDING_SHORTCUT_ID = 0;

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Shared editor: the NoCommit setters only stage changes on it. setShortcut and the array
	 * setters commit everything staged so far, including changes staged by earlier calls.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	public ShortcutPreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(SHARED_PREFS_BASE_NAME, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * Appends without checking for duplicates and commits at once.
	 */
	public void addShortcut(int shortcutId) {
		addIntToIntArrayValue(SHORTCUT_LIST_KEY, shortcutId);
	}

	public void setPendingShortcut(Shortcut shortcut) {
		setShortcut(PENDING_SHORTCUT_ID, shortcut);
	}

	/**
	 * Returns 1 when no list is stored, otherwise the largest id plus one; for example, ids {3, 1}
	 * give 4. Ids that were removed below the current maximum are not handed out again.
	 */
	public int getNextShortcutId() {
		int[] shortcutList = getIntArray(SHORTCUT_LIST_KEY, null);
		if (shortcutList == null) {
			return 1;
		}
		int maxId = 0;
		for (int id : shortcutList) {
			maxId = Math.max(maxId, id);
		}
		return maxId + 1;
	}

	public int[] getShortcutList() {
		return getIntArray(SHORTCUT_LIST_KEY, new int[0]);
	}

	/**
	 * Missing keys read as defaults, so an id that was never saved gives a shortcut built from
	 * type value 0, zero scales and an empty label instead of an error. A failed icon-pack lookup
	 * is rethrown as ConfigurationException.
	 */
	public Shortcut getShortcut(int shortcutId) throws ConfigurationException {
		Background.BackgroundShapeType backgroundShapeType = Background.BackgroundShapeType.get(
				getIntValue(shortcutId, BACKGROUND_SHAPE_TYPE_KEY));
		BackgroundShape backgroundShape;
		switch (backgroundShapeType) {
			case SQUARE:
				backgroundShape = new BackgroundShapeSquare();
				break;
			case SQUARE_ROUNDED:
				// The corner radius is stored only for rounded squares, so it is read only in this
				// case.
				float cornerRadius = getFloatValue(shortcutId, BACKGROUND_CORNER_RADIUS_KEY);
				backgroundShape = new BackgroundShapeRoundedSquare(cornerRadius);
				break;
			case CIRCLE:
				backgroundShape = new BackgroundShapeCircle();
				break;
			case NONE:
			default:
				backgroundShape = new BackgroundShapeNone();
				break;
		}

		// Color and background scale are not written for NONE backgrounds. They therefore read as
		// 0, or as whatever an earlier save under the same id left behind.
		int backgroundColor = getIntValue(shortcutId, BACKGROUND_COLOR_KEY);
		Background background = new Background(backgroundShape, backgroundColor);
		float backgroundScale = getFloatValue(shortcutId, BACKGROUND_SCALE_KEY);

		Icon.IconType iconType = Icon.IconType.get(getIntValue(shortcutId, ICON_TYPE_KEY));
		Icon icon;
		switch (iconType) {
			case APPLICATION:
				float alpha = getFloatValue(shortcutId, ICON_ALPHA_KEY);
				String packageName = getStringValue(shortcutId, APPLICATION_ICON_PACKAGE_NAME_KEY);
				icon = new ApplicationIcon(alpha, packageName);
				break;

			case ACTIVITY:
				alpha = getFloatValue(shortcutId, ICON_ALPHA_KEY);
				// setShortcut stores the component name with flattenToString, and it is parsed
				// back here.
				ComponentName componentName = ComponentName.unflattenFromString(
						getStringValue(shortcutId, ACTIVITY_ICON_COMPONENT_NAME_KEY));
				icon = new ActivityIcon(alpha, componentName);
				break;

			case ICON_PACK:
				alpha = getFloatValue(shortcutId, ICON_ALPHA_KEY);
				String iconPackSourceId = getStringValue(shortcutId, ICON_PACK_SOURCE_ID_KEY);
				String iconPackId = getStringValue(shortcutId, ICON_PACK_PACK_ID_KEY);
				String iconId = getStringValue(shortcutId, ICON_PACK_ICON_ID_KEY);
				try {
					icon = new IconPackIcon(alpha,
							IconPackUtils.getSavedIcon(context, iconPackSourceId, iconPackId, iconId));
				} catch (IconPackException e) {
					throw new ConfigurationException("Failed to load icon from icon pack " +
							iconPackSourceId + "/" + iconPackId + "/" + iconId, e);
				}
				break;

			case BITMAP:
				alpha = getFloatValue(shortcutId, ICON_ALPHA_KEY);
				Bitmap bitmap;
				// If the file is missing or unreadable, or BitmapFactory cannot decode it and
				// returns null, a blank icon is used instead of failing.
				try (FileInputStream inputStream = context.openFileInput(PICTURE_FILE_PREFIX + shortcutId)) {
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (IOException e) {
					bitmap = null;
				}
				if (bitmap == null) {
					icon = new BlankIcon();
				} else {
					icon = new BitmapIcon(alpha, bitmap);
				}
				break;

			case NONE:
			default:
				icon = new BlankIcon();
				break;
		}

		// Icon scale is written only when the icon type is not NONE; otherwise this reads 0f or a
		// leftover value.
		float iconScale = getFloatValue(shortcutId, ICON_SCALE_KEY);
		String label = getStringValue(shortcutId, LABEL_KEY);
		// An absent label becomes empty, so the returned Shortcut gets "" rather than null.
		if (label == null) {
			label = "";
		}

		return new Shortcut(background, backgroundScale, icon, iconScale, label);
	}

	/**
	 * Overwrites only the keys that apply to the current shape and icon type. Keys from an earlier
	 * save under the same id remain, and the bitmap file is not deleted when the icon type changes
	 * away from BITMAP.
	 */
	public void setShortcut(int shortcutId, Shortcut shortcut) {
		// Save background preferences.
		Background background = shortcut.getBackground();
		BackgroundShape backgroundShape = background.getShape();
		Background.BackgroundShapeType backgroundShapeType = backgroundShape.getType();
		setIntValueNoCommit(shortcutId, BACKGROUND_SHAPE_TYPE_KEY, backgroundShapeType.getId());

		switch (backgroundShapeType) {
			case SQUARE_ROUNDED:
				BackgroundShapeRoundedSquare roundedSquareBackground =
						(BackgroundShapeRoundedSquare) backgroundShape;
				setFloatValueNoCommit(shortcutId, BACKGROUND_CORNER_RADIUS_KEY,
						roundedSquareBackground.getCornerRadius());
				break;
		}

		// For NONE, neither color nor background scale is written. Every other type, including
		// unknown ones through default, writes both.
		switch (backgroundShapeType) {
			case NONE:
				break;
			case CIRCLE:
			case SQUARE:
			case SQUARE_ROUNDED:
			default:
				setIntValueNoCommit(shortcutId, BACKGROUND_COLOR_KEY, background.getColor());
				setFloatValueNoCommit(shortcutId, BACKGROUND_SCALE_KEY, shortcut.getBackgroundScale());
				break;
		}

		// Save icon preferences.
		Icon icon = shortcut.getIcon();
		Icon.IconType iconType = icon.getType();
		setIntValueNoCommit(shortcutId, ICON_TYPE_KEY, iconType.getId());

		// Alpha and icon scale are written for every icon type except NONE.
		switch (iconType) {
			case NONE:
				break;
			default:
				setFloatValueNoCommit(shortcutId, ICON_ALPHA_KEY, shortcut.getIcon().getAlpha());
				setFloatValueNoCommit(shortcutId, ICON_SCALE_KEY, shortcut.getIconScale());
				break;
		}

		switch (iconType) {
			case APPLICATION:
				ApplicationIcon appIcon = (ApplicationIcon) icon;
				setStringValueNoCommit(shortcutId, APPLICATION_ICON_PACKAGE_NAME_KEY,
						appIcon.getPackageName());
				break;

			case ACTIVITY:
				ActivityIcon activityIcon = (ActivityIcon) icon;
				setStringValueNoCommit(shortcutId, ACTIVITY_ICON_COMPONENT_NAME_KEY,
						activityIcon.getComponentName().flattenToString());
				break;

			// Only the three ids are stored; getShortcut reloads the icon from them through
			// IconPackUtils.getSavedIcon.
			case ICON_PACK:
				IconPackIcon iconPackIcon = (IconPackIcon) icon;
				setStringValueNoCommit(shortcutId, ICON_PACK_SOURCE_ID_KEY,
						iconPackIcon.getIcon().getSource().getId());
				setStringValueNoCommit(shortcutId, ICON_PACK_PACK_ID_KEY,
						iconPackIcon.getIcon().getIconPack().getId());
				setStringValueNoCommit(shortcutId, ICON_PACK_ICON_ID_KEY,
						iconPackIcon.getIcon().getId());
				break;

			// The bitmap is written at once as a PNG, which is lossless, so quality 100 has no
			// effect. If the file cannot be opened, the error is logged and the image is skipped,
			// but the label and other values are still committed below.
			case BITMAP:
				BitmapIcon bitmapIcon = (BitmapIcon) icon;
				FileOutputStream stream;
				try {
					stream = context.openFileOutput(PICTURE_FILE_PREFIX + shortcutId, Context.MODE_PRIVATE);
				} catch (FileNotFoundException e) {
					Log.e("com.raltavan.shortcuts", "Failed to open file for saving.", e);
					break;
				}
				try {
					bitmapIcon.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
				} finally {
					try {
						stream.close();
					} catch (IOException e) {
						// Ignore.
					}
				}
				break;

			case NONE:
			default:
				break;
		}

		// Save generic preferences.
		setStringValueNoCommit(shortcutId, LABEL_KEY, shortcut.getLabel());

		// A single synchronous commit writes every value staged above.
		prefsEditor.commit();
	}

	// Methods for storing preferences.

	private void setIntValueNoCommit(int shortcutId, String key, int value) {
		prefsEditor.putInt(makeKey(shortcutId, key), value);
	}

	/**
	 * These defaults (0, 0f and null in the sibling getters) are what getShortcut sees for keys
	 * that were never saved.
	 */
	private int getIntValue(int shortcutId, String key) {
		return prefs.getInt(makeKey(shortcutId, key), 0);
	}

	private void setFloatValueNoCommit(int shortcutId, String key, float value) {
		prefsEditor.putFloat(makeKey(shortcutId, key), value);
	}

	private float getFloatValue(int shortcutId, String key) {
		return prefs.getFloat(makeKey(shortcutId, key), 0f);
	}

	private void setStringValueNoCommit(int shortcutId, String key, String value) {
		prefsEditor.putString(makeKey(shortcutId, key), value);
	}

	private String getStringValue(int shortcutId, String key) {
		return prefs.getString(makeKey(shortcutId, key), null);
	}

	// Methods for storing arrays.

	private int[] getIntArray(String key, int[] defaultValue) {
		// An array is stored as key_size plus one key per element, key_0 up to key_(n-1). A
		// missing size reads as -1 and returns defaultValue, which is different from a stored
		// empty array of size 0.
		int numElements = prefs.getInt(key + "_size", -1);
		if (numElements == -1) return defaultValue;

		int[] value = new int[numElements];
		for (int i=0; i < numElements; i++) {
			value[i] = prefs.getInt(key + "_" + i, 0);
		}
		return value;
	}

	/**
	 * Writes the new size and elements, then commits. When the new array is shorter, elements past
	 * the new size keep their old keys but are ignored, because reads stop at key_size.
	 */
	protected void setIntArrayValue(String key, int[] value) {
		prefsEditor.putInt(key + "_size", value.length);
		for (int i=0; i < value.length; i++) {
			prefsEditor.putInt(key + "_" + i, value[i]);
		}
		prefsEditor.commit();
	}

	/**
	 * Copies the old elements and appends one at the end; for example, {1, 4} plus 2 gives {1, 4,
	 * 2}. A missing array starts out empty.
	 */
	private void addIntToIntArrayValue(String key, int element) {
		int[] oldArray = getIntArray(key, null);
		if (oldArray == null) oldArray = new int[0];
		int[] newArray = new int[oldArray.length+1];
		int i=0;
		for (int id : oldArray) {
			newArray[i] = id;
			i++;
		}
		newArray[i] = element;
		setIntArrayValue(key, newArray);
	}

	/**
	 * Removes every occurrence, not just the first; for example, {2, 5, 2} minus 2 gives {5}. Does
	 * nothing when the array is missing or does not contain the element.
	 */
	private void removeIntFromIntArrayValue(String key, int element) {
		int[] oldArray = getIntArray(key, null);
		if (oldArray == null) return;

		int numOccurrences = 0;
		for (int id : oldArray) {
			if (id == element) {
				numOccurrences++;
			}
		}
		if (numOccurrences == 0) return;

		int[] newArray = new int[oldArray.length - numOccurrences];
		int i=0;
		for (int el : oldArray) {
			if (el != element) {
				newArray[i] = el;
				i++;
			}
		}
		setIntArrayValue(key, newArray);
	}

	/**
	 * Uses the same layout as the int arrays; missing elements read as null.
	 */
	private String[] getStringArray(String key, String[] defaultValue) {
		int numElements = prefs.getInt(key + "_size", -1);
		if (numElements == -1) return defaultValue;

		String[] value = new String[numElements];
		for (int i=0; i < numElements; i++) {
			value[i] = prefs.getString(key + "_" + i, null);
		}
		return value;
	}

	private void setStringArrayValue(String key, String[] value) {
		prefsEditor.putInt(key + "_size", value.length);
		for (int i=0; i < value.length; i++) {
			prefsEditor.putString(key + "_" + i, value[i]);
		}
		prefsEditor.commit();
	}

	private void addStringToStringArrayValue(String key, String element) {
		String[] oldArray = getStringArray(key, null);
		if (oldArray == null) oldArray = new String[0];
		String[] newArray = new String[oldArray.length+1];
		int i=0;
		for (String id : oldArray) {
			newArray[i] = id;
			i++;
		}
		newArray[i] = element;
		setStringArrayValue(key, newArray);
	}

	/**
	 * Matches with equals and removes all matches; for example, {a, b, a} minus a gives {b}.
	 */
	private void removeStringFromStringArrayValue(String key, String element) {
		String[] oldArray = getStringArray(key, null);
		if (oldArray == null) return;

		int numOccurrences = 0;
		for (String id : oldArray) {
			if (id.equals(element)) {
				numOccurrences++;
			}
		}
		if (numOccurrences == 0) return;

		String[] newArray = new String[oldArray.length - numOccurrences];
		int i=0;
		for (String el : oldArray) {
			if (!el.equals(element)) {
				newArray[i] = el;
				i++;
			}
		}
		setStringArrayValue(key, newArray);
	}

	/**
	 * Puts the id last, so iconType with id 3 becomes iconType_3. This is the same form
	 * PreferenceMigrator reads directly.
	 */
	private static String makeKey(int shortcutId, String key) {
		return key + "_" + shortcutId;
	}

	/**
	 * Returns null instead of throwing when loading fails. A pending slot that was never saved
	 * still yields a default Shortcut, not null.
	 */
	public Shortcut getPendingShortcut() {
		try {
			return getShortcut(PENDING_SHORTCUT_ID);
		} catch (ConfigurationException e) {
			return null;
		}
	}
}
