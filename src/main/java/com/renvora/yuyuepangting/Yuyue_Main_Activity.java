/*
 * Entry screen of audit booking, with a header back button and three actions: confirm opens
 * Yuyue_List_Activity, cancel closes the screen, and the list button opens WodeyuyueList. Both
 * navigation actions finish this activity after starting the next one, so Back from there skips
 * this menu.
 */
package com.renvora.yuyuepangting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;

public class Yuyue_Main_Activity extends Activity {
	private TextView tvtitle;
	private Button Buexcit,Buqueding,Buquxiao,m_pangting_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audit_main_activity);
		
		tvtitle = (TextView) findViewById(R.id.apptitle);
		Buqueding = (Button) findViewById(R.id.m_pangting_tijiao);
		Buquxiao = (Button) findViewById(R.id.m_pangting_quxiao);
		Buexcit = (Button) findViewById(R.id.quxiaobutton);
		m_pangting_list = (Button) findViewById(R.id.m_pangting_list);
		//顶部处理
		topView();
		
		// Listeners are attached only after the buttons are looked up above, since sureOr uses
		// those fields.
		sureOr();
	}
	/**
	 * 头部的处理
	 */
	public void topView(){
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("预约旁听");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * 确定与取消
	 */	
	public void sureOr(){
		// Finishing right after startActivity removes this menu from the back stack.
		Buqueding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Yuyue_Main_Activity.this,Yuyue_List_Activity.class);
				startActivity(intent);
				finish();
			}
		});
		
		Buquxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		m_pangting_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Yuyue_Main_Activity.this,WodeyuyueList.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	
}
