/*
 * Base for screens. onCreate copies the launching intent's extras into baseBundle.
 * PrepareComponents wires the top bar once the subclass has set its layout. A single loading
 * dialog is shown and closed through progressDialog. Subclasses must call super.onCreate before
 * PrepareComponents, because PrepareComponents reads baseBundle.
 */
package com.renvora.plat.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

/**
 * Base screen: an extras bundle that is never null, a loading dialog and the top bar (layout
 * top_bar), whose buttons exist only after PrepareComponents runs.
 */
public abstract class AbstractCwdtActivity extends Activity {

	public String LogTag =this.getClass().getSimpleName();
	public Dialog progressDialog = null;//全局对话框。
	public String strCurrentPage="1"; //当前页面
	public Bundle baseBundle; //参数串
	public TextView tv_apptitle;//标题标签
	public Button btn_TopLeftButton;////左侧按钮导航
	public Button btn_TopRightButton;////右侧按钮导航

	public static String APP_TITLE="cntitle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseBundle=getIntent().getExtras();//参数串
		// An intent without extras gives null here, so an empty bundle is put in its place to keep
		// later containsKey and getString calls from failing.
		if(baseBundle==null){ baseBundle= new Bundle();}
	}

	//显示一个模式对话框，参数为对话框显示的部分
	public void showProgressDialog(String strTitle,String strMsg) {
		// Closing first means a second call replaces the dialog instead of leaving an earlier one
		// on screen.
		closeProgressDialog();
		progressDialog = Tools.createLoadingDialog(this, strMsg);
		progressDialog.show();
	}

	//关闭模式对话框
	public void closeProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	//设置标题，自动从布局中查找相应标签,此方法应该在setContentView后调用
	public void SetAppTitle(String strMsg) {
		try {
			tv_apptitle = (TextView) this.findViewById(R.id.apptitle);
			// If the layout has no apptitle, findViewById returns null; the resulting exception is
			// logged and the title is left unset.
			tv_apptitle.setText(strMsg);
		} catch (Exception ex) {
			Log.e(this.LogTag, "SetAppTitle: " + ex.getMessage());
		}
	}

	//按id查找布局中的控件
	public View getView(int id) {
		return this.findViewById(id);
	}

	/**********
	 * 初始化顶部左右按钮，并按参数设置标题
	 */
	public void PrepareComponents(){
		btn_TopLeftButton=(Button)this.findViewById(R.id.quxiaobutton);
		//返回栏
		if (btn_TopLeftButton != null) {
			btn_TopLeftButton.setVisibility(View.VISIBLE);
			btn_TopLeftButton.setBackgroundResource(R.drawable.top_left_btn_drawable);
			btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AbstractCwdtActivity.this.finish();
				}
			});
		}

		// The right button is only looked up; its look and click handling are left to the
		// subclass. It stays null when the layout has no editbutton.
		btn_TopRightButton=(Button)this.findViewById(R.id.editbutton);

		if(baseBundle.containsKey(APP_TITLE))
			SetAppTitle(baseBundle.getString(APP_TITLE));
	}
}
