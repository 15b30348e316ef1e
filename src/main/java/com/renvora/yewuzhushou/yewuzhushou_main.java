/*
 * Serves as a menu screen: tapping a tile starts susongfei_main, zhixingfei_main or
 * weiyuejinjisuan_main from this package, or the device's stock calculator, and the close icon
 * finishes the screen. All listeners are wired in onCreate after the views are looked up, and the
 * activity keeps no other state.
 */
package com.renvora.yewuzhushou;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvora.huaiyinfy_gz.R;

public class yewuzhushou_main extends Activity{
	// 控件
	private ImageView guanbi;  // 关闭按钮
	private LinearLayout susongfei,zhixingfei,weiyuejin,xitongjisuanqi;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.yewuzhushoumain);
	    
	    // These ids must exist in yewuzhushoumain; a missing id leaves the field null, and the
	    // listener setup below then throws.
	    guanbi = (ImageView) findViewById(R.id.guanbi);
	    susongfei=(LinearLayout)findViewById(R.id.susongfei);
	    zhixingfei=(LinearLayout)findViewById(R.id.zhixingfeijisuan);
	    weiyuejin=(LinearLayout)findViewById(R.id.weiyuejin);
	    xitongjisuanqi=(LinearLayout)findViewById(R.id.xitongjisuanqi);
	    
	    guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	yewuzhushou_main.this.finish();
			}
		});
	    //诉讼费计算按钮
	    susongfei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Each tile builds an explicit Intent for its class but launches it through this
		        // activity, so the new screen opens in the current task above this menu.
		        Intent intent = new Intent(yewuzhushou_main.this.getApplicationContext(), susongfei_main.class);
		        yewuzhushou_main.this.startActivity(intent);
				}
		});
	    zhixingfei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(yewuzhushou_main.this.getApplicationContext(), zhixingfei_main.class);
		        yewuzhushou_main.this.startActivity(intent);
				}
		});
	    weiyuejin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(yewuzhushou_main.this.getApplicationContext(), weiyuejinjisuan_main.class);
		        yewuzhushou_main.this.startActivity(intent);
				}
		});	    
	    xitongjisuanqi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Targets the stock calculator by explicit package and class name; on devices
				// without that component startActivity throws ActivityNotFoundException, which is
				// caught here and the tap is ignored.
				Intent mIntent = new Intent();    
		            mIntent.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");   
		            try {
		            	yewuzhushou_main.this.startActivity(mIntent);
		            } catch (ActivityNotFoundException e) {
		            }
										}
		});	    
	    
	    
	}
}
