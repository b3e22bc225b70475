package com.raltavan.core.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

/**
 * DynamicPagerAdapter inflates the views for each Page and adds them to the
 * ViewPager.
 *
 */
public class DynamicPagerAdapter extends BasePagerAdapter {

	/**
	 * @param context the context used to inflate the pages
	 * @param pages the pages to show
	 */
	public DynamicPagerAdapter(Context context, PagerPage[] pages) {
		super(context, pages);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.view.PagerAdapter#instantiateItem(android.view.View,
	 * int)
	 */
	@Override
	public Object instantiateItem(View pager, int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh view is inflated on every call, with no reuse. The position indexes pages
		// directly, so it must be within the array.
		View newPage = inflater.inflate(pages[position].getLayoutId(), null);

		((ViewPager) pager).addView(newPage);

		// The page view itself is returned as the key object for this position.
		return newPage;
	}

}
