/*
 * Reads an amount from one input field and, when the calculate button is pressed, fills three
 * result labels with fees from three independent tiered formulas. Each formula method rereads and
 * revalidates the same text, converts it into units of M, picks a band and writes a value that
 * baoliu formats to two decimals. Invalid input leaves earlier results unchanged, and since every
 * method checks on its own, the toast can appear up to three times. Tapping the shoufeibiaozhun
 * label opens the activity of that name, and the close image finishes this one.
 */
package com.renvora.yewuzhushou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.cylerio.activity.shoufeibiaozhun;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class susongfei_main extends Activity {
	private TextView shoufeibiaozhun;
	private EditText shuru;
	private TextView caichan;
	private TextView lihun;
	private TextView rengequan;
	private Button jisuan;
	private ImageView guanbi;
	/**
	 * Divisor for the typed amount, so every band threshold below counts in units of 10000; an
	 * input of 150000 becomes 15.
	 */
	private int M = 10000;// 万

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.susongfeimain);
		shoufeibiaozhun = (TextView) findViewById(R.id.shoufeibiaozhun);
		shoufeibiaozhun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), shoufeibiaozhun.class);
				startActivity(intent);
			}
		});
		guanbi = (ImageView) findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shuru = (EditText) findViewById(R.id.shuru);
		caichan = (TextView) findViewById(R.id.caichan);
		lihun = (TextView) findViewById(R.id.lihun);
		rengequan = (TextView) findViewById(R.id.rengequan);
		jisuan = (Button) findViewById(R.id.jisuan);
		jisuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Colours are set before computing, so labels turn red even when validation then
				// fails and their text stays as it was.
				caichan.setTextColor(Color.parseColor("#ff0000"));
				lihun.setTextColor(Color.parseColor("#ff0000"));
				rengequan.setTextColor(Color.parseColor("#ff0000"));
			caichananjian();
			lihunanjian();
			rengequananjian();
				
			}
		});
	}

	// 财产按件
	private void caichananjian() {
		String strshuru = shuru.getText().toString();
		// Only unsigned decimals such as "12" or "12.5" pass the first alternative; signs, a
		// leading dot or separators fail and reach the toast in the else branch.
		Pattern p = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
		Matcher m = p.matcher(strshuru);
		if (m.matches() && !strshuru.equals("")) {
			Double intshuru = Double.parseDouble(strshuru) / M;
			// Reached for inputs like "0" or "0.00", which pass the pattern but give no positive
			// amount.
			if (intshuru <= 0) {
				Toast.makeText(getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
			} else if (intshuru > 0 && intshuru <= 1) {
				caichan.setText("50");
			} else if (intshuru > 1 && intshuru <= 10) {
				// Each later band starts from the total accumulated at its lower edge, which keeps
				// the fee continuous: at 10 this gives 0.225 = 9 × 0.025.
				caichan.setText(baoliu((50d + (intshuru - 1) * 0.025 * M) + ""));
			} else if (intshuru > 10 && intshuru <= 20) {
				// Example: 150000 gives 15, so 50 + (0.225 + 5 × 0.02) × 10000 = 3300, shown as
				// "3300.00".
				caichan.setText(baoliu((50d + (0.225 + (intshuru - 10) * 0.02) * M) + ""));
			} else if (intshuru > 20 && intshuru <= 50) {
				caichan.setText(baoliu((50d + (0.42500000000000004 + (intshuru - 20) * 0.015) * M) + ""));
			} else if (intshuru > 50 && intshuru <= 100) {
				caichan.setText(baoliu((50d + (0.875 + (intshuru - 50) * 0.01) * M) + ""));
			} else if (intshuru > 100 && intshuru <= 200) {
				caichan.setText(baoliu((50d + (1.375 + (intshuru - 100) * 0.009) * M) + ""));
			} else if (intshuru > 200 && intshuru <= 500) {
				caichan.setText(baoliu((50d + (2.275 + (intshuru - 200) * 0.008) * M) + ""));
			} else if (intshuru > 500 && intshuru <= 1000) {
				caichan.setText(baoliu((50d + (4.675 + (intshuru - 500) * 0.007) * M) + ""));
			} else if (intshuru > 1000 && intshuru <= 2000) {
				caichan.setText(baoliu((50d + (8.175 + (intshuru - 1000) * 0.006) * M) + ""));
			} else if (intshuru > 2000) {
				caichan.setText(baoliu((50d + (14.175 + (intshuru - 2000) * 0.005) * M) + ""));
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
		}
	}

	// 离婚按件
	private void lihunanjian() {
		String strshuru = shuru.getText().toString();
		Pattern p = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
		Matcher m = p.matcher(strshuru);
		if (m.matches() && !strshuru.equals("")) {
			Double intshuru = Double.parseDouble(strshuru) / M;
			if (intshuru <= 0) {
				Toast.makeText(getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
			} else if (intshuru > 0 && intshuru <= 20) {
				// Up to 20 units the result is a fixed range; above that, both ends grow by 0.005
				// × M per unit, so 300000 shows "550.00~800.00".
				lihun.setText("50~300");
			} else if (intshuru > 20) {
				lihun.setText(baoliu((50 + (intshuru - 20) * 0.005 * M) + "") + "~"
						+ baoliu((300 + (intshuru - 20) * 0.005 * M) + ""));
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
		}
	}

	// 人格权按件
	private void rengequananjian() {
		String strshuru = shuru.getText().toString();
		Pattern p = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
		Matcher m = p.matcher(strshuru);
		if (m.matches() && !strshuru.equals("")) {
			Double intshuru = Double.parseDouble(strshuru) / M;
			if (intshuru <= 0) {
				Toast.makeText(getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
			} else if (intshuru > 0 && intshuru <= 5) {
				rengequan.setText("100~500");
			} else if (intshuru > 5 && intshuru <= 10) {
				rengequan.setText(baoliu((100 + (intshuru - 5) * 0.01 * M) + "") + "~"
						+ baoliu((500 + (intshuru - 5) * 0.01 * M) + ""));
			} else if (intshuru > 10) {
				// 0.05 carries the amount accrued between 5 and 10 units at 0.01 each; 200000
				// gives 100 + (0.05 + 10 × 0.005) × 10000 = 1100, shown as "1100.00~1500.00".
				rengequan.setText(baoliu((100 + (0.05 + (intshuru - 10) * 0.005) * M) + "") + "~"
						+ baoliu((500 + (0.05 + (intshuru - 10) * 0.005) * M) + ""));
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
		}
	}
	//保留小数点后两位
	public static String baoliu(String args) {
		DecimalFormat format = new DecimalFormat("0.00");
		// The string comes from concatenating a double, which may be in exponent form such as
		// "1.0E7"; BigDecimal parses that, and DecimalFormat rounds to two places with its default
		// half-even mode.
		String formatted = format.format(new BigDecimal(args));
		return formatted;
	}
}
