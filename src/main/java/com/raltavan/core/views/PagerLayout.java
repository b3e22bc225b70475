/*
 * Container that inflates a ViewPager layout into itself and fills it from XML. Two array
 * resources, layoutIds and titleIds, are paired index by index into PagerPage entries, and
 * isStatic chooses StaticPagerAdapter, which inflates all pages up front, or DynamicPagerAdapter.
 * getPager and getPagerAdapter hand the results to callers.
 */
package com.raltavan.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.raltavan.core.R;

public class PagerLayout extends BaseView {

	private static final int PAGER_LAYOUT_ID = R.layout.pagedlayout_viewpager;

	private ViewPager viewPager;
	private BasePagerAdapter adapter;

	public PagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must come before findViewById below, which looks up the pager inside this inflated
		// layout.
		inflater.inflate(PAGER_LAYOUT_ID, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerLayout);
		int layoutIds = a.getResourceId(R.styleable.PagerLayout_layoutIds, 0);
		int titleIds = a.getResourceId(R.styleable.PagerLayout_titleIds, 0);
		// If either array is missing, no adapter is built and getPager and getPagerAdapter return
		// null.
		if (titleIds != 0 && layoutIds != 0) {
			TypedArray layoutIdArray = context.getResources().obtainTypedArray(layoutIds);
			TypedArray titleIdArray = context.getResources().obtainTypedArray(titleIds);

			// The count comes from the layout array, so titleIds needs at least as many entries;
			// with three layouts, layout i is paired with title i for i = 0, 1 and 2.
			final int PAGE_COUNT = layoutIdArray.length();
			BasePagerAdapter.PagerPage[] pages = new BasePagerAdapter.PagerPage[PAGE_COUNT];
			for (int i = 0; i < PAGE_COUNT; i++) {
				pages[i] = new BasePagerAdapter.PagerPage(layoutIdArray.getResourceId(i, 0), titleIdArray.getResourceId(i, 0));
			}

			viewPager = (ViewPager) findViewById(R.id.tabbedlayout_viewpager);
			boolean isStatic = a.getBoolean(R.styleable.PagerLayout_isStatic, false);
			if (isStatic) {
				adapter = new StaticPagerAdapter(context, pages);
			} else {
				adapter = new DynamicPagerAdapter(context, pages);
			}
			viewPager.setAdapter(adapter);

			// Only resource ids were copied into the pages, so the typed arrays can be recycled
			// once the adapter exists.
			layoutIdArray.recycle();
			titleIdArray.recycle();
		}

		a.recycle();
	}

	public ViewPager getPager() {
		return viewPager;
	}

	public BasePagerAdapter getPagerAdapter() {
		return adapter;
	}
}
