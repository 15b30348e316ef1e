/*
 * Shows one appointment's details: the case number, location and time that the list screen passes
 * as extras, next to the logged-in user's name, account and ID number from Const.curUserInfo.
 * onCreate stores the extras in fields before cententData fills the views from them.
 */
package com.renvora.yuyuepangting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;

//个人信息
public class WodeyuyueMain extends Activity {
	
	private String user_name,user_phone,user_identity,CaseNo,SessionalAdress,SessionalTime;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenxinxi);
        Intent intent = this.getIntent();
		// getExtras() is null when the Intent carries no extras, so this screen must be started
		// with them; a single missing key only leaves that field null.
		CaseNo = intent.getExtras().getString("CaseNo");
		SessionalAdress=intent.getExtras().getString("SessionalAdress");
		SessionalTime=intent.getExtras().getString("SessionalTime");
        topView();
        cententData();
    }
    
	public void topView()
	{
		TextView tvtitle = (TextView)this.findViewById(R.id.apptitle);
		Button Buexcit = (Button)this.findViewById(R.id.quxiaobutton);
		tvtitle.setText("我的预约信息");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
    
    public void cententData(){
    	TextView tvgeren_name = (TextView)this.findViewById(R.id.geren_name);
    	TextView TVgeren_phonenumber = (TextView)this.findViewById(R.id.geren_phonenumber);
    	TextView TVgeren_idcard = (TextView)this.findViewById(R.id.geren_idcard);
    	TextView TVgeren_yuyuenumber = (TextView)this.findViewById(R.id.geren_anhao);
    	TextView TVgeren_kaitingplace = (TextView)this.findViewById(R.id.geren_kaitingplace);
    	TextView TVgeren_kaitingtime = (TextView)this.findViewById(R.id.geren_kaitingtime);
    	
    	// These values come from shared global state, not from the Intent, so they show whoever is
    	// logged in when the screen opens.
    	tvgeren_name.setText(Const.curUserInfo.UserName);
    	TVgeren_phonenumber.setText(Const.curUserInfo.UserAccount);
    	TVgeren_idcard.setText(Const.curUserInfo.UserNo);
    	TVgeren_yuyuenumber.setText(CaseNo);
    	TVgeren_kaitingplace.setText(SessionalAdress);
    	TVgeren_kaitingtime.setText(SessionalTime);
    }


	
}
