/*
 * Shows one contact's details. It reads a SortModel from the launching intent, looks up records
 * with that name through ContactsDao, and fills the name row and three number rows from them. The
 * field data links the lookup loop to the click listeners, because each listener reads it only
 * when tapped. Tapping a number opens a confirm dialog from Mydialog that places a call, and each
 * duanxin row opens a messaging app addressed to one of the same three numbers. Rows whose number
 * is empty are hidden, and the email row is always hidden.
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
import com.renvora.tongxunlu.sortlistview.SortModel;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class contactdetailActivity extends AbstractCwdtActivity {

    /**
     * Taken from the SortModel extra; used both to query ContactsDao and to pick matching records
     * from the result.
     */
    private String nameString = "";
    /**
     * Replaced in onCreate by the list getContactInfos1 returns, so the initial empty list is
     * never read.
     */
    private ArrayList<singleContact> arrayList = new ArrayList<singleContact>();
    /**
     * Reassigned on every pass of the lookup loop and read later by every listener and visibility
     * check, so after onCreate it holds the last entry of arrayList.
     */
    private singleContact data;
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
        // The contact chosen earlier arrives as an extra under the key "data" and must be a
        // SortModel for this cast to succeed.
        SortModel sortModel = (SortModel)this.getIntent().getExtras().get("data");
        nameString = sortModel.getName();

        arrayList = new ContactsDao().getContactInfos1(nameString);//联系人列表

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

                // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient filled
                // in and sends nothing itself; duanxin2 and duanxin3 do the same for shortphone
                // and thirdphone.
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

        // Every record whose name equals nameString is written to the views, so with several
        // matches the last one wins.
        for (int i=0;i<arrayList.size();i++){

            data = arrayList.get(i);
                if (nameString.equals(data.name)){

                    xingming.setText(data.name);
                    dianhua1.setText(data.phone);
                    dianhua2.setText(data.shortphone);
                    youxiang.setText(data.email);
                    guhua.setText(data.thirdphone);

                }
        }
        // The number is read from data at tap time, not when the listener is registered.
        dianhua1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a phone of 12345 the title becomes 确定拨打电话12345? and, on confirm, the dialled
                // URI is tel:12345.
                Mydialog("确定拨打电话"+data.phone+"?", "呼叫", "取消", data.phone);
            }
        });
        dianhua2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.shortphone+"?", "呼叫", "取消", data.shortphone);
            }
        });
       guhua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mydialog("确定拨打电话"+data.thirdphone+"?", "呼叫", "取消", data.thirdphone);
            }
        });
        // Only an exact empty string hides a row; the TextView inside keeps its listener either
        // way.
        if (data.phone.equals("")){//一号码
            dianhua1_l.setVisibility(View.GONE);
        }
        if (data.shortphone.equals("")){//二号码
            dianhua2_l.setVisibility(View.GONE);
        }
        if (data.thirdphone.equals("")){//三号码
            guhua_l.setVisibility(View.GONE);
        }

        // Hidden whatever data.email holds, even though tv_email was filled above.
        youxiang_l.setVisibility(View.GONE);//邮箱默认隐藏显示
    }

    /**
     * Shows a confirm dialog and returns nothing. The left button, labelled by determine,
     * dismisses and then dials number; the right and onguanbi buttons only dismiss.
     */
    private void Mydialog(String title, String determine, String cancel,
                          final String number) {
        MyDialog dialog = new MyDialog(this, R.style.MyDialog, title, determine, cancel, new MyDialog.DialogClickListener() {
            @Override
            public void onLeftBtnClick(Dialog d) {
                d.dismiss();
                // ACTION_CALL starts the call without showing the dialer, so this dialog is the
                // only confirmation step.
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
