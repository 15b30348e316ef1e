/*
 * Shows the toushucommitactivity layout without a title bar; its single button finishes the
 * activity, which returns to the screen below it in the back stack.
 */
package com.renvora.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renvora.huaiyinfy_gz.R;

public class toushucommitActivity extends Activity{

	
	private Button but;
	
	@Override
	public void onCreate(Bundle myBundle){
		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.toushucommitactivity);
		
		but=(Button) findViewById(R.id.toushucomitgbbut);
		but.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				toushucommitActivity.this.finish();
			}
		});
		
	}
}
