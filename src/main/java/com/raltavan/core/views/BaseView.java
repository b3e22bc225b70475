package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The base of the library's views. Children are stacked on each other, so a Container's background
 * lies under its frame.
 */
public class BaseView extends FrameLayout {

	protected Context context;

	public BaseView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
