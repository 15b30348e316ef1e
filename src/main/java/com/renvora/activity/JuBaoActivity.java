/*
 * Runs the complaint-report screen: it collects a contact phone number and complaint text, uploads
 * them on a background thread through TouShuData, and handles the result on the UI thread. A click
 * passes the non-empty phone check and the busy flag, then SendDataThread shows a progress dialog
 * and starts a worker that calls SendData. SendData sends message 0 to myHandler, which closes the
 * dialog, clears the busy state, and either opens toushucommitActivity or shows a failure toast.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.data.TouShuData;
import com.renvora.huaiyinfy_gz.R;

public class JuBaoActivity extends Activity {

    private EditText etPhoneNum;
    private RadioGroup radiogroup;
    private RadioButton radiobutton1;
    private RadioButton radiobutton2;
    private EditText etContent;
    private Button butcommit;
    private Handler myHandler;
    /**
     * True means no upload is running. The click handler sets it to false and only message 0 sets
     * it back, so further taps during an upload start no second thread.
     */
    private boolean bRetFlag = true;
    private String strPhoneNum;
    private ProgressDialog progressdialog;
    private TouShuData toushudata;
    private TextView tvTouShuShuoming;

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.toushuactivity);
        TextView mTitle = (TextView) findViewById(R.id.apptitle);
        mTitle.setText("投诉举报");
        // 设置电话号码
        etPhoneNum = (EditText) findViewById(R.id.toushuphone);

        radiogroup = (RadioGroup) findViewById(R.id.jubaoradioGroup);
        radiobutton1 = (RadioButton) findViewById(R.id.radioshiming);
        radiobutton2 = (RadioButton) findViewById(R.id.radioniming);
        tvTouShuShuoming = (TextView) findViewById(R.id.toushushuoming);
        // A user ID of "0" hides the explanation text and leaves the phone field empty; any other
        // ID pre-fills the field with Const.strUserPhone.
        if (Const.strUserID.equals("0")) {
            tvTouShuShuoming.setVisibility(View.GONE);
        } else {
            etPhoneNum.setText(Const.strUserPhone);
        }
        etContent = (EditText) findViewById(R.id.toushucontent);
        butcommit = (Button) findViewById(R.id.toushucommit);
        butcommit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the phone field is checked here; empty complaint content is still sent.
                if (!etPhoneNum.getText().toString().equals("")) {
                    if (bRetFlag) {
                        strPhoneNum = etPhoneNum.getText().toString();
                        bRetFlag = false;
                        SendDataThread();
                    }
                } else {
                    Toast.makeText(JuBaoActivity.this, "必须联系电话，否则服务与你联系！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // This Handler is built in onCreate on the main thread, so handleMessage runs there and
        // can safely touch the dialog and start activities.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int id = msg.what;
                switch (id) {
                    case 0:
                        progressdialog.dismiss();
                        bRetFlag = true;
                        // A return flag of "1" counts as success. The activity finishes after
                        // starting the confirmation screen, so Back does not return to the filled
                        // form.
                        if (toushudata.toushudata.strRetFlag.equals("1")) {
                            Intent myIntent = new Intent(JuBaoActivity.this,
                                    toushucommitActivity.class);
                            startActivity(myIntent);
                            finish();
                        } else {
                            Toast.makeText(JuBaoActivity.this, "数据上传失败", Toast.LENGTH_LONG)
                                    .show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * The dialog is created before the thread starts, so it already exists when message 0
     * dismisses it.
     */
    private void SendDataThread() {
        progressdialog = ProgressDialog.show(JuBaoActivity.this, "提示",
                "正在上传数据，请稍等.....");
        new Thread() {
            @Override
            public void run() {
                SendData();
            }
        }.start();
    }

    /**
     * Runs on the worker thread and builds a fresh TouShuData for each submission. The handler
     * reads this field only after message 0, which is sent once runSendTouShu has returned.
     */
    private void SendData() {
        toushudata = new TouShuData();
        toushudata.strUserPhone = strPhoneNum;
        toushudata.strContent = etContent.getText().toString();
        toushudata.runSendTouShu();
        myHandler.sendEmptyMessage(0);
    }
}
