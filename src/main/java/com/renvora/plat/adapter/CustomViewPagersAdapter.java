package com.renvora.plat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of page views; page i shows views.get(i).
 */
public class CustomViewPagersAdapter extends PagerAdapter {

	public List<View> views;//每页的视图

	public CustomViewPagersAdapter() {
		this.views = new ArrayList<View>();
	}

	/**
	 * Keeps the caller's list itself; after changing it, call notifyDataSetChanged.
	 */
	public CustomViewPagersAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view itself, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent; detaching it first keeps addView from throwing when a
		// page is built again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
