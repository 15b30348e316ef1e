/*
 * Shows the details of one singleContact passed directly in the launching intent under "data",
 * with no lookup. A final local holds the record, and the click listeners capture it. The three
 * number fields feed both the call dialog built by Mydialog and the three duanxin rows that open
 * messaging. Rows whose number is an empty string are hidden, and the email row is always hidden.
 */
package com.renvora.tongxunlu;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvora.plat.activity.MyDialog;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

public class contactdetailActivity3 extends AbstractCwdtActivity {


    private RelativeLayout duanxin1;
    private RelativeLayout duanxin2;
    private RelativeLayout duanxin3;
    private LinearLayout dianhua1_l;
    private LinearLayout dianhua2_l;
    private LinearLayout youxiang_l;
    private LinearLayout guhua_l;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongxunlu_contactdetail);

        this.PrepareComponents();
        ((TextView)findViewById(R.id.apptitle)).setText("联系人详情");
        // The sender must put a singleContact under "data", or this cast fails; final lets the
        // listeners below capture it.
        final singleContact data = (singleContact)this.getIntent().getExtras().get("data");

        TextView xingming = (TextView)findViewById(R.id.tv_name);
        TextView dianhua1 = (TextView)findViewById(R.id.tv_mob1);
        TextView dianhua2 = (TextView)findViewById(R.id.tv_mob2);
        TextView youxiang = (TextView)findViewById(R.id.tv_email);
        TextView guhua = (TextView)findViewById(R.id.tv_phone);
        dianhua1_l = (LinearLayout) findViewById(R.id.dianhua1);
        dianhua2_l = (LinearLayout) findViewById(R.id.dianhua2);
        guhua_l = (LinearLayout) findViewById(R.id.guhua);
        youxiang_l = (LinearLayout) findViewById(R.id.youxiang);
        duanxin1 = (RelativeLayout) findViewById(R.id.duanxin1);
        duanxin2 = (RelativeLayout) findViewById(R.id.duanxin2);
        duanxin3 = (RelativeLayout) findViewById(R.id.duanxin3);

        duanxin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with smsto: hands the number to a messaging app as the recipient;
                // duanxin2 and duanxin3 repeat this for shortphone and thirdphone.
                Uri smsToUri = Uri.parse("smsto:"+data.phone);

                //地址需要在此电话号码前加“smsto:”

                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                startActivity(intent);
            }
        });

        duanxin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri smsToUri = Uri.parse("smsto:"+data.shortphone);

                //地址需要在此电话号码前加“smsto:”

                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                startActivity(intent);
            }
        });

        duanxin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri smsToUri = Uri.parse("smsto:"+data.thirdphone);

                //地址需要在此电话号码前加“smsto:”

                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                startActivity(intent);
            }
        });

        // Only name and the three numbers are shown; tv_email is never set.
        xingming.setText(data.name);

        dianhua1.setText(data.phone);
        dianhua2.setText(data.shortphone);
        guhua.setText(data.thirdphone);

        // Each tap builds a new dialog whose title embeds the number, for example 确定拨打电话12345?.
        dianhua1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.phone+"?", "呼叫", "取消", data.phone);
            }
        });
        dianhua2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.shortphone+"?", "呼叫", "取消", data.shortphone);
            }
        });
        // tv_phone shows thirdphone, matching the number duanxin3 messages.
        guhua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.thirdphone+"?", "呼叫", "取消", data.thirdphone);
            }
        });

        // Hiding the enclosing row removes both the number and its duanxin button from view when
        // the value is "".
        if (data.phone.equals("")){//一号码
            dianhua1_l.setVisibility(View.GONE);
        }
        if (data.shortphone.equals("")){//二号码
            dianhua2_l.setVisibility(View.GONE);
        }
        if (data.thirdphone.equals("")){//三号码
            guhua_l.setVisibility(View.GONE);
        }

        // Hidden regardless of the record's email value.
        youxiang_l.setVisibility(View.GONE);//邮箱默认隐藏显示
    }

    /**
     * The confirm dialog is shown immediately. Its left button, labelled by determine, dismisses
     * and then dials; the other two buttons only dismiss.
     */
    private void Mydialog(String title, String determine, String cancel,
                          final String number) {
        MyDialog dialog = new MyDialog(this, R.style.MyDialog, title, determine, cancel, new MyDialog.DialogClickListener() {
            @Override
            public void onLeftBtnClick(Dialog d) {
                d.dismiss();
                // ACTION_CALL places the call at once with tel: plus the number, so confirming
                // here is the last step before dialling.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(intent);
            }

            @Override
            public void onRightBtnClick(Dialog d) {
                d.dismiss();
            }
            @Override
            public void onguanbiBtnClick(Dialog d) {
                d.dismiss();
            }
        });
        dialog.show();
    }
}
