/*
 * Shows a titled text detail whose mode comes from the launch extras. "newslistdetail" and
 * "notifydetail" fetch content through SubNewsContent with get type "1" or "2" on a worker thread,
 * and message 2 then fills the views. "showing" displays the title and content passed in the
 * extras directly. "newsimagedetail" only sets its layout.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;

import com.renvora.data.SubNewsContent;
import com.renvora.huaiyinfy_gz.R;

public class NewsDetailActivity extends Activity {
	private ProgressDialog progressDialog = null;
	private Handler myHandler;
	private SubNewsContent subcontent = null;
	// 启动参数
	private String strtype; // newslistdetail/newsimagedetail/notifydetail/showing
	private String strtitle;
	private String strsubid;
	/**
	 * Taken from the extras for "showing", and overwritten by the fetch worker in the fetching
	 * modes.
	 */
	private String strContent;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取参数
		Intent myIntent = getIntent();
		// The activity must be launched with extras, because getExtras returns null otherwise and
		// this call would throw.
		strtype = myIntent.getExtras().getString("type");
		strtitle = myIntent.getExtras().getString("title");
		strsubid = myIntent.getExtras().getString("id");
		strContent = myIntent.getExtras().getString("content");

		// 数据控制接口
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				{
					progressDialog.dismiss();
					break;
				}
				case 2: {
					RefreshContent();
					progressDialog.dismiss();
					break;
				}
				default:
					break;
				}
			}
		};

		if (strtype.equals("newslistdetail")) {
			// 初始化数据
			subcontent = new SubNewsContent();
			subcontent.strGetType = "1";
			this.setContentView(R.layout.subdetail);
			// 请求数据
			RefreshConentThread();
		} else if (strtype.equals("newsimagedetail")) {
			this.setContentView(R.layout.newimagedetail);
		} else if (strtype.equals("notifydetail")) {
			// 初始化数据
			subcontent = new SubNewsContent();
			subcontent.strGetType = "2";
			this.setContentView(R.layout.subdetail);
			// 请求数据
			strtitle = "通知说明";
			RefreshConentThread();
		} else if (strtype.equals("showing")) {
			this.setContentView(R.layout.subdetail);
			RefreshContent();
		}
	}

	/**
	 * Requires the subdetail layout, since it looks up that layout's title and content views.
	 */
	private void RefreshContent() {
		TextView txTitle = (TextView) findViewById(R.id.apptitle);
		TextView txContent = (TextView) findViewById(R.id.detailtextview);
		txContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		txTitle.setText(strtitle);
		txContent.setText(strContent);
	}

	public void RefreshConentThread() {
		progressDialog = ProgressDialog.show(NewsDetailActivity.this,
				"请稍等片刻", "正在获取信息......", true);
		new Thread() {
			@Override
			public void run() {
				// strContent is assigned before message 2 is posted, so the UI thread sees the
				// fetched text when it redraws.
				subcontent.getDetail(strsubid);
				strContent = subcontent.subContent.strContent;
				myHandler.sendEmptyMessage(2);
			}
		}.start();
	}
}
