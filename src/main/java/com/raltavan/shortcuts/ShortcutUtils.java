/*
 * Builds home-screen shortcuts. A Shortcut model is drawn onto a square ARGB bitmap sized to the
 * launcher's large icon size. That bitmap, a label and a target intent are then packed into an
 * install-shortcut broadcast sent to one launcher package. getShortcutBitmap and
 * getShortcutDrawable share the sizing rule from getShortcutIconSize. createLaunchIntent wraps any
 * intent as a URI on an explicit intent for LaunchActivity. All members are static, and the only
 * shared state is one Random used to tag intents.
 */
package com.raltavan.shortcuts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.raltavan.shortcuts.model.Icon;
import com.raltavan.shortcuts.model.Shortcut;
import com.raltavan.shortcuts.model.Target;
import com.raltavan.shortcuts.ui.main.LaunchActivity;
import com.raltavan.utils.Utils;

import java.util.Random;

public class ShortcutUtils {

	/**
	 * Shared by every call to getShortcutCreationIntent, so successive shortcut intents get
	 * different tag values.
	 */
	private static Random random = new Random();

	public static void addShortcut(Context context,
								   String launcherPackage,
								   Intent intent,
								   String label,
								   Bitmap icon)
	{
		// Package and action are set on the wrapper returned by getShortcutCreationIntent, not on
		// the caller's intent, which is carried inside it as the shortcut's payload.
		Intent addIntent = getShortcutCreationIntent(intent, label, icon);
		addIntent.setPackage(launcherPackage);
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher to accept the shortcut even when one with the same name and intent
		// already exists.
		addIntent.putExtra("duplicate", true);
		context.sendBroadcast(addIntent);

		// sendBroadcast returns without waiting, so this message does not confirm that the
		// launcher accepted the shortcut.
		Toast.makeText(context, "Shortcut created", Toast.LENGTH_LONG).show();
	}

	/**
	 * Modifies the passed intent by adding a random int extra before embedding it, so a caller
	 * that reuses one intent gets a new tag value each time. The returned intent carries only the
	 * three shortcut extras and has no action.
	 */
	@NonNull
	public static Intent getShortcutCreationIntent(Intent intent, String label, Bitmap icon) {
		Intent addIntent = new Intent();

		// A random extra makes each shortcut intent unique.
		intent.putExtra("dummy194", random.nextInt());

		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		return addIntent;
	}

	/**
	 * Draws the shortcut into a new, initially transparent square bitmap whose side is
	 * getShortcutIconSize pixels. A ConfigurationException from Shortcut.draw passes through to
	 * the caller.
	 */
	public static Bitmap getShortcutBitmap(Context context, Target target, Shortcut shortcut)
			throws ConfigurationException
	{
		int size = getShortcutIconSize(context);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		shortcut.draw(context, target, canvas);
		return bitmap;
	}

	/**
	 * Uses the launcher's large icon size in pixels when an ActivityManager is returned, otherwise
	 * 48 dp converted to pixels for this context.
	 */
	public static int getShortcutIconSize(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			return activityManager.getLauncherLargeIconSize();
		} else {
			return Utils.dpToPx(context, 48);
		}
	}
	
	/**
	 * Pairs with getShortcutIconSize: returns the launcher icon density when it is available,
	 * otherwise the display's own densityDpi.
	 */
	public static int getShortcutIconDensity(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			return activityManager.getLauncherLargeIconDensity();
		} else {
			return context.getResources().getDisplayMetrics().densityDpi;
		}
	}

	public static Drawable getShortcutDrawable(Context context, Target target, Icon icon, String label)
			throws ConfigurationException
	{
		Shortcut shortcut = new Shortcut(icon, label);
		Bitmap bitmap = getShortcutBitmap(context, target, shortcut);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Serialises the intent with URI_INTENT_SCHEME into the data URI of an explicit intent for
	 * LaunchActivity, so the original intent travels as a string.
	 */
	public static Intent createLaunchIntent(Context context, Intent intent) {
		Intent launchIntent = new Intent(context, LaunchActivity.class);
		launchIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		return launchIntent;
	}
}
