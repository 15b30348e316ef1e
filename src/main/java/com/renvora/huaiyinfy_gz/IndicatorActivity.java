/*
 * Shows three background images in a ViewPager, with three dot views marking the current page.
 * Tapping the third image opens MainTabActivity and closes this screen. MyPageChangeListener keeps
 * currentItem in step with the selected page and moves the focused dot. ScrollTask advances
 * currentItem cyclically under a lock on viewPager and posts a message to handler, whose
 * handleMessage has an empty body.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class IndicatorActivity extends Activity {

	private ViewPager viewPager;  //页卡内容
	private List<ImageView> imageViews; // 滑动的图片集合
	
	
	private List<View> dots; // 图片标题正文的那些点

	private int currentItem = 0; // 当前图片的索引号
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this. setContentView(R.layout.indicatoractivity);
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
			ImageView imageview = new ImageView(this);
			imageview.setBackgroundResource(R.drawable.chatting_bg_default1);
			imageViews.add(imageview);
			
			ImageView imageview1 = new ImageView(this);
			imageview1.setBackgroundResource(R.drawable.chatting_bg_default2);
			imageViews.add(imageview1);
			
			ImageView imageview2 = new ImageView(this);
			imageview2.setBackgroundResource(R.drawable.chatting_bg_default3);
			imageViews.add(imageview2);
			
			
			// Only the last image gets a click listener, so the user must swipe to page 3 before
			// leaving.
			imageview2.setOnClickListener(new View.OnClickListener() {
				
							public void onClick(View v) {
								Intent myIntent = new Intent(IndicatorActivity.this,MainTabActivity.class);
								startActivity(myIntent);
								IndicatorActivity.this.finish();
							}
						});
		
		// Dots are added in the same order as the images, because onPageSelected indexes dots by
		// page position 0 to 2.
		dots.add(findViewById(R.id.v_dot0s));
		dots.add(findViewById(R.id.v_dot1s));
		dots.add(findViewById(R.id.v_dot2s));
		
		viewPager = (ViewPager)findViewById(R.id.vps);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());	
	}

	// 切换到下一张图片的索引
	private class  ScrollTask implements Runnable{

		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps around the image count. For example, with 3 images, index 2 becomes
				// (2+1)%3 = 0.
				currentItem = (currentItem + 1) % imageViews.size( );
				handler.obtainMessage().sendToTarget();
			}	
		}
	}
	
	private class  MyAdapter extends PagerAdapter{
		
		// 获得size
		public int getCount() {
			return imageViews.size(); 
		}

		/**
		 * Adds the prebuilt view for the position and returns that same view as the page key.
		 * isViewFromObject then matches pages by identity.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(imageViews.get(position));
			return imageViews.get(position);
		}
		
		// 销毁Item
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object; 
		}

		public void restoreState(Parcelable state, ClassLoader loader) {	
		}

		/**
		 * Returning null means no pager state is saved across recreation.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {	
		}

		public void finishUpdate(View container) {	
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Starts at 0 to match the page the pager shows first, whose dot is the first one cleared.
		 */
		private int oldPosition = 0;
		
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}
			
		/*
		 * 载入新的页面时，把之前图片的点变色
		 */
		public void onPageSelected(int position) {
			IndicatorActivity.this.currentItem = position;
			// Moving from page 0 to page 1 sets dot 0 to dot_normal and dot 1 to dot_focused, then
			// records 1 as oldPosition.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
}
