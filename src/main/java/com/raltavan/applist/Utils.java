/*
 * Collects the activities that answer a MAIN intent in the LAUNCHER category. It sorts them with a
 * comparator that loads each label through the same PackageManager.
 */
package com.raltavan.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils
{
	/**
	 * Returns every activity that the launcher shows, sorted by label, ignoring case.
	 */
	public static List<ActivityInfo> getLaunchableActivitiesSorted(Context context)
	{
		final PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0))
		{
			activities.add(info.activityInfo);
		}

		Collections.sort(activities, new Comparator<ActivityInfo>() {

			@Override
			public int compare(ActivityInfo a, ActivityInfo b)
			{
				// Labels are loaded again on every comparison rather than cached. String.valueOf
				// turns each CharSequence label into a String for compareToIgnoreCase.
				return String.valueOf(a.loadLabel(pm)).compareToIgnoreCase(String.valueOf(b.loadLabel(pm)));
			}

		});
		return activities;
	}
}
