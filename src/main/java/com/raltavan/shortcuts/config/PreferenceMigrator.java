/*
 * Upgrades stored shortcut and widget settings from configuration version 0 to the current version
 * 1. migratePreferences reads the version from the shortcutPrefs file and runs one step at a time
 * until the stored version reaches CURRENT_CONFIGURATION_VERSION. Each step must write the new
 * version itself, because the loop re-reads it after every step. The 0-to-1 step rewrites widgets
 * whose shortcut used the TARGET icon type. Widgets with non-application targets get no icon, and
 * application targets get a new shortcut showing that application's icon, saved through
 * ShortcutPreferences under a new id.
 */
package com.raltavan.shortcuts.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.raltavan.shortcuts.ConfigurationException;
import com.raltavan.shortcuts.model.ApplicationIcon;
import com.raltavan.shortcuts.model.Background;
import com.raltavan.shortcuts.model.BackgroundShapeNone;
import com.raltavan.shortcuts.model.BlankIcon;
import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;

public class PreferenceMigrator {

	private static final int CURRENT_CONFIGURATION_VERSION = 1;
	private static final String CONFIGURATION_VERSION_KEY = "configVersion";

	public static void migratePreferences(Context context, int[] widgetIds) {
		SharedPreferences prefs = context.getSharedPreferences("shortcutPrefs", Context.MODE_PRIVATE);
		int configVersion = prefs.getInt(CONFIGURATION_VERSION_KEY, 0);
		// Every version below the current one needs a case here that stores a higher version, or
		// the stored value never changes and the loop does not end.
		while (configVersion < CURRENT_CONFIGURATION_VERSION) {
			switch (configVersion) {
				case 0:
					migratePreferences0to1(context, widgetIds);
					break;
			}
			configVersion = prefs.getInt(CONFIGURATION_VERSION_KEY, 0);
		}
	}

	/**
	 * Only widgets whose shortcut has icon type TARGET are changed. Other widgets are left as they
	 * are.
	 */
	private static void migratePreferences0to1(Context context, int[] widgetIds) {
		SharedPreferences shortcutPrefs = context.getSharedPreferences("shortcutPrefs", Context.MODE_PRIVATE);
		SharedPreferences widgetPrefs = context.getSharedPreferences("widgetPrefs", Context.MODE_PRIVATE);
		for (int widgetId : widgetIds) {
			// Missing keys read as 0, so a widget with no stored shortcut id is looked up as
			// shortcut 0.
			int shortcutId = widgetPrefs.getInt("shortcutId_" + widgetId, 0);
			int iconType = shortcutPrefs.getInt("iconType_" + shortcutId, 0);
			if (iconType == Icon.IconType.TARGET.getId()) {
				SharedPreferences.Editor editor;

				int targetType = widgetPrefs.getInt("targetType_" + widgetId, 0);
				// A widget pointing at anything other than an application loses its icon. Its
				// shortcut's type becomes NONE, its configurationVersion_ entry is set to 2, and
				// the widget keeps its shortcut id.
				if (targetType != Target.TargetType.APPLICATION.getId()) {
					editor = shortcutPrefs.edit();
					editor.putInt("iconType_" + shortcutId, Icon.IconType.NONE.getId());
					editor.commit();
					editor.putInt("configurationVersion_" + shortcutId, 2);
					editor.commit();
					continue;
				}

				String targetPackage = widgetPrefs.getString("targetPackage_" + widgetId, "");

				// The new id is one more than the largest listed id, counting up from 0. For
				// example, ids {1, 4, 2} give 5, and an empty list gives 1. The id is recomputed
				// for each widget after the previous id was appended, so each migrated widget gets
				// its own id.
				int numShortcuts = shortcutPrefs.getInt("shortcutIds_size", 0);
				int shortcutIds[] = new int[numShortcuts];
				for (int i = 0; i < numShortcuts; i++) {
					shortcutIds[i] = shortcutPrefs.getInt("shortcutIds_" + i, 0);
				}
				int maxShortcutId = 0;
				for (int id : shortcutIds) {
					maxShortcutId = Math.max(maxShortcutId, id);
				}
				int newShortcutId = maxShortcutId + 1;

				ShortcutPreferencesV0 oldShortcutPrefs = new ShortcutPreferencesV0(context);
				Shortcut oldShortcut;
				// A shortcut that cannot be read is replaced by a transparent, shapeless, blank
				// one at scale 1, so migration carries on.
				try {
					oldShortcut = oldShortcutPrefs.getShortcut(shortcutId);
				} catch (ConfigurationException e) {
					oldShortcut = new Shortcut(
							new Background(new BackgroundShapeNone(), Color.TRANSPARENT),
							1f,
							new BlankIcon(),
							1f,
							""
					);
				}
				// Keeps the old background, both scales and the icon alpha, but swaps the icon for
				// the target application's icon and clears the label.
				Shortcut newShortcut = new Shortcut(
						oldShortcut.getBackground(),
						oldShortcut.getBackgroundScale(),
						new ApplicationIcon(oldShortcut.getIcon().getAlpha(), targetPackage),
						oldShortcut.getIconScale(),
						""
				);
				ShortcutPreferences shortcutPrefsV1 = new ShortcutPreferences(context);
				// Registering the id before saving it means the next widget's max-id scan sees it
				// and does not reuse it.
				shortcutPrefsV1.addShortcut(newShortcutId);
				shortcutPrefsV1.setShortcut(newShortcutId, newShortcut);

				editor = widgetPrefs.edit();
				editor.putInt("shortcutId_" + widgetId, newShortcutId);
				editor.commit();
			}
		}

		// Written even when no widget needed changes, which is what ends the loop in
		// migratePreferences.
		SharedPreferences.Editor editor = shortcutPrefs.edit();
		editor.putInt(CONFIGURATION_VERSION_KEY, 1);
		editor.commit();
	}
}
