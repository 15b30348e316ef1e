/*
 * Callback that loads a list's next page from the scroll position counts.
 */
package com.renvora.plat.view;

public interface OnGetNextPage {
	public boolean OnGetNextPage(int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int nextPageNumber);
}
