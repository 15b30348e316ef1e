/*
 * A search screen with four categories, each backed by a pair of images: a weixuan image and a
 * xuanzhong image, only one of which is visible. A visible xuanzhong image marks that category as
 * chosen. Tapping a category resets the other three to weixuan and toggles its own pair, so at
 * most one category is chosen at a time. The search button reads which xuanzhong image is visible
 * to pick NSID, builds a search address from the encoded text, and opens Web_public_Activity with
 * that address and the text as its title. guanbi closes the screen.
 */
package com.cylerio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvora.activity.Web_public_Activity;
import com.renvora.huaiyinfy_gz.R;

public class falvfaguimain extends Activity {
	private ImageView sousuo, guanbi;
	private EditText sousuoText;
	private ImageView falvfagui, caipanwenshu, falvtushu, fazhidongtai;
	private ImageView falvfaguiweixuan, falvfaguixuanzhong;
	private ImageView caipanwenshuweixuan, caipanwenshuxuanzhong;
	private ImageView falvtushuweixuan, falvtushuxuanzhong;
	private ImageView fazhidongtaiweixuan, fazhidongtaixuanzhong;
	/**
	 * The default of 5 is also the fallback when no category is chosen; the value is recomputed on
	 * every search.
	 */
	private String NSID = "5";
	private String URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.falvfaguimain);
		sousuoText = (EditText) findViewById(R.id.sousuo_ed);
		sousuo = (ImageView) findViewById(R.id.sousuo);
		guanbi = (ImageView) findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				falvfaguimain.this.finish();
			}
		});
		falvfagui = (ImageView) findViewById(R.id.falvfagui);
		// The pair images these listeners use are looked up further down. This works because a
		// listener only runs on a click, after onCreate has assigned them.
		falvfagui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				caipanwenshuweixuan.setVisibility(View.VISIBLE);
				caipanwenshuxuanzhong.setVisibility(View.GONE);
				falvtushuweixuan.setVisibility(View.VISIBLE);
				falvtushuxuanzhong.setVisibility(View.GONE);
				fazhidongtaiweixuan.setVisibility(View.VISIBLE);
				fazhidongtaixuanzhong.setVisibility(View.GONE);
				// Tapping the chosen category again clears it, leaving no category chosen, so a
				// search then falls back to NSID 5.
				if (falvfaguixuanzhong.getVisibility() == View.VISIBLE) {
					falvfaguixuanzhong.setVisibility(View.GONE);
					falvfaguiweixuan.setVisibility(View.VISIBLE);
				} else {
					falvfaguixuanzhong.setVisibility(View.VISIBLE);
					falvfaguiweixuan.setVisibility(View.GONE);
				}

			}
		});
		caipanwenshu = (ImageView) findViewById(R.id.caipanwenshu);
		caipanwenshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				falvfaguiweixuan.setVisibility(View.VISIBLE);
				falvfaguixuanzhong.setVisibility(View.GONE);
				falvtushuweixuan.setVisibility(View.VISIBLE);
				falvtushuxuanzhong.setVisibility(View.GONE);
				fazhidongtaiweixuan.setVisibility(View.VISIBLE);
				fazhidongtaixuanzhong.setVisibility(View.GONE);
				if (caipanwenshuxuanzhong.getVisibility() == View.VISIBLE) {
					caipanwenshuxuanzhong.setVisibility(View.GONE);
					caipanwenshuweixuan.setVisibility(View.VISIBLE);
				} else {
					caipanwenshuxuanzhong.setVisibility(View.VISIBLE);
					caipanwenshuweixuan.setVisibility(View.GONE);
				}

			}
		});
		falvtushu = (ImageView) findViewById(R.id.falvtushu);
		falvtushu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				falvfaguiweixuan.setVisibility(View.VISIBLE);
				falvfaguixuanzhong.setVisibility(View.GONE);
				caipanwenshuweixuan.setVisibility(View.VISIBLE);
				caipanwenshuxuanzhong.setVisibility(View.GONE);
				fazhidongtaiweixuan.setVisibility(View.VISIBLE);
				fazhidongtaixuanzhong.setVisibility(View.GONE);
				if (falvtushuxuanzhong.getVisibility() == View.VISIBLE) {
					falvtushuxuanzhong.setVisibility(View.GONE);
					falvtushuweixuan.setVisibility(View.VISIBLE);
				} else {
					falvtushuxuanzhong.setVisibility(View.VISIBLE);
					falvtushuweixuan.setVisibility(View.GONE);
				}

			}
		});
		fazhidongtai = (ImageView) findViewById(R.id.fazhidongtai);
		fazhidongtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				falvfaguiweixuan.setVisibility(View.VISIBLE);
				falvfaguixuanzhong.setVisibility(View.GONE);
				caipanwenshuweixuan.setVisibility(View.VISIBLE);
				caipanwenshuxuanzhong.setVisibility(View.GONE);
				falvtushuweixuan.setVisibility(View.VISIBLE);
				falvtushuxuanzhong.setVisibility(View.GONE);
				if (fazhidongtaixuanzhong.getVisibility() == View.VISIBLE) {
					fazhidongtaixuanzhong.setVisibility(View.GONE);
					fazhidongtaiweixuan.setVisibility(View.VISIBLE);
				} else {
					fazhidongtaixuanzhong.setVisibility(View.VISIBLE);
					fazhidongtaiweixuan.setVisibility(View.GONE);
				}

			}
		});

		falvfaguiweixuan = (ImageView) findViewById(R.id.falvfaguiweixuan);
		falvfaguixuanzhong = (ImageView) findViewById(R.id.falvfaguixuanzhong);

		caipanwenshuweixuan = (ImageView) findViewById(R.id.caipanwenshuweixuan);
		caipanwenshuxuanzhong = (ImageView) findViewById(R.id.caipanwenshuxuanzhong);

		falvtushuweixuan = (ImageView) findViewById(R.id.falvtushuweixuan);
		falvtushuxuanzhong = (ImageView) findViewById(R.id.falvtushuxuanzhong);

		fazhidongtaiweixuan = (ImageView) findViewById(R.id.fazhidongtaiweixuan);
		fazhidongtaixuanzhong = (ImageView) findViewById(R.id.fazhidongtaixuanzhong);

		// Must run after the pair images are looked up above. It starts the screen with the first
		// category chosen.
		zhuangtaichushihua();
		sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the selected category decides the nsid passed to the search
				if (falvfaguixuanzhong.getVisibility() == View.VISIBLE) {
					NSID = "1";
				} else if (caipanwenshuxuanzhong.getVisibility() == View.VISIBLE) {
					NSID = "3";
				} else if (falvtushuxuanzhong.getVisibility() == View.VISIBLE) {
					NSID = "2";
				} else if (fazhidongtaixuanzhong.getVisibility() == View.VISIBLE) {
					NSID = "4";
				} else {
					// Reached when no xuanzhong image is visible, which is the state after the
					// chosen category is tapped a second time.
					NSID = "5";
				}
				Intent intent = new Intent(getApplicationContext(),
						Web_public_Activity.class);
				// Uri.encode percent-escapes the typed text so that spaces, ampersands and
				// non-ASCII characters cannot break the query string; for example, "a b" becomes
				// "a%20b".
				URL= "http://s.law-lib.com/cse/search?q=" + Uri.encode(sousuoText.getText().toString())
						+ "&s=SEARCH_SITE_ID&nsid=" + NSID;
				intent.putExtra("URL",
						URL);
				// The title carries the raw, unencoded text.
				intent.putExtra("TITLE", sousuoText.getText().toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * Puts all four categories in the weixuan state, leaving none chosen, so a following search
	 * would use NSID 5.
	 */
	private void quanbuxuan() {
		falvfaguiweixuan.setVisibility(View.VISIBLE);
		falvfaguixuanzhong.setVisibility(View.GONE);
		caipanwenshuweixuan.setVisibility(View.VISIBLE);
		caipanwenshuxuanzhong.setVisibility(View.GONE);
		falvtushuweixuan.setVisibility(View.VISIBLE);
		falvtushuxuanzhong.setVisibility(View.GONE);
		fazhidongtaiweixuan.setVisibility(View.VISIBLE);
		fazhidongtaixuanzhong.setVisibility(View.GONE);
	}

	/**
	 * The same as quanbuxuan, except that the first pair shows xuanzhong, which makes a search use
	 * NSID 1.
	 */
	private void zhuangtaichushihua() {
		falvfaguiweixuan.setVisibility(View.GONE);
		falvfaguixuanzhong.setVisibility(View.VISIBLE);
		caipanwenshuweixuan.setVisibility(View.VISIBLE);
		caipanwenshuxuanzhong.setVisibility(View.GONE);
		falvtushuweixuan.setVisibility(View.VISIBLE);
		falvtushuxuanzhong.setVisibility(View.GONE);
		fazhidongtaiweixuan.setVisibility(View.VISIBLE);
		fazhidongtaixuanzhong.setVisibility(View.GONE);
	}
};
