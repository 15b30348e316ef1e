/*
 * Shows a terms screen where the user may go on to the remote filing list only after ticking the
 * agreement box, and it also records a separate don't-show-again choice. onCreate finds the views,
 * gives both check boxes a 25 dp unchecked icon and wires the preference box. Then topView sets
 * the title and close button, and sureOr wires confirm and cancel.
 */
package com.renvora.workflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;

public class yuanhcenglian_Main_Activity extends Activity {

	private CheckBox tongyi, buzaitishi;
	private TextView tvtitle;
	private Button Buexcit, Buqueding, Buquxiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_lian_main_activity);
		tvtitle = (TextView) findViewById(R.id.apptitle);
		Buqueding = findViewById(R.id.m_pangting_tijiao);
		Buquxiao = findViewById(R.id.m_pangting_quxiao);
		Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tongyi = (CheckBox) findViewById(R.id.tongyi);
		buzaitishi = (CheckBox) findViewById(R.id.buzaitishi);
		// setCompoundDrawables draws a drawable only within the bounds it was given, so each icon
		// is first sized to 25 dp converted to pixels.
		Drawable img_off = this.getResources().getDrawable(R.drawable.weixuanzhong_bai);
		img_off.setBounds(0, 0, Tools.dip2px(this.getApplicationContext(), 25), Tools.dip2px(this.getApplicationContext(), 25));
		tongyi.setCompoundDrawables(img_off, null, null,null);
		Drawable img_off1 = this.getResources().getDrawable(R.drawable.weixuanzhong_bai);
		img_off1.setBounds(0, 0, Tools.dip2px(this.getApplicationContext(), 25), Tools.dip2px(this.getApplicationContext(), 25));
		buzaitishi.setCompoundDrawables(img_off1, null, null,null);
		// The choice is kept both in Const.accede for this run and in shared data under the key
		// "accede", stored as "true" when checked and as an empty string when cleared.
		buzaitishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Const.accede = true;
					GlobalData.SetSharedData(yuanhcenglian_Main_Activity.this,"accede","true");
				}else{
					Const.accede = false;
					GlobalData.SetSharedData(yuanhcenglian_Main_Activity.this,"accede","");

				}
			}
		});
		topView();
		sureOr();
	}
	public void topView(){

		// Looks up the title and close button again into locals; the close button only finishes
		// this screen.
		final TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		final Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("远程立案");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void sureOr(){
		Buqueding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the agreement box ticked, confirm only shows a toast. With it ticked,
				// the list screen opens with the same title and this screen finishes, so Back does
				// not return here.
				if(!tongyi.isChecked()){
					Tools.ShowToast("请先阅读并同意条款");
				}else{
					Intent intent = new Intent(yuanhcenglian_Main_Activity.this,yuanchenglianMainListActivity.class);
					intent.putExtra(yuanchenglianMainListActivity.APP_TITLE, "远程立案");
					yuanhcenglian_Main_Activity.this.startActivity(intent);
					finish();
				}
			}
		});
		Buquxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
