package com.renvora.tongxunlu;

import android.view.View;

import com.renvora.plat.adapter.CustomViewPagersAdapter;

import java.util.List;

/**
 * 通讯录各页的 ViewPager 适配器：每一页就是列表里事先填好的一个 View（即 CustomViewPagersAdapter，通讯录页面以 List 传入）。
 */
public class ViewPagerAdapter extends CustomViewPagersAdapter {

	public ViewPagerAdapter(List<View> views) {
		// The caller's list is kept as given, so later changes to it change the pages.
		this.views = views;
	}
}
