/*
 * Link row prefilled with the rate label, summary and icon, linking to this app's store page
 * through a market URI.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.util.AttributeSet;

import com.raltavan.core.R;

public class RateRowItem extends LinkRowItem {
	public RateRowItem(Context context) {
		super(context);
		applyElements();
		applyMarketLink(context);
	}

	/**
	 * Runs its setters after LinkRowItem's constructor, so they override any title, summary, icon
	 * or link given in XML.
	 */
	public RateRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyElements();
		applyMarketLink(context);
	}

	private void applyElements() {
		setTitle(R.string.rateLabel);
		setSummary(R.string.rateSummary);
		setIcon(R.drawable.icon_rate);
	}

	private void applyMarketLink(Context context) {
		setLink("market://details?id=" + context.getPackageName());
	}
}
