/*
 * Shows the testactivity layout and adds no behavior of its own.
 */
package com.renvora.activity;

import android.app.Activity;
import android.os.Bundle;

import com.renvora.huaiyinfy_gz.R;

public class testactivity extends Activity{
	@Override	
	public void onCreate(Bundle myBundle){
		super.onCreate(myBundle);
		setContentView(R.layout.testactivity);
	}
}
