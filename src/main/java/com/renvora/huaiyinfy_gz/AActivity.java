/*
 * Shows a news screen with a picture slideshow over a news list. onCreate shows a progress dialog,
 * then a background thread fills GlobalData.listImgNewsDisplay with up to three picture items and
 * adds the news items to GlobalData.listNewsDisplay. When that is done it posts codes 2, 3 and 1
 * to myHandler, so the UI thread builds the pager, then the list, then closes the dialog. Between
 * onStart and onStop a single-thread scheduler advances currentItem every two seconds. The date of
 * the first item fetched is kept in ConstDate and sent with the next request.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvora.activity.NewsDetailActivity;
import com.renvora.data.ConstDate;
import com.renvora.data.GlobalData;
import com.renvora.data.NewsData;
import com.renvora.net.imagenet;
import com.renvora.service.notifyService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AActivity extends Activity {

	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there. The loader thread posts
	 * to it because it must not touch views itself.
	 */
	private Handler myHandler;
	public ProgressDialog progressDialog;

	private ListView listNews;

	private static ArrayList<Map<String, Object>> list = null;
	private SimpleAdapter listAdapter;
	private Button loadMoreButton;
	private View loadMoreView;
	private Bitmap bitmap;
	/**
	 * Set by both refresh methods on the loader thread to the item being processed; each item it
	 * points to is then added to a GlobalData list.
	 */
	private NewsData newsdata;

	// 定义图片资源的ID
	private int[] imageResId;
	// 定义幻灯片文字标题
	private String[] titles;

	// 定义一个ArrayList来存放View
	private List<ImageView> imageViews;

	private List<View> dots;
	/**
	 * Index of the slide shown. ScrollTask writes it on the scheduler thread, and onPageSelected
	 * writes it on the UI thread.
	 */
	private int currentItem = 0;
	private ViewPager viewPager;
	private TextView tv_title;
	// 定义一个ScheduledExecutorService使可以定时器中执行指定任务
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstactivity1);
		listNews = (ListView) findViewById(R.id.listViewnews);

		TextView textviewtop = (TextView) findViewById(R.id.apptitle);
		textviewtop.setText("税务资讯");
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					progressDialog.dismiss();
					break;
				case 2:
					ImagesDisplay();
					break;
				case 3:
					NewsListDisplay();
					break;
				}
			}
		};
		// Must come after myHandler is assigned, because the loader thread posts its three
		// messages to it.
		DataFromServer();

		// 启动广播服务
		Intent myServiceIntent = new Intent(AActivity.this, notifyService.class);
		startService(myServiceIntent);

		// Row position arg2 indexes GlobalData.listNewsDisplay directly. This works because
		// NewsListDisplay builds its rows from that list in the same order.
		listNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Intent subIntent = new Intent(AActivity.this,
						NewsDetailActivity.class);
				subIntent.putExtra("type", "newslistdetail");
				subIntent.putExtra("title", "新闻介绍");
				subIntent.putExtra("id",
						GlobalData.listNewsDisplay.get(arg2).strNewsId);
				startActivity(subIntent);
			}
		});
	}

	/**
	 * Rebuilds the row maps and a new adapter from the whole of GlobalData.listNewsDisplay on each
	 * call. The local list shadows the static field of the same name.
	 */
	public void NewsListDisplay() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int nItemCount = GlobalData.listNewsDisplay.size();
		for (int i = 0; i < nItemCount; i++) {
			NewsData newsData = GlobalData.listNewsDisplay.get(i);
			Map<String, Object> mapitem = new HashMap<String, Object>();
			Bitmap bitmap = newsData.bitmap;
			// A news item without a bitmap gets the R.drawable.news resource id, which
			// SimpleAdapter binds to the ImageView by default. A Bitmap needs the binder set
			// below.
			if (bitmap == null) {
				mapitem.put("image", R.drawable.news);
			} else
				mapitem.put("image", bitmap);
			mapitem.put("title", newsData.strTitle);
			mapitem.put("info", "");
			mapitem.put("dateinfo", newsData.strDate);
			list.add(mapitem);
		}
		listAdapter = new SimpleAdapter(AActivity.this,
				list,// 数据来源
				R.layout.firstacitvitysubitem,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image", "title", "info", "dateinfo" },
				// ImageItem的XML文件里面的一个ImageView,三个TextView ID
				new int[] { R.id.newsimage, R.id.title, R.id.info,
						R.id.dateinfo });

		loadMoreView = getLayoutInflater().inflate(R.layout.loaddata, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);

		listNews.setAdapter(listAdapter);
		// Returns true only for Bitmap data going into an ImageView. Returning false lets
		// SimpleAdapter bind text and resource ids in its own way.
		listAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else
					return false;
			}
		});
		// A cache colour hint of 0 is transparent, so the list background stays visible while
		// scrolling.
		listNews.setCacheColorHint(0);
		listNews.setAlwaysDrawnWithCacheEnabled(true);
	}

	/**
	 * titles gets one entry per picture item, but imageViews gets a page only for items whose
	 * bitmap downloaded. Dots are the fixed views v_dot0 to v_dot4, one for each item. Example: 3
	 * items gives titles[0..2] and dots v_dot0, v_dot1 and v_dot2.
	 */
	public void ImagesDisplay() {

		// 初始化imageViews
		imageViews = new ArrayList<ImageView>();
		// 初始化dots
		dots = new ArrayList<View>();

		tv_title = (TextView) findViewById(R.id.tv_title);

		// 初始化幻灯片图片资源
		int nNewsCount = GlobalData.listImgNewsDisplay.size();
		titles = new String[nNewsCount];

		// With no items the title shows a load-failure text. The pager still gets an adapter, with
		// zero pages.
		if (nNewsCount == 0) {
			tv_title.setText("数据加载失败");
		} else {
			for (int i = 0; i < nNewsCount; i++) {
				NewsData newdata = GlobalData.listImgNewsDisplay.get(i);
				titles[i] = newdata.strTitle;
				Bitmap bitmap = newdata.bitmap;
				if (bitmap != null) {
					ImageView imageView = new ImageView(this);
					imageView.setImageBitmap(bitmap);
					imageViews.add(imageView);
				}
			}

			if (nNewsCount == 1) {
				dots.add(findViewById(R.id.v_dot0));
			} else if (nNewsCount == 2) {
				dots.add(findViewById(R.id.v_dot0));
				dots.add(findViewById(R.id.v_dot1));
			} else if (nNewsCount == 3) {
				dots.add(findViewById(R.id.v_dot0));
				dots.add(findViewById(R.id.v_dot1));
				dots.add(findViewById(R.id.v_dot2));
			} else if (nNewsCount == 4) {
				dots.add(findViewById(R.id.v_dot0));
				dots.add(findViewById(R.id.v_dot1));
				dots.add(findViewById(R.id.v_dot2));
				dots.add(findViewById(R.id.v_dot3));
			} else if (nNewsCount == 5) {
				dots.add(findViewById(R.id.v_dot0));
				dots.add(findViewById(R.id.v_dot1));
				dots.add(findViewById(R.id.v_dot2));
				dots.add(findViewById(R.id.v_dot3));
				dots.add(findViewById(R.id.v_dot4));
			}

			// The pager opens on page 0, and the listener sets the title only when the page
			// changes, so the first title is set here.
			tv_title.setText(titles[0]);
		}

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * The dialog is shown on the UI thread before the thread starts. It stays up until message 1
	 * arrives.
	 */
	public void DataFromServer() {
		progressDialog = ProgressDialog.show(AActivity.this, "请稍等片刻",
				"正在获取信息......", true);

		new Thread() {
			public void run() {
				refreshCaptionImage();
				// 刷新新闻列表
				refreshNewsList();
				// Message 2 builds the pager and 3 the list before message 1 dismisses the dialog;
				// they run in this order on the UI thread.
				myHandler.sendEmptyMessage(2);
				myHandler.sendEmptyMessage(3);
				myHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Requests type "2" items from ConstDate.strImageDate and keeps at most the first three: 5
	 * returned items gives 3. The old pictures are cleared only when the reply holds items.
	 * Returns 1 if it got items, 0 otherwise.
	 */
	public int refreshCaptionImage() {
		NewsData news = new NewsData();
		news.strNewsType = "2";
		news.strDate = ConstDate.strImageDate;

		news.getNewsList(1);

		if (news.listnews.size() != 0) {
			int nItemCount = news.listnews.size();
			if (nItemCount > 3) {
				nItemCount = 3;
			}
			GlobalData.listImgNewsDisplay.clear();
			for (int i = 0; i < nItemCount; i++) {
				newsdata = news.listnews.get(i);
				if (i == 0) {
					// The first item's date becomes the strDate of the next picture request.
					ConstDate.strImageDate = newsdata.strDate;
				}

				Bitmap bitmap = null;
				try {
					URL myFileUrl = new URL(newsdata.strImageUrl);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// If the download throws, bitmap stays null. The item is still added with its
					// title, but ImagesDisplay makes no page for it.
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				newsdata.bitmap = bitmap;
				GlobalData.listImgNewsDisplay.add(newsdata);
			}
			return 1;

		}
		return 0;
	}

	/**
	 * Requests type "1" items from ConstDate.strNewsDate and appends them to
	 * GlobalData.listNewsDisplay without clearing it. When no date is stored yet, strGetType is
	 * set to "2". Returns 0 when the reply is null or empty.
	 */
	public int refreshNewsList() {
		NewsData news = new NewsData();
		news.strNewsType = "1";
		news.strGetDate = ConstDate.strNewsDate;
		if (news.strGetDate.equals("")) {
			news.strGetType = "2";
		}
		news.getNewsList(2);

		if (news.listnews == null)
			return 0;

		int nItemCount = news.listnews.size();
		if (nItemCount == 0)
			return 0;

		for (int i = 0; i < nItemCount; i++) {
			newsdata = news.listnews.get(i);
			if (i == 0) {
				ConstDate.strNewsDate = newsdata.strDate;
			}

			imagenet image1 = new imagenet();
			// An image is fetched only for a non-empty URL. Rows left without a bitmap show the
			// placeholder in NewsListDisplay.
			if (!"".equals(newsdata.strImageUrl)) {

				newsdata.bitmap = image1.getImageFormServer(newsdata.strImageUrl);
			}
			GlobalData.listNewsDisplay.add(newsdata);

		}

		return 1;
	}

	// 当Activity显示出来后，每两秒钟切换一次图片显示
	@Override
	protected void onStart() {
		// 通过定时器每两秒钟切换一下图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		// The scheduler's first tick comes one second after start, then one tick every two
		// seconds.
		super.onStart();
	}

	// 当Activity不可见的时候停止切换
	@Override
	protected void onStop() {
		// A shut-down executor cannot be reused, which is why onStart creates a new one each time.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 切换ViewPage要执行的任务
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the scheduler thread. It only advances currentItem and posts a message to
		 * handler; it does not touch the pager's views.
		 */
		public void run() {
			ViewPager pager = viewPager;
			List<ImageView> views = imageViews;
			if (pager == null || views == null || views.isEmpty()) {
				return;
			}
			synchronized (pager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps the index, e.g. 3 pages gives 0,1,2,0. The task skips its turn while the
				// pager is not built yet or has no pages.
				currentItem = (currentItem + 1) % views.size();
				// 更新图片，通过Handler发送图片更换的消息
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	/**
	 * oldPosition remembers the focused dot so that its highlight can be cleared. Example: a swipe
	 * from 0 to 1 resets dot 0, focuses dot 1 and sets oldPosition to 1.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Updating currentItem here makes the next ScrollTask tick continue from the page the
			// user swiped to.
			currentItem = position;
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

	}

	// 填充ViewPage适配器
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count comes from imageViews, so items whose download failed have no page.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView, so the check compares identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The stored ImageView is added and returned as the key. destroyItem removes that same
			// view.
			return imageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

}
