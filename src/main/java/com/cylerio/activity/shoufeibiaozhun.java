package com.cylerio.activity;

import android.os.Bundle;
import android.view.View;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

//收费标准：诉讼费用交纳标准说明
public class shoufeibiaozhun extends AbstractCwdtActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoufeibiaozhun);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("收费标准");
	}
}
