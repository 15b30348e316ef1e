package com.renvora.plat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: keeps the context and an inflater, and a cache of row views by
 * position, so a row built once is handed back for the same position.
 */
public abstract class CustomListViewAdatpter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Entries stay until clearCacheViews, so a row cached for a position is handed back even after
	 * that position's data changes.
	 */
	private SparseArray<View> cacheViews = new SparseArray<View>();//按位置缓存的行视图

	public CustomListViewAdatpter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	//取缓存中该位置的视图，没有时返回null
	public View getCacheView(int position) {
		return cacheViews.get(position);
	}

	//将该位置的视图放入缓存
	public void addToCache(int position, View view) {
		cacheViews.put(position, view);
	}

	//清空缓存（数据整体更新时调用）
	public void clearCacheViews() {
		cacheViews.clear();
	}

	/**
	 * Ids are the positions themselves, so they do not stay with an item when the data changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
