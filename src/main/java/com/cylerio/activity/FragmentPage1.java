/*
 * Builds a fragment of eight image tiles, each of which opens its own activity when tapped.
 * onCreateView inflates the layout, stores the eight ImageViews in fields and registers the
 * fragment as the one click listener for all of them. onClick compares the tapped view against
 * those fields and calls the matching myClick_ method. Each of these methods builds an explicit
 * Intent and starts it through the host activity. The fields are only filled in onCreateView, so
 * clicks can be matched only after the view has been created.
 */
package com.cylerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvora.activity.fayuangaikuang_Activity;
import com.renvora.faguan.faguanListActivity;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.susongzhinan.susongzhinan_main;
import com.renvora.yuyuepangting.Yuyue_Main_Activity;

public class FragmentPage1 extends Fragment implements View.OnClickListener {
	/**
	 * These fields hold the tile views so that onClick can tell which tile was tapped; each stays
	 * null until onCreateView runs.
	 */
	ImageView imageView1, imageView2, imageView3, imageView4, imageView5,
			imageView6, imageView7, imageView8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root, so it is not attached here; the fragment framework attaches
		// the returned view to the container itself.
		View v = inflater.inflate(R.layout.fragment_1, null);
		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		imageView2.setOnClickListener(this);
		imageView3 = (ImageView) v.findViewById(R.id.imageView3);
		imageView3.setOnClickListener(this);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		imageView4.setOnClickListener(this);
		imageView5 = (ImageView) v.findViewById(R.id.imageView5);
		imageView5.setOnClickListener(this);
		imageView6 = (ImageView) v.findViewById(R.id.imageView6);
		imageView6.setOnClickListener(this);
		imageView7 = (ImageView) v.findViewById(R.id.imageView7);
		imageView7.setOnClickListener(this);
		imageView8 = (ImageView) v.findViewById(R.id.imageView8);
		imageView8.setOnClickListener(this);
		return v;
	}

	public void myClick_fygk(View view) {// 法院概况
		Intent intent = new Intent();
		intent.setClass(getActivity(), fayuangaikuang_Activity.class);
		intent.putExtra("TITLE", "走进槐荫");
		// The address is built from the host that Const.host returns, then port 8100 and the
		// intro.html path, and is passed as the URL extra next to the TITLE extra.
		intent.putExtra("URL", "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/intro.html");
		getActivity().startActivity(intent);
	}

	/**
	 * caipanwenshu, dangshirenchaxun, falvfaguimain and susongfeijisuan have no import, so they
	 * resolve from this package, com.cylerio.activity.
	 */
	public void myClick_cpws(View view) {// 裁判文书
		Intent intent = new Intent();
		intent.setClass(getActivity(), caipanwenshu.class);
		getActivity().startActivity(intent);
	}

	public void myClick_sszn(View view) {// 诉讼指南
		Intent intent = new Intent();
		intent.setClass(getActivity(), susongzhinan_main.class);
		getActivity().startActivity(intent);
	}

	public void myClick_fgjs(View view) {// 法官介绍
		Intent intent = new Intent();
		intent.setClass(getActivity(), faguanListActivity.class);
		getActivity().startActivity(intent);
	}

	public void myClick_dsrcx(View view) {// 当事人查询
		Intent intent = new Intent();
		intent.setClass(getActivity(), dangshirenchaxun.class);
		getActivity().startActivity(intent);
	}

	public void myClick_flcx(View view) {// 法律查询
		Intent intent = new Intent();
		intent.setClass(getActivity(), falvfaguimain.class);
		getActivity().startActivity(intent);
	}

	public void myClick_yypt(View view) {// 预约平台
		Intent intent = new Intent();
		intent.setClass(getActivity(), Yuyue_Main_Activity.class);
		getActivity().startActivity(intent);
	}

	public void myClick_fyjs(View view) {// 诉讼费用计算
		Intent intent = new Intent();
		intent.setClass(getActivity(), susongfeijisuan.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Views are checked in the same order they were wired in onCreateView; a view that is none
		// of the eight matches no branch and nothing happens.
		if (view.equals(imageView1)) {
			myClick_fygk(view);
		} else if (view.equals(imageView2)) {
			myClick_cpws(view);
		} else if (view.equals(imageView3)) {
			myClick_sszn(view);
		} else if (view.equals(imageView4)) {
			myClick_fgjs(view);
		} else if (view.equals(imageView5)) {
			myClick_dsrcx(view);
		} else if (view.equals(imageView6)) {
			myClick_flcx(view);
		} else if (view.equals(imageView7)) {
			myClick_yypt(view);
		} else if (view.equals(imageView8)) {
			myClick_fyjs(view);
		}
	}

}
