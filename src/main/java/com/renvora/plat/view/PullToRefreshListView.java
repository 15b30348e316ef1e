/*
 * A four-state machine driven by onTouchEvent moves the header between hidden, pulled, armed and
 * refreshing by changing its top padding, and changeHeaderViewByState redraws it after each
 * change. Scroll callbacks and the footer click all go through requestNextPage, whose guards allow
 * only one load at a time and no paging while the header is active. dataComplate picks its branch
 * from state and loadingMore to decide which load has finished, then rewrites the paging counters
 * and the footer text. The owner must call dataComplate once for every onRefresh or OnGetNextPage
 * call, or loadingMore and REFRESHING never clear.
 */
package com.renvora.plat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvora.yxplatform.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header (pull_to_refresh_head) that asks the OnRefreshListener for
 * fresh data, and a footer (listview_footer) that asks OnGetNextPage for the next page when the
 * list is scrolled to its end or the footer is tapped. The owner reports every load back through
 * dataComplate(rows, 0); a page with fewer than PAGE_SIZE rows ends the paging.
 * The header is the first row, so item positions of the data are position-1.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 服务器每页返回的条数 */
	public static int PAGE_SIZE = 10;

	//下拉状态
	private final static int RELEASE_To_REFRESH = 0;
	/**
	 * State values; the list starts in DONE with the header hidden.
	 */
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	/**
	 * Natural height of the header; a top padding of minus this value pushes it fully off screen.
	 */
	private int headContentHeight;

	private View footView;
	private TextView footMoreTextView;
	private ProgressBar footProgressBar;

	private boolean isRecored;// 是否已记录下拉起点
	/**
	 * Y position where the pull began; the pull distance and the header padding are measured from
	 * here.
	 */
	private int startY;
	/**
	 * First visible row, kept up to date by onScroll; a pull is only recorded when this is 0, so
	 * the header row must be at the top.
	 */
	private int firstItemIndex;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private int state = DONE;
	/**
	 * Set when the state becomes RELEASE_To_REFRESH, so that a later move back to PULL_To_REFRESH
	 * plays the reverse arrow animation once.
	 */
	private boolean isBack;

	/**
	 * requestedPage is copied into currentPage only when a next-page load succeeds with at least
	 * one row.
	 */
	private int currentPage = 1;// 已加载到的页码
	private int requestedPage = 1;// 正在请求的页码
	private int totalCount = 0;// 已加载的条数
	private boolean hasMore = false;// 是否还有下一页
	private boolean loadingMore = false;// 是否正在加载下一页

	private OnRefreshListener refreshListener;
	private OnGetNextPage onGetNextPage;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent, so the view has no layout params and measureView supplies
		// default ones.
		headView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// The header is measured before any layout pass so its height is known in advance; the
		// negative padding then hides it.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Added as a non-selectable first row, so data item positions are shifted by one.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.listview_footer, null);
		footMoreTextView = (TextView) footView.findViewById(R.id.listview_foot_more);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNextPage();
			}
		});
		// Not selectable as a list item, so taps reach it only through the click listener set
		// above.
		addFooterView(footView, null, false);
		// 第一页到达之前，页面正在加载数据
		footProgressBar.setVisibility(View.VISIBLE);
		footMoreTextView.setText("正在加载...");

		// Turns the arrow 180 degrees around its own centre; fillAfter keeps the final angle until
		// the next animation clears it.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		// The list listens to its own scrolling to find the end of the list for paging.
		setOnScrollListener(this);
		changeHeaderViewByState();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnGetNextPage(OnGetNextPage onGetNextPage) {
		this.onGetNextPage = onGetNextPage;
	}

	/** 下拉头或底部“更多”栏 */
	public boolean isHeaderOrFooter(View view) {
		return view == headView || view == footView;
	}

	/**
	 * 数据加载完成（刷新、翻页或外部的首次加载）。rowsReceived 为本次得到的条数，
	 * flag 为0表示加载成功，其它值表示失败（页码不前进，可以再次请求）。
	 */
	public void dataComplate(int rowsReceived, int flag) {
		boolean bOk = (flag == 0);
		// A refresh in progress takes priority over a page load. A failed refresh keeps the old
		// counters but still closes the header. Example with PAGE_SIZE 10: a successful refresh
		// with 10 rows sets hasMore true, while 7 rows sets it false.
		if (state == REFRESHING) {
			if (bOk) {
				currentPage = 1;
				totalCount = rowsReceived;
				hasMore = rowsReceived >= PAGE_SIZE;
			}
			loadingMore = false;
			onRefreshComplete();
		} else if (loadingMore) {
			loadingMore = false;
			if (bOk) {
				// An empty successful page leaves currentPage unchanged and sets hasMore false.
				// Example: currentPage 2, totalCount 20, page 3 returns 4 rows, which gives
				// currentPage 3, totalCount 24 and hasMore false.
				if (rowsReceived > 0) {
					currentPage = requestedPage;
					totalCount += rowsReceived;
				}
				hasMore = rowsReceived >= PAGE_SIZE;
			}
		} else if (bOk) {
			// 不是本控件发起的加载（如首次进入、筛选），视为第一页
			currentPage = 1;
			totalCount = rowsReceived;
			hasMore = rowsReceived >= PAGE_SIZE;
			setLastUpdated();
		}
		// Runs in every branch, so the footer spinner is hidden after a failure too.
		updateFooter();
	}

	private void updateFooter() {
		footProgressBar.setVisibility(View.GONE);
		if (hasMore) {
			footMoreTextView.setText("更多");
		} else if (totalCount == 0) {
			footMoreTextView.setText("暂无数据");
		} else {
			footMoreTextView.setText("已全部加载");
		}
	}

	/** 请求下一页 */
	private void requestNextPage() {
		// state != DONE also blocks paging while the header is only being pulled, not just while
		// it is refreshing.
		if (onGetNextPage == null || !hasMore || loadingMore || state != DONE)
			return;
		loadingMore = true;
		requestedPage = currentPage + 1;
		footProgressBar.setVisibility(View.VISIBLE);
		footMoreTextView.setText("正在加载...");
		onGetNextPage.OnGetNextPage(currentPage, requestedPage, PAGE_SIZE, totalCount);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// While the list is touched or flinging, reaching the footer triggers a request; repeated
		// onScroll calls are stopped by the loadingMore guard.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			requestNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Covers the case where the list comes to rest with the last row showing.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() >= getCount() - 1) {
			requestNextPage();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener the pull gesture is switched off, but the event still reaches
		// ListView below.
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull only begins when the top row is visible at touch-down; otherwise it can
				// begin later during the move.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release a partial pull collapses; an armed pull becomes REFRESHING and calls
				// the listener. PULL is checked first, and since it moves to DONE, at most one of
				// the two changes happens.
				if (state != REFRESHING) {
					if (state == PULL_To_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
				isRecored = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// Starts recording mid-gesture when a scroll-up during the move brings the top row
				// into view.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				// Pulling is ignored while a next page is loading or a refresh is running.
				if (state != REFRESHING && isRecored && !loadingMore) {
					if (state == RELEASE_To_REFRESH) {
						// Keeps the list at its first row so the content does not scroll while the
						// header is being stretched.
						setSelection(0);
						// 往上推，推到屏幕足够掩盖head的程度，但还没有全部掩盖
						if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					}
					if (state == PULL_To_REFRESH) {
						setSelection(0);
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((tempY - startY) / RATIO >= headContentHeight) {
							// Arming needs the finger to move down RATIO times the header height;
							// example: a 60 px header and RATIO 3 need a 180 px drag.
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					}
					// Any downward move from DONE starts a pull; the padding update below then
					// runs in the same event.
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}
					if (state == PULL_To_REFRESH || state == RELEASE_To_REFRESH) {
						// Example: a 60 px header with a 90 px drag gives padding 90/3 - 60 = -30,
						// so half of the header is shown.
						headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		// Always passed to ListView, so normal scrolling and clicks keep working during a pull.
		return super.onTouchEvent(event);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding pins the whole header on screen while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			// Hides the header again by its measured height.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Called only from dataComplate when a refresh ends, whether it succeeded or failed.
	 */
	private void onRefreshComplete() {
		state = DONE;
		setLastUpdated();
		changeHeaderViewByState();
	}

	private void setLastUpdated() {
		// Uses device time in the default time zone, formatted to the minute.
		lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	// 估算headView的宽和高
	private void measureView(View child) {
		// The header is measured without a parent: the width is unconstrained, and the height is
		// the content's natural height unless the layout params give a fixed positive height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
}
