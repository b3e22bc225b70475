/*
 * Row that opens a URI when tapped. The URI comes from the link XML attribute or a setLink call;
 * each setLink replaces the click listener with one bound to the new URI, and a click sends an
 * ACTION_VIEW intent through the application context.
 */
package com.raltavan.core.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.raltavan.core.R;

public class LinkRowItem extends RowItem {

	private Uri linkUri;

	public LinkRowItem(Context context) {
		super(context);
	}

	public LinkRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A missing link attribute leaves the row without a link listener.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinkRowItem);
		String uri = a.getString(R.styleable.LinkRowItem_link);
		if (uri != null) {
			setLink(uri);
			setOnClickListener(new UriClickListener(linkUri));
		}
		a.recycle();
	}

	public void setLink(String uri) {
		setLink(Uri.parse(uri));
	}

	public void setLink(Uri uri) {
		linkUri = uri;
		setOnClickListener(new UriClickListener(linkUri));
	}

	/**
	 * Keeps its own Uri reference, so a later setLink takes effect through the new listener rather
	 * than by changing this one.
	 */
	private class UriClickListener implements View.OnClickListener {

		private Uri uri;

		public UriClickListener(Uri uri) {
			this.uri = uri;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// NEW_TASK is needed because the intent is started from the application context, not
			// from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.getApplicationContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
