/*
 * Hosts three tab pages in one container and switches between them by hiding and showing fragments
 * rather than replacing them, so each page keeps its state. Every switch runs in one transaction:
 * setSelected clears all tab highlights and hides each page that exists, then home, record or more
 * adds its page on first use or shows it, and the transaction is committed. Pages are created
 * lazily, and after recreation they are recovered by tag so none is added twice.
 */
package com.cylerio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvora.huaiyinfy_gz.R;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentManager fm = getSupportFragmentManager();
	/**
	 * The transaction being built. setSelected and the three page methods all write to it, so it
	 * must be begun before them and committed after them.
	 */
	private FragmentTransaction ft;

	private LinearLayout home, record, more;

	private ImageView image_home, image_record, image_more;

	private FragmentPage1 fragmentPage1;
	private FragmentPage2 fragmentPage2;
	private FragmentPage3 fragmentPage3;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// A saved state means the framework has already restored the pages. Taking them back by
		// tag makes home show the restored page instead of adding a second copy.
		if (savedInstanceState != null) {
			fragmentPage1 = (FragmentPage1) fm.findFragmentByTag("page1");
			fragmentPage2 = (FragmentPage2) fm.findFragmentByTag("page2");
			fragmentPage3 = (FragmentPage3) fm.findFragmentByTag("page3");
		}
		// The first page is added or shown inside its own transaction; onClick opens a fresh one because a
		// committed transaction cannot be reused.
		ft = fm.beginTransaction();
		setSelected();
		image_home.setSelected(true);
		home();
		ft.commit();
	}

	private void initView() {

		home = (LinearLayout) findViewById(R.id.ll_home);
		record = (LinearLayout) findViewById(R.id.ll_record);
		more = (LinearLayout) findViewById(R.id.ll_more);


		image_home = (ImageView) findViewById(R.id.image_home);
		image_record = (ImageView) findViewById(R.id.image_record);
		image_more = (ImageView) findViewById(R.id.image_more);

		home.setOnClickListener(this);
		record.setOnClickListener(this);
		more.setOnClickListener(this);
		

		image_home.setSelected(true);
		image_record.setSelected(false);
		image_more.setSelected(false);
	}


	public void setHandler(Handler hand) {
		mHandler = hand;
	}

	public void onClick(View v) {
		ft = fm.beginTransaction();
		setSelected();
		switch (v.getId()) {

		case R.id.ll_home:
			home.setSelected(true);
			image_home.setSelected(true);
			home();
			break;

		case R.id.ll_record:
			record.setSelected(true);
			image_record.setSelected(true);
			record();
			break;

		case R.id.ll_more:
			more.setSelected(true);
			image_more.setSelected(true);
			more();
			break;
		}

		ft.commit();
	}

	/**
	 * Needs ft already begun. The null checks cover pages not yet visited, since each page is
	 * created only when its tab is first chosen.
	 */
	private void setSelected() {
		home.setSelected(false);
		record.setSelected(false);
		more.setSelected(false);
		image_home.setSelected(false);
		image_record.setSelected(false);
		image_more.setSelected(false);


		if (fragmentPage1 != null) {
			ft.hide(fragmentPage1);
		}
		if (fragmentPage2 != null) {
			ft.hide(fragmentPage2);
		}

		if (fragmentPage3 != null) {
			ft.hide(fragmentPage3);
		}

	}


	/**
	 * The first visit adds the page under tag page1, the tag onCreate looks for after recreation;
	 * later visits only show it. record and more follow the same pattern with page2 and page3.
	 */
	private void home() {
		if (fragmentPage1 == null) {
			fragmentPage1 = new FragmentPage1();
			ft.add(R.id.fl_content, fragmentPage1, "page1");
		} else {
			ft.show(fragmentPage1);
		}
	}

	private void record() {
		if (fragmentPage2 == null) {
			fragmentPage2 = new FragmentPage2();
			ft.add(R.id.fl_content, fragmentPage2, "page2");
		} else {
			ft.show(fragmentPage2);
		}
	}

	private void more() {
		if (fragmentPage3 == null) {
			fragmentPage3 = new FragmentPage3();
			ft.add(R.id.fl_content, fragmentPage3, "page3");
		} else {
			ft.show(fragmentPage3);
		}
	}

}
