/*
 * Base row widget with an icon, title, summary and an optional widget area. The constructor
 * inflates the layout returned by getLayoutId into the row, and the setters look up their child
 * views by id on each call, so any subclass layout must contain itemIcon, itemTitle, itemSummary
 * and widget_frame. The XML constructor also applies android:icon, android:title and
 * android:summary.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.core.R;

public class RowItem extends BaseView {

	private static final int DEFAULT_LAYOUT_ID = R.layout.row_item;

	public RowItem(Context context) {
		super(context);
		init();
	}

	public RowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * Passes the enabled state on to the icon, title and summary views so they follow the row.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		findViewById(R.id.itemIcon).setEnabled(enabled);
		findViewById(R.id.itemTitle).setEnabled(enabled);
		findViewById(R.id.itemSummary).setEnabled(enabled);
	}

	/**
	 * A resId of 0, which init(attrs) passes when android:icon is absent, hides the icon.
	 */
	public void setIcon(int resId) {
		if (resId != 0) {
			findViewById(R.id.itemIcon).setVisibility(VISIBLE);
			((ImageView) findViewById(R.id.itemIcon)).setImageResource(resId);
		} else {
			findViewById(R.id.itemIcon).setVisibility(GONE);
		}
	}

	/**
	 * Unlike setIcon(int), this and the Bitmap overload always show the icon, even for a null
	 * image.
	 */
	public void setIcon(Drawable drawable) {
		findViewById(R.id.itemIcon).setVisibility(VISIBLE);
		((ImageView) findViewById(R.id.itemIcon)).setImageDrawable(drawable);
	}

	public void setIcon(Bitmap bitmap) {
		findViewById(R.id.itemIcon).setVisibility(VISIBLE);
		((ImageView) findViewById(R.id.itemIcon)).setImageBitmap(bitmap);
	}

	/**
	 * There is no zero check here, unlike setSummary(int), so resId must name a string resource.
	 */
	public void setTitle(int resId) {
		setTitle(context.getResources().getString(resId));
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.itemTitle)).setText(title);
	}

	/**
	 * A resId of 0 hides the summary through setSummary(null).
	 */
	public void setSummary(int resId) {
		if (resId != 0) {
			setSummary(context.getResources().getString(resId));
		} else {
			setSummary(null);
		}
	}

	/**
	 * Null hides the summary view; any other string, the empty one included, shows it.
	 */
	public void setSummary(String summary) {
		if (summary != null) {
			findViewById(R.id.itemSummary).setVisibility(VISIBLE);
			((TextView) findViewById(R.id.itemSummary)).setText(summary);
		} else {
			findViewById(R.id.itemSummary).setVisibility(GONE);
		}
	}

	/**
	 * Holds one widget at a time: the frame's earlier contents are removed before the new view is
	 * added.
	 */
	protected void setWidget(View view) {
		LinearLayout widgetFrame = (LinearLayout) findViewById(R.id.widget_frame);
		widgetFrame.setVisibility(View.VISIBLE);
		widgetFrame.removeAllViews();
		widgetFrame.addView(view);
	}

	/**
	 * Called from the constructor before subclass constructor bodies run, so overrides must return
	 * a value that does not depend on instance fields.
	 */
	protected int getLayoutId() {
		return DEFAULT_LAYOUT_ID;
	}

	private void init(AttributeSet attrs) {
		init();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowItem);
		int iconId = a.getResourceId(R.styleable.RowItem_android_icon, 0);
		String title = a.getString(R.styleable.RowItem_android_title);
		String summary = a.getString(R.styleable.RowItem_android_summary);

		setIcon(iconId);
		// A missing title arrives as null and shows as empty text.
		setTitle(title);
		setSummary(summary);

		a.recycle();
	}

	/**
	 * Inflating with this as the parent attaches the layout's views directly to the row.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutId(), this);
	}
}
