package com.raltavan.applist.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.raltavan.applist.R;
import com.raltavan.applist.Utils;
import com.raltavan.applist.ui.AppListAdapter.ActivityPickListener;

import java.util.List;

/**
 * The activity showing the list of all launchable applications of this device.
 */
public class AppPickerActivity extends Activity
{
	/**
	 * The key used in the result intent to hold the name of the activity selected by the user.
	 */
	public static final String RESULT_ACTIVITY_NAME = "activityName";

	private ListView appList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// no title is needed
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This must come after requestWindowFeature, which Android rejects once content has been
		// set.
		setContentView(R.layout.app_list);

		this.appList = (ListView) this.findViewById(R.id.app_list_listview);

		// get the list of activities
		List<ActivityInfo> activities = Utils.getLaunchableActivitiesSorted(this);

		// create a listener for selection events
		ActivityPickListener listener = new ActivityPickListener() {

			@Override
			public void onActivityPicked(ActivityInfo activity)
			{
				// selected activity, store its name in the result
				Intent data = new Intent();
				Bundle extras = new Bundle();

				// The picked activity is returned as a ComponentName parcelable under
				// RESULT_ACTIVITY_NAME, so callers read it with getParcelableExtra rather than as
				// a string.
				extras.putParcelable(RESULT_ACTIVITY_NAME, new ComponentName(activity.packageName, activity.name));

				data.putExtras(extras);

				// report the result as being ok
				setResult(RESULT_OK, data);

				// end the activity
				finish();
			}

		};

		// create the adapter
		AppListAdapter adapter = new AppListAdapter(this, listener, activities);

		// set it
		this.appList.setAdapter(adapter);
	}
}
