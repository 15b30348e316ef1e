/*
 * Shows a title-less screen whose title and body come from the "abouttype" intent extra: "about"
 * and "law" each pick a title and a string resource, and any other value leaves the body empty.
 */
package com.renvora.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;

/*
 * 关于我们 类
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle mybudle) {
		super.onCreate(mybudle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent myintent = this.getIntent();
		if (myintent != null) {
			String strtype = myintent.getStringExtra("abouttype");
			// A missing extra becomes the empty string, so the equals checks below cannot throw
			// and both are skipped.
			if (strtype == null) {
				strtype = "";
			}
			setContentView(R.layout.aboutactivity);
			TextView tvtitle = (TextView) findViewById(com.renvora.huaiyinfy_gz.R.id.apptitle);
			TextView tvcontent = (TextView) findViewById(R.id.aboutcontent);
			String strcontent = "";
			if (strtype.equals("about")) {
				tvtitle.setText("关于");
				strcontent = getResources().getString(com.renvora.huaiyinfy_gz.R.string.law);
			} else if (strtype.equals("law")) {
				tvtitle.setText("免责声明");
				strcontent = getResources().getString(com.renvora.huaiyinfy_gz.R.string.mianzheshuoming);
			}
			tvcontent.setText(strcontent);

		}
	}
}
