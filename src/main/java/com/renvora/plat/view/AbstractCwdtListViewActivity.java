/*
 * Base list activity that gives subclasses shared screen helpers. onCreate keeps the launching
 * intent's extras in baseBundle. showProgressDialog, closeProgressDialog and setProgressMessage
 * work on the one loading dialog held in progressDialog. PrepareComponents wires the top bar, so
 * it must run after the layout is set: it looks up the title and buttons in the current content
 * view and reads the baseBundle filled in onCreate.
 */
package com.renvora.plat.view;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

public abstract class AbstractCwdtListViewActivity extends ListActivity {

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
		 // Guarantees baseBundle is never null, so later lookups such as the containsKey in
		 // PrepareComponents need no null check.
		 if(baseBundle==null){ baseBundle= new Bundle();}
	}
	//显示一个模式对话框，参数为对话框显示的部分
		public void showProgressDialog(String strTitle,String strMsg) {
			// A dialog still shown is closed before the new one replaces it.
			closeProgressDialog();
			progressDialog = Tools.createLoadingDialog(this, strMsg);
			progressDialog.show();
		}
		
		//关闭模式对话框
		public void closeProgressDialog() {
			// Null before any dialog has been shown; after dismiss the field still points at the
			// dismissed dialog.
			if (progressDialog != null)
				progressDialog.dismiss();
		}
		
		//设置模式对话框中的文字部分（对话框已经显示的时候）
		public void setProgressMessage(String strMsg) {
			// Only changes the text while the dialog is on screen; the lookup expects the dialog's
			// layout to contain tipTextView.
			if (progressDialog != null && progressDialog.isShowing()) {
				TextView tvmsg = (TextView) progressDialog
						.findViewById(R.id.tipTextView);
				tvmsg.setText(strMsg);
			}
		}
		
		//设置标题，自动从布局中查找相应标签,此方法应该在setContentView后调用
		public void SetAppTitle(String strMsg) {
			try {
				 
				tv_apptitle = (TextView) this.findViewById(R.id.apptitle);
				tv_apptitle.setText(strMsg);
			   
			} catch (Exception ex) {
				// A missing apptitle view ends up here as an exception and is only logged, so the
				// screen still opens without a title.
				Log.e(this.LogTag, ex.getMessage());
			}
		}
		
		
		/**********
		  * 初始化顶部左右按钮，并按参数设置标题
		  */
		public void PrepareComponents(){

			btn_TopLeftButton=(Button)this.findViewById(R.id.quxiaobutton);
			//返回栏
			btn_TopLeftButton.setVisibility(View.VISIBLE);
			btn_TopLeftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_left_btn_drawable));

		
			btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The back button simply closes this activity.
					AbstractCwdtListViewActivity.this.finish();
				}
			});
			
			btn_TopRightButton=(Button)this.findViewById(R.id.editbutton);
			
			// The title comes from the APP_TITLE extra only when the caller supplied it; otherwise
			// the layout's own text stays.
			if(baseBundle.containsKey(APP_TITLE))
				SetAppTitle(baseBundle.getString(APP_TITLE));
		 
		}

		
	
}
