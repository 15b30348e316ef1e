/*
 * Shows one contact's details from a customContact passed directly in the launching intent, with
 * no lookup. The record is held in a final local, so every click listener reads the same record.
 * Each number row shows phone, shortphone or thirdphone. Tapping one opens a confirm dialog from
 * Mydialog that places the call, and each duanxin row opens a messaging app addressed to the
 * matching number. Rows with an empty number are hidden, and the email row is always hidden.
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
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

public class contactdetailActivity2 extends AbstractCwdtActivity {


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
        // The cast must match the type the sender stored under "data"; being final lets the
        // anonymous listeners below capture it.
        final customContact data = (customContact)this.getIntent().getExtras().get("data");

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

                // smsto: with ACTION_SENDTO opens a messaging app with this recipient filled in;
                // nothing is sent until the user sends it there.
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

        // tv_email is never filled here, so it keeps whatever the layout gives it.
        xingming.setText(data.name);

        dianhua1.setText(data.phone);
        dianhua2.setText(data.shortphone);
        guhua.setText(data.thirdphone);

        // The text views are the tap targets, while their enclosing rows are what the checks below
        // hide.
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
        // tv_phone is wired to thirdphone, the same number duanxin3 messages.
        guhua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.thirdphone+"?", "呼叫", "取消", data.thirdphone);
            }
        });
        // Only an exact empty string hides a row: "" hides it, but " " keeps it visible.
        if (data.phone.equals("")){//一号码
            dianhua1_l.setVisibility(View.GONE);
        }
        if (data.shortphone.equals("")){//二号码
            dianhua2_l.setVisibility(View.GONE);
        }
        if (data.thirdphone.equals("")){//三号码
            guhua_l.setVisibility(View.GONE);
        }
        // Hidden unconditionally, so no email is shown.
        youxiang_l.setVisibility(View.GONE);//邮箱默认隐藏显示
    }

    /**
     * The left button, labelled by determine, dismisses and then dials number; the right and
     * onguanbi buttons only dismiss.
     */
    private void Mydialog(String title, String determine, String cancel,
                          final String number) {
        MyDialog dialog = new MyDialog(this, R.style.MyDialog, title, determine, cancel, new MyDialog.DialogClickListener() {
            @Override
            public void onLeftBtnClick(Dialog d) {
                d.dismiss();
                // ACTION_CALL starts the call straight away, with no dialer screen. For example,
                // 12345 becomes tel:12345.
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
