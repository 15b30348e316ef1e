package com.cylerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylerio.susongliucheng.minshangshianjian;
import com.cylerio.susongliucheng.susongfuwuzhongxin;
import com.cylerio.susongliucheng.xingshianjian;
import com.cylerio.susongliucheng.xingzhenganjian;
import com.cylerio.susongliucheng.xingzhengfeisusong;
import com.cylerio.susongliucheng.zhixinganjian;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

//诉讼流程：六类流程页面的菜单
public class susongliucheng extends AbstractCwdtActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.susongliucheng);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("诉讼流程");

		setOpenPage(R.id.button_ssfwzx, susongfuwuzhongxin.class);//诉讼服务中心
		setOpenPage(R.id.button_mssan, minshangshianjian.class);//民商事案件
		setOpenPage(R.id.button_xsaj, xingshianjian.class);//刑事案件
		setOpenPage(R.id.button_xzaj, xingzhenganjian.class);//行政案件
		setOpenPage(R.id.button_xzfsaj, xingzhengfeisusong.class);//行政非诉案件
		setOpenPage(R.id.button_zxan, zhixinganjian.class);//执行案件
	}

	/**
	 * 点击按钮打开对应的流程页面
	 */
	private void setOpenPage(int buttonId, final Class<?> page) {
		Button button = (Button) findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(susongliucheng.this, page);
				startActivity(intent);
			}
		});
	}
}
