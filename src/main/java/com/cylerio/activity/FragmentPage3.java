package com.cylerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.bianminchaxun.bianminchaxun_main;
import com.renvora.huaiyinfy_gz.Gerenzhongxin;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.yewuzhushou.yewuzhushou_main;

/**
 * 更多页：个人中心、便民查询、业务助手。
 */
public class FragmentPage3 extends Fragment implements View.OnClickListener {
	TextView textView1, textView2, textView3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_3, null);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		textView1.setOnClickListener(this);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView2.setOnClickListener(this);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView3.setOnClickListener(this);
		return v;
	}

	private void open(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(textView1)) {
			open(Gerenzhongxin.class);// 个人中心
		} else if (view.equals(textView2)) {
			open(bianminchaxun_main.class);// 便民查询
		} else if (view.equals(textView3)) {
			open(yewuzhushou_main.class);// 业务助手
		}
	}

}
