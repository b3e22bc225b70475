package com.raltavan.applist.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.applist.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds each launchable activity to a row with its label and icon. Icons load on a background pool
 * and are applied later only if the row still shows the same activity.
 */
public class AppListAdapter extends BaseAdapter
{
	private class ItemInfo
	{
		final ActivityInfo activity;

		ItemInfo(ActivityInfo activity)
		{
			this.activity = activity;
		}
	}

	private class ViewInfo
	{
		ItemInfo item;
		final ImageView icon;
		final TextView name;

		ViewInfo(ImageView icon, TextView name)
		{
			this.icon = icon;
			this.name = name;
		}
	}

	/**
	 * Callback interface used when an item is picked by the user.
	 */
	public interface ActivityPickListener
	{
		void onActivityPicked(ActivityInfo activity);
	}

	/**
	 * A cached pool gives each concurrent icon load its own thread and reuses idle threads.
	 */
	private ExecutorService drawableLoader = Executors.newCachedThreadPool();
	private Context context;
	private ActivityPickListener listener;
	private List<ActivityInfo> apps;
	private PackageManager pm;
	private OnClickListener clickListener;

	/**
	 * Constructs the adapter.
	 * @param context a context
	 * @param listener the listener to invoke when an app is picked by the user
	 * @param apps the activities in this list
	 */
	public AppListAdapter(Context context, ActivityPickListener listener, List<ActivityInfo> apps)
	{
		this.context = context;
		this.listener = listener;
		this.apps = apps;
		this.pm = context.getPackageManager();

		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The tag is set whenever getView inflates a row, so every row carrying this
				// listener has a ViewInfo.
				ViewInfo info = (ViewInfo) v.getTag();
				AppListAdapter.this.listener.onActivityPicked(info.item.activity);
			}

		};
	}

	@Override
	public int getCount()
	{
		return this.apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewInfo info;
		boolean loadIcon = false;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ActivityInfo activity = this.apps.get(position);

		if (view == null)
		{
			// first creation of the view for this position
			view = inflater.inflate(R.layout.app_list_item, null);

			// set the click listener
			view.setOnClickListener(this.clickListener);

			// create the view info
			info = new ViewInfo((ImageView) view.findViewById(R.id.item_icon), (TextView) view.findViewById(R.id.item_name));
			// Which ItemInfo the row holds marks the activity it currently shows. Pending icon
			// loads compare against it before applying their result.
			info.item = new ItemInfo(activity);

			// tag it for later access
			view.setTag(info);

			// a new view always needs its content
			loadIcon = true;
		}
		else
		{
			// reuse existing view - retrieve view info
			info = (ViewInfo) view.getTag();

			// This is a reference comparison. A recycled row bound to the same ActivityInfo object
			// keeps its label and icon without reloading.
			if (info.item.activity != activity)
			{
				// different activity, must reload image
				info.item = new ItemInfo(activity);
				loadIcon = true;
			}
		}

		if (loadIcon)
		{
			// get the text name
			info.name.setText(activity.loadLabel(this.pm));

			// put a placeholder to reserve the space
			info.icon.setImageDrawable(new ShapeDrawable());

			// A final copy so the anonymous runnables can capture it.
			final ViewInfo viewInfo = info;

			// submit the job of loading the drawable to the background thread pool
			// once the job has finished, invoke a runnable in the UI thread to apply it
			this.drawableLoader.submit(new Runnable() {

				@Override
				public void run()
				{
					// The icon loads off the UI thread. The result is posted back through the
					// parent's handler because views may only be changed on the UI thread.
					final Drawable drawable = activity.loadIcon(AppListAdapter.this.pm);
					parent.getHandler().post(new Runnable() {

						@Override
						public void run()
						{
							// check that the view still appears the same
							// it may have been reused by the adapter
							if (viewInfo.item.activity == activity)
							{
								// yes, still the same activity
								viewInfo.icon.setImageDrawable(drawable);
							}
						}

					});
				}

			});
		}

		return view;
	}
}
