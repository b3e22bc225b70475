package com.raltavan.core.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one view per PagerPage; subclasses create the views in instantiateItem.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	/**
	 * A page: the layout it shows and the string resource of its title.
	 */
	public static class PagerPage {
		final int layoutId;
		final int titleId;

		public PagerPage(int layoutId, int titleId) {
			this.layoutId = layoutId;
			this.titleId = titleId;
		}

		public int getLayoutId() {
			return layoutId;
		}
	}

	protected Context context;
	protected PagerPage[] pages;

	public BasePagerAdapter(Context context, PagerPage[] pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	/**
	 * instantiateItem returns the page view itself as the key object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(pages[position].titleId);
	}
}
