/*
 * Row showing a title over the row_item_progress layout; the code constructor takes the title
 * directly, while the XML constructor reads it through RowItem's attributes.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;

import com.raltavan.core.R;

public class LoadingRowItem extends RowItem {

	public LoadingRowItem(Context context, String title) {
		super(context);
		setTitle(title);
	}

	public LoadingRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.row_item_progress;
	}
}
