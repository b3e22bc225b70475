/*
 * Header row: a RowItem whose only change is inflating the row_item_header layout in place of the
 * default row layout.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;

import com.raltavan.core.R;

public class HeaderRowItem extends RowItem {

	/**
	 * Static, so it is already set when RowItem's constructor calls getLayoutId.
	 */
	private static final int LAYOUT_ID = R.layout.row_item_header;

	public HeaderRowItem(Context context) {
		super(context);
	}

	public HeaderRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return LAYOUT_ID;
	}
}
