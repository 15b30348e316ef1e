package com.cylerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.yuyuepangting.WodeyuyueList;

/**
 * 记录页：我的咨询（与法院的咨询消息）、我的预约（旁听预约）。
 */
public class FragmentPage2 extends Fragment implements View.OnClickListener {
	TextView textView1, textView2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_2, null);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		textView1.setOnClickListener(this);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView2.setOnClickListener(this);
		return v;
	}

	public void myClick_wdzx(View view) {// 我的咨询
		Intent intent = new Intent();
		intent.setClass(getActivity(), ZiXunListActivity.class);
		intent.putExtra("from", "record");
		getActivity().startActivity(intent);
	}

	public void myClick_wdyy(View view) {// 我的预约
		if (com.renvora.data.Const.curUserInfo.UserId.equals("0")) {
			Tools.ShowToast(getActivity(), "请先登录");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), WodeyuyueList.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(textView1)) {
			myClick_wdzx(view);
		} else if (view.equals(textView2)) {
			myClick_wdyy(view);
		}
	}

}
