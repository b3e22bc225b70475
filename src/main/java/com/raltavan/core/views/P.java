/*
 * Paragraph text element: small text appearance with 4dp of bottom padding only, so consecutive
 * paragraphs are spaced apart while the first line sits at the top.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltavan.utils.Utils;

public class P extends TextElement {

	private static final int ELEMENT_MARGIN_BOTTOM_DP = 4;

	private TextView textView;

	public P(Context context) {
		super(context);
	}

	public P(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs during TextElement's constructor, so it can use only the static constant and the
	 * context.
	 */
	@Override
	protected TextView getTextView() {
		textView = new TextView(context);
		textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
		int marginBottom = Utils.dpToPx(context, ELEMENT_MARGIN_BOTTOM_DP);
		textView.setPadding(0, 0, 0, marginBottom);
		return textView;
	}
}
