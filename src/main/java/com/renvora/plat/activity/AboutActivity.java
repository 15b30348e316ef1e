/*
 * Inflates the aboutactivity layout on create and keeps references to its six views, five text
 * views and one image view, so that setContent can later write the five texts; the image view is
 * looked up but not set here.
 */
package com.renvora.plat.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

/**
 * Shows the about page (layout aboutactivity); setContent fills in its texts.
 */
public class AboutActivity extends AbstractCwdtActivity {
    public TextView title;//软件名称
    public TextView banben;//版本
    public TextView banquan;//版权
    public TextView banquan_end;
    public TextView jishuzhichi;//技术支持
    public ImageView topimg;//顶部图片
    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        setContentView(R.layout.aboutactivity);
        creatview();
    }

    public void creatview(){
        topimg   = (ImageView) findViewById(R.id.topimg);
        title    = (TextView)findViewById(R.id.title);
        banben   = (TextView)findViewById(R.id.banben);
        banquan  = (TextView)findViewById(R.id.banquan);
        banquan_end  = (TextView)findViewById(R.id.banquan_end);
        jishuzhichi = (TextView)findViewById(R.id.jishuzhichi);


    }

    /**
     * Call only after onCreate, because the text view fields stay null until creatview has run;
     * each argument goes to the view in the same position as the field order above.
     */
    public void setContent(String strtitle,String strbanben,String strbanquan,String strbanquan_end, String strjishuzhichi){
        title.setText(strtitle);
        banben.setText(strbanben);
        banquan.setText(strbanquan);
        banquan_end.setText(strbanquan_end);
        jishuzhichi.setText(strjishuzhichi);


    }

}
