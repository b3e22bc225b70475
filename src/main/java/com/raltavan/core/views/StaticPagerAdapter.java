/*
 * Pager adapter that inflates every page's layout once at construction and returns that same View
 * whenever the pager asks for its position.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

public class StaticPagerAdapter extends BasePagerAdapter {

	private View[] layouts;

	public StaticPagerAdapter(Context context, PagerPage[] pages) {
		super(context, pages);

		layouts = new View[pages.length];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < pages.length; i++) {
			layouts[i] = inflater.inflate(pages[i].layoutId, null);
		}
	}

	/**
	 * The returned view itself serves as the key for the page.
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView(layouts[position]);
		return layouts[position];
	}

	/**
	 * Searches the pages in order and returns the first match, so with a duplicate id an earlier
	 * page wins; returns null if no page has the id. Pages not attached to the pager are searched
	 * too, since all were inflated up front.
	 */
	public View findViewById(int id) {
		for (View view : layouts) {
			if (view.findViewById(id) != null) {
				return view.findViewById(id);
			}
		}
		return null;
	}

}
