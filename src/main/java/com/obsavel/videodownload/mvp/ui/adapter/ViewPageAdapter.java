/*
 * Pager adapter over a fixed list of prebuilt views. Each page's key object is the view itself,
 * which is added to the container when instantiated and removed when destroyed.
 */
package com.obsavel.videodownload.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Objects;

/**
 * @describe：ViewPageAdapter
 */
public final class ViewPageAdapter extends PagerAdapter {
	
	public List<? extends View> pages;
	
	public ViewPageAdapter(List<? extends View> pages) {
		this.pages = pages;
	}
	
	@Override
	public final int getCount() {
		// The page count follows the list as given; the adapter keeps that list by reference.
		return this.pages.size();
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// Equality works because instantiateItem returns the page view itself as the key.
		return Objects.equals(view, obj);
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) this.pages.get(position));
		return this.pages.get(position);
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
