/*
 * Shows a screen built in code, without a layout resource: a title, the start and end points read
 * from the launching Intent's extras, a hint line, and a button that finishes the activity.
 * pointText combines a point's name with its coordinates when both coordinate extras exist.
 */
package com.renvora.plat.map_daohang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 驾车导航页：导航引擎算路完成后跳转到这里（OnStartNavigationListener.onJumpToNavigator），
 * 带来的参数里有起点、终点（start_lng/start_lat、end_lng/end_lat 为经度/纬度，start_name/end_name 为名称），
 * 页面显示本次导航的起终点，点“结束导航”返回。
 */
public class BNavigatorActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle configParams = getIntent().getExtras();
		// Launching without extras still works: the empty Bundle makes both points show the
		// fallback text instead of throwing.
		if (configParams == null)
		{
			configParams = new Bundle();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);

		TextView title = new TextView(this);
		title.setTextSize(20);
		title.setText("驾车导航");
		layout.addView(title);

		TextView qidian = new TextView(this);
		qidian.setText("起点：" + pointText(configParams, "start"));
		layout.addView(qidian);

		TextView zhongdian = new TextView(this);
		zhongdian.setText("终点：" + pointText(configParams, "end"));
		layout.addView(zhongdian);

		TextView tishi = new TextView(this);
		tishi.setText("导航已开始，请按路线行驶");
		layout.addView(tishi);

		Button jieshu = new Button(this);
		jieshu.setText("结束导航");
		jieshu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		layout.addView(jieshu);

		setContentView(layout);
	}

	// 名称加经纬度，例如 “我的位置（117.000000，36.600000）”
	private String pointText(Bundle configParams, String prefix)
	{
		String name = configParams.getString(prefix + "_name");
		String text = (name == null || name.equals("")) ? "" : name;
		// Coordinates are added only when both keys exist, because getDouble returns 0.0 for a
		// missing key and would print a false point.
		if (configParams.containsKey(prefix + "_lng") && configParams.containsKey(prefix + "_lat"))
		{
			text += String.format("（%f，%f）", configParams.getDouble(prefix + "_lng"), configParams.getDouble(prefix + "_lat"));
		}
		// A name without coordinates gives just the name; with neither, the fallback text is used,
		// so the row is never blank.
		return text.equals("") ? "未知" : text;
	}
}
