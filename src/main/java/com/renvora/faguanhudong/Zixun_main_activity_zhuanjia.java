/*
 * Runs a chat with one judge: it reads the judge's id and name from the launching intent, loads
 * the dialog's messages through getzixunItems_zhuanjia, and sends each typed message through
 * setmassageItems_zhuanjia. Server replies arrive on main-thread Handlers. dataReceiveHandler
 * either fills the list or stores a new dialog id, and setmessageHandler marks one message as
 * delivered or failed. Const.strCurrentdialogId is shared state: it is set from the intent, from
 * replies or from the push list, sent with every request, and cleared in onDestroy. Two broadcast
 * receivers reload the list on a notice and resend a failed message by its id.
 */
package com.renvora.faguanhudong;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.util.HyfyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class Zixun_main_activity_zhuanjia extends AbstractCwdtActivity {

    public static boolean isFileUploadf = true;
    private TextView fasong_btn, jilu;
    private EditText fasong;
    private String notice;


    private String BROADCAST_LOCALNOTIFY_NOTICE = "BROADCAST_LOCALNOTIFY_NOTICE";
    private String BROADCAST_AGAIN = "BROADCAST_AGAIN";
    private zixunAdatpter_zhuanjia noticeAdatpter;
    private ListView lv_attach_history;
    private ArrayList<singlezixunItem_zhuanjia> localdatas;
    private ArrayList<singlezixunItem_zhuanjia> localdatas2;
    /**
     * False on the first load, so results are appended; the notice receiver sets it to true, after
     * which every reload clears the list first.
     */
    private boolean isRefresh = false;
    private String zhuanjiaid;
    private String zhuanjianame;
    private HashMap<String, String> data;
    /**
     * Local message id counter. Each send increments it, and setmessage passes its current value
     * as noticeid so the reply can find the matching row.
     */
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_main);
        PrepareComponents();
        // Must run before SetAppTitle and getlistData, because both read the judge name and id it
        // sets.
        getthelastData();
        SetAppTitle("法官:" + zhuanjianame);
        getlistData();
        // The list reply is handled by a main-thread Handler, so it cannot run before onCreate
        // returns; the list and adapter created here are therefore in place before it fills them.
        InitListView();
        registerBoradcastReceiver();
        againBoradcastReceiver();

        fasong = (EditText) findViewById(R.id.fasong);
        jilu = (TextView) findViewById(R.id.jilu);
        fasong_btn = (TextView) findViewById(R.id.fasong_btn);
        fasong_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                notice = fasong.getText().toString();
                if (!notice.equals("") && !notice.equals(null)) {
                    singlezixunItem_zhuanjia item = new singlezixunItem_zhuanjia();
                    item.name = "我";
                    item.notice = notice;
                    // sendOK 0 marks the row as pending until setmessageHandler gets a reply for
                    // this id.
                    item.noticeid = ++i;
                    item.time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
                    item.uid = Const.strUserID;
                    item.sendOK = 0;
                    localdatas.add(item);
                    noticeAdatpter.notifyDataSetChanged();
                    // 将ListView定位到最后一行
                    lv_attach_history.setSelection(lv_attach_history.getBottom());
                    fasong.setText("");
                    // setmessage reads the notice and i fields that were just set above.
                    setmessage();

                } else {
                    Tools.ShowToast(Zixun_main_activity_zhuanjia.this, "内容不能为空！");
                }
            }
        });
        jilu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Zixun_main_activity_zhuanjia.this, history_activity_zhuanjia.class);
                intent.putExtra("zhuanjia_id", zhuanjiaid);
                startActivity(intent);
            }
        });
    }

    //获取前一页面传来的数据
    private void getthelastData() {
        data = new HashMap<String, String>();
        Intent intent = this.getIntent();
        data = (HashMap<String, String>) intent.getSerializableExtra("optdata");
        // With an "optdata" map, the judge id, the name and the global dialog id come from its
        // lvshiid, name and CurrentdialogId keys. Otherwise only the judge id and name are read
        // from plain extras, and the dialog id keeps its current value.
        if (data != null) {
            zhuanjiaid = data.get("lvshiid");
            zhuanjianame = data.get("name");
            Const.strCurrentdialogId = data.get("CurrentdialogId");

        } else {
            zhuanjiaid = intent.getStringExtra("zhuanjia_id");
            zhuanjianame = intent.getStringExtra("zhuanjia_name");
        }
    }

    /**
     * Sets sendOK to 1 on every row carrying this id and then redraws the list.
     */
    private void ChangeState_gone(int noticeid) {
        for (singlezixunItem_zhuanjia ssd : localdatas) {
            if (ssd.noticeid == noticeid) {
                ssd.sendOK = 1;
                noticeAdatpter.notifyDataSetChanged();
            }
        }

    }

    private void ChangeState_visible(int noticeid) {
        for (singlezixunItem_zhuanjia ssd : localdatas) {
            if (ssd.noticeid == noticeid) {
                ssd.sendOK = 0;
                noticeAdatpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets sendOK to 1 and lose to 1; lose flags the row as failed.
     */
    private void ChangeState_lose(int noticeid) {
        for (singlezixunItem_zhuanjia ssd : localdatas) {
            if (ssd.noticeid == noticeid) {
                ssd.sendOK = 1;
                ssd.lose = 1;
                noticeAdatpter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The resend path calls this and then ChangeState_visible, which leaves the row with lose 0
     * and sendOK 0, i.e. pending again.
     */
    private void ChangeState_again(int noticeid) {
        for (singlezixunItem_zhuanjia ssd : localdatas) {
            if (ssd.noticeid == noticeid) {
                ssd.sendOK = 1;
                ssd.lose = 0;
                noticeAdatpter.notifyDataSetChanged();
            }
        }
    }

    private void InitListView() {
        // The adapter keeps this list object; the handlers change it in place and then call
        // notifyDataSetChanged.
        localdatas = new ArrayList<singlezixunItem_zhuanjia>();
        lv_attach_history = (ListView) findViewById(R.id.listView1);
        noticeAdatpter = new zixunAdatpter_zhuanjia(this, localdatas);
        lv_attach_history.setAdapter(noticeAdatpter);
        lv_attach_history.setSelection(lv_attach_history.getBottom());

    }

    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                try {
                    // A list reply passes this cast. A String reply, which is a new dialog id,
                    // throws here and is handled in the catch block.
                    ArrayList<singlezixunItem_zhuanjia> tmpArrayList = (ArrayList<singlezixunItem_zhuanjia>) msg.obj;
                    if (isRefresh)
                        localdatas.clear();
                    // The dialog id is taken from the first returned row.
                    Const.strCurrentdialogId = tmpArrayList.get(0).CurrentdialogId;
                    localdatas.addAll(tmpArrayList);

                    // Reverses the whole list, including rows loaded earlier. For example,
                    // existing [x] plus new [p, q] becomes [q, p, x].
                    Collections.reverse(localdatas);
                    noticeAdatpter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Text containing "error:" counts as a failure. Any other text becomes the
                    // dialog id, is added to the listened channels, and the full channel list is
                    // passed to Tools.setBaiduTags.
                    if (msg.obj.toString().indexOf("error:") >= 0) {
                        Toast.makeText(Zixun_main_activity_zhuanjia.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
                    } else {
                        // 返回的是新建会话的id
                        Const.strCurrentdialogId = msg.obj.toString();

                        com.renvora.plat.data.Const.BD_Listend_channels.add(Const.strCurrentdialogId);
                        Tools.setBaiduTags(HyfyApplication.getInstance_2(), com.renvora.plat.data.Const.BD_Listend_channels);
                    }
                }
                // Whichever branch ran, an empty dialog id disables sending: the button stops
                // taking clicks, its text turns grey and the input can no longer take focus.
                if (Const.strCurrentdialogId.equals("")) {
                    Toast.makeText(Zixun_main_activity_zhuanjia.this, "发起聊天失败，请返回重试！", Toast.LENGTH_LONG).show();
                    fasong_btn.setClickable(false);
                    fasong_btn.setTextColor(Color.parseColor("#999999"));
                    fasong.setFocusable(false);
                }
            }

        }
    };

    private Handler setmessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                // A successful reply carries the sent item. On failure obj is read as the id in
                // text form, so parseInt can find the row to mark as lost.
                singlezixunItem_zhuanjia abcArrayList = (singlezixunItem_zhuanjia) msg.obj;

                ChangeState_gone(abcArrayList.noticeid);
            } catch (Exception e) {
                ChangeState_lose(Integer.parseInt(msg.obj.toString()));
                Toast.makeText(Zixun_main_activity_zhuanjia.this, "数据发送失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler databaiduyuntuisongHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                ArrayList<singlebaiduyuntuisonglistItem_zhuanjia> pushList = (ArrayList<singlebaiduyuntuisonglistItem_zhuanjia>) msg.obj;
                // Only the first entry's dialogId is used.
                Const.strCurrentdialogId = pushList.get(0).dialogId;
            } catch (Exception e) {
                Toast.makeText(Zixun_main_activity_zhuanjia.this, "获取推送列表出错！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //注册广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BROADCAST_LOCALNOTIFY_NOTICE);
        registerReceiver(zixunhudongReceiver, myIntentFilter);
    }

    public void againBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BROADCAST_AGAIN);
        registerReceiver(againReceiver, myIntentFilter);
    }

    private BroadcastReceiver zixunhudongReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BROADCAST_LOCALNOTIFY_NOTICE)) {

                // Stays true afterwards, so every later load replaces the list instead of
                // appending to it.
                isRefresh = true;
                getlistData();
            }
        }
    };
    private BroadcastReceiver againReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BROADCAST_AGAIN)) {

                Bundle bundle = intent.getExtras();
                // The id arrives as a string and is parsed into i, so setmessage resends under
                // that id. Text that is not numeric makes parseInt throw.
                String noticeid = bundle.getString("noticeid");
                notice = bundle.getString("notice");

                singlezixunItem_zhuanjia zixunitem = new singlezixunItem_zhuanjia();
                zixunitem.notice = notice;
                i = Integer.parseInt(noticeid);
                ChangeState_again(i);
                ChangeState_visible(i);
                setmessage();
                Tools.ShowToast(Zixun_main_activity_zhuanjia.this, "重新发送");
            }
        }
    };

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(zixunhudongReceiver);
        this.unregisterReceiver(againReceiver);
        // Clears the global dialog id, so the next chat does not reuse it.
        Const.strCurrentdialogId = "";
        super.onDestroy();
    }

    protected void getlistData() {

        getzixunItems_zhuanjia gwifin = new getzixunItems_zhuanjia();
        // strCurrentPage comes from the base activity.
        gwifin.currentPage = strCurrentPage;
        gwifin.dataHandler = dataReceiveHandler;
        gwifin.zhuanjiaid = zhuanjiaid;
        gwifin.RunDataAsync();
    }

    protected void setmessage() {

        setmassageItems_zhuanjia gwifin = new setmassageItems_zhuanjia();
        gwifin.currentPage = strCurrentPage;
        // notice is set on a static field, not on this instance.
        setmassageItems_zhuanjia.notice = notice;
        gwifin.noticeid = i;
        gwifin.dataHandler = setmessageHandler;
        gwifin.zhuanjiaid = zhuanjiaid;
        // Captures the dialog id at the moment of the call; a later change does not affect this
        // request.
        gwifin.strCurrentdialogId = Const.strCurrentdialogId;
        gwifin.RunDataAsync();
    }
}
