/*
 * Large heading text element: it gives TextElement a TextView in the platform's large text
 * appearance, with 8dp of top and bottom padding converted by Utils.dpToPx.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltavan.utils.Utils;

public class H1 extends TextElement {

	private static final int ELEMENT_MARGIN_TOP_DP = 8;
	private static final int ELEMENT_MARGIN_BOTTOM_DP = 8;

	private TextView textView;

	public H1(Context context) {
		super(context);
	}

	public H1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from TextElement's constructor before this class's constructor body runs, so it
	 * relies only on the static constants and the context.
	 */
	@Override
	protected TextView getTextView() {
		textView = new TextView(context);
		textView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		int marginTop = Utils.dpToPx(context, ELEMENT_MARGIN_TOP_DP);
		int marginBottom = Utils.dpToPx(context, ELEMENT_MARGIN_BOTTOM_DP);
		textView.setPadding(0, marginTop, 0, marginBottom);

		return textView;
	}

}
