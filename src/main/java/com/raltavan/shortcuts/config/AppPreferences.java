/*
 * Wraps one private SharedPreferences file that holds app-wide settings: the chosen launcher
 * package, a running count of created shortcuts and a one-time promotion flag. Every write goes
 * through apply, so the disk write is asynchronous, but reads through this object see the new
 * value at once.
 */
package com.raltavan.shortcuts.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {

	private static final String PREFERENCES_NAME = "appPrefs";

	private static final String KEY_DEFAULT_LAUNCHER = "selectedLauncher";
	private static final String KEY_SHORTCUTS_CREATED = "shortcutsCreated";
	private static final String KEY_PROMOTION_SHOWN = "promotionShown";

	private final SharedPreferences sharedPreferences;

	public AppPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when no launcher has been chosen or the choice was cleared.
	 */
	public String getDefaultLauncher() {
		return sharedPreferences.getString(KEY_DEFAULT_LAUNCHER, null);
	}

	/**
	 * Passing null removes the key instead of storing a value, so getDefaultLauncher falls back to
	 * its null default.
	 */
	public void setDefaultLauncher(String packageName) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (packageName == null) {
			editor.remove(KEY_DEFAULT_LAUNCHER);
		} else {
			editor.putString(KEY_DEFAULT_LAUNCHER, packageName);
		}
		editor.apply();
	}

	public int getShortcutsCreated() {
		return sharedPreferences.getInt(KEY_SHORTCUTS_CREATED, 0);
	}

	/**
	 * The count defaults to 0 when absent, so the first call stores 1.
	 */
	public void increaseShortcutsCreated() {
		int shortcutsCreated = getShortcutsCreated();
		sharedPreferences.edit().putInt(KEY_SHORTCUTS_CREATED, shortcutsCreated + 1).apply();
	}

	public boolean hasPromotionBeenShown() {
		return sharedPreferences.getBoolean(KEY_PROMOTION_SHOWN, false);
	}

	/**
	 * Only ever sets the flag to true; nothing in this class clears it.
	 */
	public void setPromotionShown() {
		sharedPreferences.edit().putBoolean(KEY_PROMOTION_SHOWN, true).apply();
	}
}
