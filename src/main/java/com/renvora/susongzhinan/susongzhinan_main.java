/*
 * Shows the litigation guide menu: onCreate inflates the layout, looks up a close image and three
 * row layouts, and gives each one a click listener. Tapping the close image finishes this
 * activity, and tapping a row starts the matching guide activity on top of it.
 */
package com.renvora.susongzhinan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvora.huaiyinfy_gz.R;
import com.cylerio.activity.susongfengxian;
import com.cylerio.activity.susongliucheng;
import com.cylerio.activity.susongxuzhi;

/*
 * 诉讼指南主页面
 * */
public class susongzhinan_main extends Activity{

	/**
	 * These view references are set once in onCreate and are used only to attach the click
	 * listeners.
	 */
	private ImageView guanbi;
	private LinearLayout susongxuzhi;
	private LinearLayout susongfengxian;
	private LinearLayout susongliucheng;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.susongzhinanmain);
		guanbi = (ImageView)findViewById(R.id.guanbi);
		susongxuzhi = (LinearLayout)findViewById(R.id.susongxuzhi);
		susongfengxian = (LinearLayout)findViewById(R.id.susongfengxian);
		susongliucheng = (LinearLayout)findViewById(R.id.susongliucheng);
		
		//关闭页面
		guanbi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				susongzhinan_main.this.finish();
			}
		});
		//诉讼须知
		susongxuzhi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Each row builds an explicit intent from the application context and adds no
				// extras, so the target screen gets only its class.
				Intent intent = new Intent(susongzhinan_main.this.getApplicationContext(),susongxuzhi.class);
				startActivity(intent);
			}
		});
		//诉讼风险
		susongfengxian.setOnClickListener(new View.OnClickListener() {
				
			public void onClick(View v) {
				Intent intent = new Intent(susongzhinan_main.this.getApplicationContext(),susongfengxian.class);
				startActivity(intent);
			}
		});
		//诉讼流程 
		susongliucheng.setOnClickListener(new View.OnClickListener() {
				
			public void onClick(View v) {
				Intent intent = new Intent(susongzhinan_main.this.getApplicationContext(),susongliucheng.class);
				startActivity(intent);
			}
		});
	} 
}
