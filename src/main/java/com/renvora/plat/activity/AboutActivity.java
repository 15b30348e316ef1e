package com.renvora.plat.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

/**
 * Shows the about page (layout aboutactivity): the software name in the title bar, then the
 * version, copyright and support lines. Subclasses call setContent with their texts.
 */
public class AboutActivity extends AbstractCwdtActivity {
    public TextView title;//软件名称
    public TextView aboutcontent;//版本、版权、技术支持
    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        setContentView(R.layout.aboutactivity);
        PrepareComponents();
        creatview();
    }

    public void creatview(){
        title    = (TextView)findViewById(R.id.apptitle);
        aboutcontent = (TextView)findViewById(R.id.aboutcontent);
    }

    public void setContent(String strtitle,String strbanben,String strbanquan,String strbanquan_end, String strjishuzhichi){
        title.setText(strtitle);
        aboutcontent.setText(strbanben + "\n" + strbanquan + "\n" + strbanquan_end + "\n" + strjishuzhichi);
    }

}
