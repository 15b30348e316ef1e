/*
 * Computes three fee amounts from one entered sum and shows each as a two-decimal string. A click
 * on the calculate button turns the three result views red and then runs three methods in turn.
 * Each method reads the same input field, checks it against a decimal-number pattern, divides it
 * by wanYuan and picks a tiered formula for its own view. Invalid or zero input leaves that view's
 * old text and shows a toast instead. The static baoliu method does the final rounding.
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

//执行费
public class zhixingfei_main  extends Activity
{			
	private TextView shoufeibiaozhun,zhixing,caichanbaoquan,shenqingzhifuling;
	private Button jisuan;
	private EditText shuru;
	/**
	 * The entered sum is divided by this value, so the tier bounds below count units of 10000 (1,
	 * 50, 500 and so on); each formula multiplies by it again to return to plain currency units.
	 */
	private int wanYuan = 10000;
	private ImageView guanbi;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.zhixingfeimain);
		//收费标准按钮   
		shoufeibiaozhun = (TextView)this.findViewById(R.id.shoufeibiaozhun);
		shoufeibiaozhun.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	Intent intent = new Intent();
				intent .setClass(zhixingfei_main.this.getApplicationContext(),  shoufeibiaozhun.class);
				startActivity(intent);			                     
			}				
    	});
		guanbi = (ImageView)this.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				//将当前的Activity对象销毁。
				finish();
			}
		});
		//计算
		shuru = (EditText)this.findViewById(R.id.shuru);
		zhixing = (TextView)this.findViewById(R.id.zhixing);
		caichanbaoquan = (TextView)this.findViewById(R.id.caichanbaoquan);
		shenqingzhifuling = (TextView)this.findViewById(R.id.shenqingzhifuling);
		jisuan = (Button)this.findViewById(R.id.jisuan);
		jisuan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The colour is set before the calculations, so it changes even when the input is
				// then rejected.
				zhixing.setTextColor(Color.parseColor("#ff0000"));
				caichanbaoquan.setTextColor(Color.parseColor("#ff0000"));
				shenqingzhifuling.setTextColor(Color.parseColor("#ff0000"));
				zhixinganjian();
				caichanbaoquananjian();
				shenqingzhifuling();
			}
				// Fills zhixing: 50 up to one unit, then marginal rates of 1.5%, 1%, 0.5% and 0.1%
				// per band; each band's constant is the total of the lower bands, e.g. 0.735 =
				// 0.015 × 49. Example: input 200000 gives 20 units, and 50 + 10000 × 0.015 × 19 =
				// 2900, shown as 2900.00.
				private void zhixinganjian() {
					String strshuru = shuru.getText().toString();
					//判断输入的是不是数字
					Pattern pattern = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
					Matcher matcher = pattern.matcher(strshuru);
					//执行判断标准。
					if(!matcher.matches()||strshuru.equals("")){
						Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
					}else{
						// The pattern check has passed, so parseDouble cannot throw here; 0 or
						// 0.00 gives 0 and takes the first branch.
						Double intshuru = (Double.parseDouble(strshuru)/wanYuan);
						if (intshuru <=0){
							Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
						}else if(intshuru >0 && intshuru<=1){
							zhixing.setText("50");
						}else if(intshuru>1 && intshuru<=50){
							zhixing.setText(baoliu(50+wanYuan*(0.015*(intshuru-1))+""));
						}else if(intshuru>50 && intshuru<=500){
							zhixing.setText(baoliu(50+wanYuan*(0.735+0.01*(intshuru-50))+""));
						}else if(intshuru>500 && intshuru<=1000){
							zhixing.setText(baoliu(50+wanYuan*(5.235+0.005*(intshuru-500))+""));
						}else if (intshuru>1000){
							zhixing.setText(baoliu(50+wanYuan*(7.735+0.001*(intshuru-1000))+""));
						}
					}
				}
				// Fills caichanbaoquan: 30 up to 0.1 unit, 1% up to 10 units and 0.5% beyond,
				// where 0.099 = 0.01 × 9.9. Example: input 50000 gives 5 units, and 30 + 10000 ×
				// 0.01 × 4.9 = 520.00.
				private void caichanbaoquananjian() {
					String strshuru = shuru.getText().toString();
					//判断输入的是不是数字
					Pattern pattern = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
					Matcher matcher = pattern.matcher(strshuru);
					//执行判断标准。
					if(!matcher.matches()||strshuru.equals("")){
						Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
					}else{
						Double intshuru = (Double.parseDouble(strshuru)/wanYuan);
						if (intshuru <=0){
							Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
						}else if(intshuru >0 && intshuru<=0.1){
							caichanbaoquan.setText("30");
						}else if(intshuru>0.1 && intshuru<=10){
							caichanbaoquan.setText(baoliu(30+wanYuan*(0.01*(intshuru-0.1))+""));
						}else if(intshuru>10){
							caichanbaoquan.setText(baoliu(30+wanYuan*(0.099+0.005*(intshuru-10))+""));
							// Overwrites the text with the 5000.00 ceiling. 30 + 990 + 50 × (units
							// − 10) reaches 5000 at 89.6 units, i.e. an input of 896000.
							if (30+wanYuan*(0.099+0.005*(intshuru-10))>=5000){
								caichanbaoquan.setText("5000.00");
							}
						}
					}
				}
				// Fills shenqingzhifuling with one third of a ten-band scale: 16.00 flat up to one
				// unit, otherwise (50 + 10000 × base) / 3. Here base adds up the rates of the
				// lower bands, e.g. 0.225 = 0.025 × 9. Example: input 50000 gives (50 + 10000 ×
				// 0.025 × 4) / 3 = 350.00.
				private void shenqingzhifuling() {
					String strshuru = shuru.getText().toString();
					//判断输入的是不是数字
					Pattern pattern = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
					Matcher matcher = pattern.matcher(strshuru);
					//执行判断标准。
					if(!matcher.matches()||strshuru.equals("")){
						Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入合法数字！", Toast.LENGTH_SHORT).show();
					}else{
						Double intshuru = (Double.parseDouble(strshuru)/wanYuan);
						if (intshuru <=0){
							Toast.makeText(zhixingfei_main.this.getApplicationContext(), "请输入标的金额！", Toast.LENGTH_SHORT).show();
						}else if(intshuru >0 && intshuru<=1){
							shenqingzhifuling.setText(baoliu("16"));
						}else if(intshuru>1 && intshuru<=10){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(0.025*(intshuru-1)))/3)+""));
						}else if(intshuru>10 && intshuru<=20){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(0.225+0.02*(intshuru-10)))/3)+""));
						}else if(intshuru>20 && intshuru<=50){
							// This base equals 0.225 + 0.02 × 10 up to double rounding.
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(0.42500000000000004+0.015*(intshuru-20)))/3)+""));
						}else if(intshuru>50 && intshuru<=100){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(0.875+0.01*(intshuru-50)))/3)+""));
						}else if(intshuru>100 && intshuru<=200){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(1.375+0.009*(intshuru-100)))/3)+""));
						}else if(intshuru>200 && intshuru<=500){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(2.275+0.008*(intshuru-200)))/3)+""));
						}else if(intshuru>500 && intshuru<=1000){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(4.675+0.007*(intshuru-500)))/3)+""));
						}else if(intshuru>1000 && intshuru<=2000){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(8.175+0.006*(intshuru-1000)))/3)+""));
						}else if(intshuru>2000){
							shenqingzhifuling.setText(baoliu(((50+wanYuan*(14.175+0.005*(intshuru-2000)))/3)+""));
						}
					}
				}
		});
	}
	//保留小数点
	public static String baoliu(String m)
	{  
		//设置小数点保留位数
		DecimalFormat df = new DecimalFormat("0.00");
	    // BigDecimal parses the double-to-text forms that concatenation yields, such as 2900.0 or
	    // 1.0E7. DecimalFormat then always prints two decimals, using its default half-even
	    // rounding.
	    String s=df.format(new BigDecimal(m));
	    return s;
	}
}
