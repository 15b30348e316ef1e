/*
 * Downloads a list of items for the app id passed in the launching Intent and shows each one as a
 * checked, disabled check box. onCreate reads the extras and builds myHandler on the UI thread. If
 * infotype is "oldinfo" or absent, it starts DownDataFromSerSelThread. That method shows a
 * progress dialog and runs the query on a worker thread, then posts message 1 on success or 0 on
 * failure. The handler closes the dialog, and on success LoadDataList binds MyAdapter, which reads
 * the rows the worker stored in sgygetselyzl. The confirm button only finishes the activity.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.renvora.data2.Utility;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.xml.sgyGetShuiGuanSelYZL;
import com.renvora.xml.sgyGetShuiGuanYuanZL;
import com.renvora.xml.singleShuiGuanSelYZL;

public class TcapShuiGuanReply extends Activity{
    private ListView listview;
    public  MyAdapter myadapter;
    private Button buttonqueding;

    private String strInfoType;
    private String strAppId = "";

    private sgyGetShuiGuanYuanZL sgygetyzl;
    /**
     * Written by the worker thread in DownDataFromSerSelThread and read by MyAdapter, so the
     * adapter must only be bound after message 1 arrives.
     */
    private sgyGetShuiGuanSelYZL sgygetselyzl;

    private String tcapid,app_parent,app_itemid;
    private ProgressDialog progressDialog ;
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread. Message 1
     * means the download succeeded; 0 means it failed.
     */
    private Handler myHandler;


    @Override
    public void onCreate(Bundle myBundle){
        super.onCreate(myBundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); /* 去除标题 */
        setContentView(R.layout.activity_tcapshuiguanreply);
        listview = (ListView)findViewById(R.id.yblreplaylistitems);
        buttonqueding = (Button)findViewById(R.id.btreplayqueding);
        // Set before the extras are checked, so the button closes the screen even when the Intent
        // carries no extras.
        buttonqueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        Intent myIntent = this.getIntent();

        if (null!=myIntent)
        {
            Bundle inbundle = myIntent.getExtras();
            if (null!=inbundle)
            {
                strInfoType = inbundle.getString("infotype");
                // A missing infotype counts as "oldinfo", so the download still starts. Any other
                // value skips the download and leaves the list without an adapter.
                if (null==strInfoType)
                    strInfoType = "oldinfo";

                buttonqueding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
                myHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        int nId = msg.what;

                        switch (nId) {
                            case 1:
                                // The progress dialog was assigned before the worker started, so
                                // it is set by the time either message arrives.
                                progressDialog.dismiss();
                                LoadDataList();
                                break;
                            case 0:
                                // On failure the dialog closes, no adapter is set, and the list
                                // stays empty with no message to the user.
                                progressDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };
                if (strInfoType.equals("oldinfo"))
                {
                    // Null if the extra is absent; the value is passed as is to app_parent.
                    strAppId = inbundle.getString("appid");
                    // The download starts once myHandler is set; the worker thread posts to it
                    // when it finishes.
                    DownDataFromSerSelThread();
                }
            }
        }
    }

    public void LoadDataList()
    {
        myadapter = new MyAdapter(this);
        listview.setAdapter(myadapter);
        // Runs after setAdapter so the helper works on the adapter just attached.
        new Utility().setListViewHeightBasedOnChildren(listview);
    }
    /**
     * Follows the same dialog, thread and handler sequence, but queries with tcapid set from
     * strAppId into an object local to the thread. Only the success flag leaves the thread.
     */
    public void DownDataFromSerThread(){
        progressDialog = ProgressDialog.show(TcapShuiGuanReply.this, "提示", "正在获取数据，请稍等.....");
        Thread myThread =new Thread() {
            public void run() {
                sgyGetShuiGuanYuanZL sgygetyzl = new sgyGetShuiGuanYuanZL();
                sgygetyzl.tcapid = strAppId;
                boolean bRet = sgygetyzl.RunData();
                if (bRet==true)
                {
                    myHandler.sendEmptyMessage(1);
                }
                else
                    myHandler.sendEmptyMessage(0);
            }
        };
        myThread.start();
    }

    public void DownDataFromSerSelThread(){
        // Shown on the calling UI thread before the worker starts, so the handler always has a
        // dialog to dismiss.
        progressDialog = ProgressDialog.show(TcapShuiGuanReply.this, "提示", "正在获取数据，请稍等.....");
        Thread myThread =new Thread() {
            public void run() {
                sgygetselyzl = new sgyGetShuiGuanSelYZL();
                sgygetselyzl.app_parent = strAppId;
                // RunData blocks this worker, not the UI thread. Its boolean selects message 1 or
                // 0.
                boolean bRet = sgygetselyzl.RunData();
                if (bRet==true)
                {
                    myHandler.sendEmptyMessage(1);
                }
                else
                    myHandler.sendEmptyMessage(0);
            }
        };
        myThread.start();
    }

    /**
     * Builds one row per element of sgygetselyzl.retRows and uses the position as the item id.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sgygetselyzl.retRows.size();
        }

        @Override
        public Object getItem(int position) {
            return sgygetselyzl.retRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows whose app_iteminfo is "1" get an empty view.
            View view = new View(parent.getContext());
            singleShuiGuanSelYZL dlgItemVal = (singleShuiGuanSelYZL) sgygetselyzl.retRows.get(position);
            // A new view is built on every call because convertView is never reused. For example,
            // an item whose app_iteminfo is "0" gets the inflated row layout.
            if(!dlgItemVal.app_iteminfo.equals("1")) {
                view  = inflater.inflate(R.layout.activity_tcapsgreplyitem, null);
                if (dlgItemVal.item_name != null) {
                    CheckBox timeTextView = (CheckBox) view.findViewById(R.id.shuiguanziliao);
                    // Checked and disabled, so the box shows a fixed state the user cannot toggle.
                    // Rows with a null item_name keep the layout's default check box.
                    timeTextView.setChecked(true);
                    timeTextView.setEnabled(false);
                    timeTextView.setText(dlgItemVal.item_name);

                }
            }
            return view;
        }

    }
}
