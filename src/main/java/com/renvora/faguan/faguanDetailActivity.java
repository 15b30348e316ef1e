/*
 * Shows one judge's profile text and lets the user start a consultation with that judge. onCreate
 * reads three Intent extras ("detail", "id", "faguan_name") and puts the detail text into the
 * view. It then sets up the title bar through topView. Finally it wires the consult button to open
 * Zixun_main_activity_zhuanjia, passing the id and name on again under "zhuanjia_id" and
 * "zhuanjia_name".
 */
package com.renvora.faguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.faguanhudong.Zixun_main_activity_zhuanjia;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

public class faguanDetailActivity extends AbstractCwdtActivity {
    private String strDetailContent;
    private TextView editcontentEditText;
    private String strUserId ="";
    private String faguan_name="";
    @Override
    public void onCreate(Bundle bun) {
        super.onCreate(bun);
        // 此方法用于去除系统自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhanjia_detail_activity);
        PrepareComponents();
        Intent mySubIntent = this.getIntent();
        // getExtras() is used without a check, so this activity must be started with extras; the
        // adapter's remark click supplies all three keys.
        strDetailContent = mySubIntent.getExtras().getString("detail");
        strUserId = mySubIntent.getExtras().getString("id");
        faguan_name = mySubIntent.getExtras().getString("faguan_name");
        editcontentEditText=(TextView)findViewById(R.id.zhuanjia_detail);
        editcontentEditText.setText(strDetailContent);
        if(strDetailContent != null){
        	editcontentEditText.setText(strDetailContent);
        }
        topView();
        Button butcommitButton = (Button)findViewById(R.id.jishimessage);
        // The handler reads strUserId and faguan_name at click time, so it forwards whatever
        // onCreate stored from the starting Intent.
        butcommitButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		Intent myIntent = new Intent(faguanDetailActivity.this, Zixun_main_activity_zhuanjia.class);
        		myIntent.putExtra("zhuanjia_id", strUserId);
        		myIntent.putExtra("zhuanjia_name", faguan_name);
            	startActivity(myIntent);
        	}
        });
    }
    

    /**
     * Sets the shared title bar text and shows the cancel button; tapping it finishes this
     * activity and returns to the screen that opened it.
     */
    public void topView() {
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("专家详情");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}
    
}
