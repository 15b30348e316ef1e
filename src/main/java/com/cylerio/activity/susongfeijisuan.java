/*
 * Turns one entered amount into six fee lines shown in labels. onCreate sets the layout and title,
 * wires one button to open the shoufeibiaozhun screen, looks up the input and label views, then
 * wires the calculate button. Each calculate click validates the text and parses it to a double.
 * It then resets all six labels to their bare captions and picks one amount band whose formulas
 * append amounts to them. An invalid click leaves the labels as the last valid click left them.
 */
package com.cylerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class susongfeijisuan extends AbstractCwdtActivity {

	/**
	 * The label views are looked up once in onCreate and shared with the calculate listener, which
	 * rewrites all six on every accepted input.
	 */
	private Button button_fyjs;// 按钮
	private EditText shuru;// 案件标的额输入
	private TextView textybaj;// 一般案件
	private TextView textView5;// 离婚案件
	private TextView textView6;// 侵害人格权案件
	private TextView textView7;// 非财产案件
	private TextView textView9;// 申请执行费
	private TextView textView10;// 申请保全费

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, or they return null and
		// attaching the listeners fails.
		setContentView(R.layout.susongfeijisuan);
		PrepareComponents();
		SetAppTitle("诉讼费计算");

		// 获得按钮
		Button button = (Button) findViewById(R.id.button_sfbz);
		// 按钮监听事件
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Explicit intent to the shoufeibiaozhun activity; nothing from the input field is
				// passed along.
				Intent intent = new Intent();
				intent.setClass(susongfeijisuan.this, shoufeibiaozhun.class);
				startActivity(intent);
			}

		});

		shuru = (EditText) findViewById(R.id.shuru);
		textybaj = (TextView) findViewById(R.id.textyban);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView9 = (TextView) findViewById(R.id.textView9);
		textView10 = (TextView) findViewById(R.id.textView10);

		button_fyjs = (Button) findViewById(R.id.button_fyjs);
		button_fyjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strshuru = shuru.getText().toString();

				// 判断是否为数字
				Pattern p = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
				Matcher m = p.matcher(strshuru);

				// Rejected text shows a toast and returns before any label is touched, so results
				// from the previous valid click stay on screen.
				if (!m.matches() || strshuru.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入合法数字！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// 字符串转换成数字
				Double intshuru = Double.parseDouble(strshuru);

				// Every label is reset to its caption first, so a zero input, which gets no
				// amounts below, shows no stale figures.
				textybaj.setText("    1、一般案件");
				textView5.setText("    1、离婚案件");
				textView6.setText("    2、侵害姓名权等人格权案件");
				textView7.setText("    3、其他非财产案件");
				textView9.setText("    1、申请执行费无需预交");
				textView10.setText("    2、申请保全费");

				// Only inputs such as "0" or "0.00" reach this branch, since a minus sign already
				// fails the pattern.
				if (intshuru <= 0) {
					Toast.makeText(getApplicationContext(), "请输入案件标的额！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 0 && intshuru <= 1000) {
					// Lowest band, up to 1000 inclusive, with every amount fixed; 1000 lands here
					// and 1000.01 in the next band.
					textybaj.setText("    1、一般案件:50元");
					textView5.setText("    1、离婚案件:300元");
					textView6.setText("    2、侵害姓名权等人格权案件:500元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:50元");
					textView10.setText("    2、申请保全费:30元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 1000 && intshuru <= 10000) {
					textybaj.setText("    1、一般案件:50元");
					textView5.setText("    1、离婚案件:300元");
					textView6.setText("    2、侵害姓名权等人格权案件:500元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:50元");
					// Only the last label varies here: 5000 gives 20 + 50 = 70. Amounts are
					// concatenated as unrounded doubles, so the text reads like 70.0.
					textView10.setText("    2、申请保全费:" + (20 + intshuru * 0.01) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 10000 && intshuru <= 50000) {
					textybaj.setText("    1、一般案件:" + (intshuru * 0.025 - 200) + "元");
					textView5.setText("    1、离婚案件:300元");
					textView6.setText("    2、侵害姓名权等人格权案件:500元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (intshuru * 0.015 - 100) + "元");
					textView10.setText("    2、申请保全费:" + (20 + intshuru * 0.01)
							+ "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 50000 && intshuru <= 100000) {
					// Same first-label formula as the band below; only textView6 turns
					// proportional, so 80000 gives 800 there.
					textybaj.setText("    1、一般案件:" + (intshuru * 0.025 - 200) + "元");
					textView5.setText("    1、离婚案件:300元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (intshuru * 0.01) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (intshuru * 0.015 - 100) + "元");
					textView10.setText("    2、申请保全费:" + (20 + intshuru * 0.01)
							+ "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 100000 && intshuru <= 200000) {
					// At the 100000 edge the old formula gives 2500 - 200 = 2300 and this one 300
					// + 2000 = 2300, so the bands join without a jump; 150000 gives 3300, 1250 and
					// 1270.
					textybaj.setText("    1、一般案件:" + (300 + intshuru * 0.02) + "元");
					textView5.setText("    1、离婚案件:300元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (intshuru * 0.015 - 100) + "元");
					textView10.setText("    2、申请保全费:" + (520 + intshuru * 0.005)
							+ "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 200000 && intshuru <= 500000) {
					textybaj.setText("    1、一般案件:" + (1300 + intshuru * 0.015)
							+ "元");
					// textView5 becomes proportional from here: 200000 gives -700 + 1000 = 300,
					// equal to the fixed value below, and 300000 gives 800 while the first label
					// is 1300 + 4500 = 5800.
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (intshuru * 0.015 - 100) + "元");
					textView10.setText("    2、申请保全费:" + (520 + intshuru * 0.005)
							+ "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 500000 && intshuru <= 1000000) {
					textybaj.setText("    1、一般案件:" + (3800 + intshuru * 0.01)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					// From this band the enforcement line is 2400 plus 1%, so 800000 gives 10400.
					textView9.setText("    1、申请执行费无需预交:"
							+ (2400 + intshuru * 0.01) + "元");
					// Math.min caps the last label at 5000: 800000 gives 4520, while 1000000 gives
					// min(5000, 5520) = 5000.
					textView10.setText("    2、申请保全费:" + Math.min(5000, 520 + intshuru * 0.005)
							+ "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 1000000 && intshuru <= 2000000) {
					textybaj.setText("    1、一般案件:" + (4800 + intshuru * 0.009)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (2400 + intshuru * 0.01) + "元");
					// Above 1000000 the last label stays at the 5000 reached by the cap; the first
					// label at 1500000 is 4800 + 13500 = 18300.
					textView10.setText("    2、申请保全费:" + (5000) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 2000000 && intshuru <= 5000000) {
					// 3000000 gives 6800 + 24000 = 30800 for the first label.
					textybaj.setText("    1、一般案件:" + (6800 + intshuru * 0.008)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (2400 + intshuru * 0.01) + "元");
					textView10.setText("    2、申请保全费:" + (5000) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 5000000 && intshuru <= 10000000) {
					textybaj.setText("    1、一般案件:" + (11800 + intshuru * 0.007)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					// The enforcement rate drops to 0.5% here: 8000000 gives 27400 + 40000 =
					// 67400, and the first label is 11800 + 56000 = 67800.
					textView9.setText("    1、申请执行费无需预交:"
							+ (27400 + intshuru * 0.005) + "元");
					textView10.setText("    2、申请保全费:" + (5000) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 10000000 && intshuru <= 20000000) {
					textybaj.setText("    1、一般案件:" + (21800 + intshuru * 0.006)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					// 15000000 gives 21800 + 90000 = 111800 for the first label and 67400 + 15000
					// = 82400 for enforcement.
					textView9.setText("    1、申请执行费无需预交:"
							+ (67400 + intshuru * 0.001) + "元");
					textView10.setText("    2、申请保全费:" + (5000) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				} else if (intshuru > 20000000) {
					// Open-ended top band with no upper limit: 30000000 gives 41800 + 150000 =
					// 191800.
					textybaj.setText("    1、一般案件:" + (41800 + intshuru * 0.005)
							+ "元");
					textView5.setText("    1、离婚案件:" + (-700 + intshuru * 0.005)
							+ "元");
					textView6.setText("    2、侵害姓名权等人格权案件:"
							+ (500 + intshuru * 0.005) + "元");
					textView7.setText("    3、其他非财产案件:100元");
					textView9.setText("    1、申请执行费无需预交:"
							+ (67400 + intshuru * 0.001) + "元");
					textView10.setText("    2、申请保全费:" + (5000) + "元");

					Toast.makeText(getApplicationContext(), "计算完成！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
