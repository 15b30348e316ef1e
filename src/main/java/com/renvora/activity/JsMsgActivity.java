/*
 * A chat screen that loads stored messages into a list, sends typed text as a broadcast packet and
 * tracks each outgoing message's delivery status. Sending adds a list item with status "0", stores
 * it through MsgDataDao, broadcasts the packet and starts a 15-second timer. RefreshReceiver shows
 * incoming messages and applies send results to the last list item and its stored row. If the
 * timer fires first, it marks that item failed. The static nCurrSending flag allows one send in
 * flight, and failed items can be resent or deleted through handler2 messages 10 and 11.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.data.Const;
import com.renvora.data2.HeartData;
import com.renvora.data2.MsgDataDao;
import com.renvora.data2.SendMessageData;
import com.renvora.net.HttpConnection;
import com.renvora.net.SocketService;
import com.renvora.plat.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class JsMsgActivity extends Activity {

    /**
     * Static, so it is shared by every instance of the screen. It is set to 1 while a send awaits
     * its result and reset to 0 by a "msgret" broadcast or by the timeout task.
     */
    public static int nCurrSending = 0;

    /**
     * Renders questionItems as chat rows. The did, dname, dpname and photo fields are not read by
     * the shown code.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public ArrayList<QuestionItem> questionItems = new ArrayList<QuestionItem>();
        public String did = "";
        public String dname = "";
        public String dpname = "";
        public String photo = "";

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return questionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return questionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every row instead of reusing convertView, so each row
            // always gets the layout its own mode needs.
            View view;
            final QuestionItem item = questionItems.get(position);

            // Mode "1" marks an incoming message and uses chat_from_item. Any other mode is drawn
            // as outgoing.
            if (item.mode.equals("1")) {
                view = inflater.inflate(com.renvora.huaiyinfy_gz.R.layout.chat_from_item, null);
            } else {
                view = inflater.inflate(com.renvora.huaiyinfy_gz.R.layout.chat_to_item, null);

                // Status "0" (sending) and "1" (done) leave the outgoing row plain. Only "2"
                // (failed) gets the long-press resend/delete dialog.
                if (item.status.equals("0")) {
                } else if (item.status.equals("2")) {
                    TextView myContent = (TextView) view.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_content);

                    myContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {

                            Dialog alertDialog = new AlertDialog.Builder(JsMsgActivity.this)
                                    .setTitle("提示")
                                    .setMessage(
                                            "信息发送失败，可以重新发送或删除！")
                                    .setPositiveButton("重发",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // The row position captured when the view was bound
                                                    // travels in arg1, so handler2 acts on that index in
                                                    // questionItems.
                                                    Message sendMsg = new Message();
                                                    sendMsg.arg1 = position;
                                                    sendMsg.what = 10;
                                                    handler2.sendMessage(sendMsg);
                                                }
                                            })
                                    .setNegativeButton("删除",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    Message sendMsg = new Message();
                                                    sendMsg.arg1 = position;
                                                    sendMsg.what = 11;
                                                    handler2.sendMessage(sendMsg);
                                                }
                                            }).create();

                            alertDialog.show();

                            // Returning false leaves the long click unconsumed, so other
                            // long-click handling on the view may still run.
                            return false;
                        }
                    });
                } else if (item.status.equals("1")) {

                }
            }
            TextView timeTextView = (TextView) view.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_time);
            TextView contentTextView = (TextView) view.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_content);
            ImageView userImageView = (ImageView) view.findViewById(com.renvora.huaiyinfy_gz.R.id.iv_user_image);
            // Only category "1" items, created in this session by sending or receiving, show the
            // activity's bitmap. History rows built in onCreate use "0" and get no image.
            if (item.category.equals("1")) {
                userImageView.setImageBitmap(bitmap);
            } else {
                userImageView.setImageBitmap(null);
            }
            timeTextView.setText(item.ct);
            contentTextView.setText(item.content);

            return view;
        }
    }

    /**
     * Plain row record whose fields are string codes. For mode, "1" means incoming and "0"
     * outgoing. For status, "0" means sending, "1" done and "2" failed. The ct field is the
     * display time and also the key for MsgDataDao status updates and deletes.
     */
    class QuestionItem {
        public String content;
        public String mode;
        public String category;
        public String ct;
        public String status;
    }

    private String qid = "";
    private String type = "";
    private String state = "";
    private String depart01 = "";
    private String depart02 = "";
    private String doctorid = "";
    private LinearLayout questiondetail_llFocus;
    private Button questiondetail_btnAsk;
    private Button questiondetail_btnSound;
    private Button questiondetail_btnPicture;
    private ListView questiondetail_lvQuestionBody;
    private TextView apptitle;
    private EditText questiondetail_etContent;
    private MyAdapter myAdapter;
    private boolean threelines = false;
    private String content = "";
    private String sufferid = "";
    private RefreshReceiver refreshRev;
    private Bitmap bitmap = null;
    private ProgressDialog progressDialog;
    private Timer myTimer = null;
    private boolean commit = false;
    InputMethodManager input = null;

    public void showAnimation(View mView) {
        mView.setVisibility(View.VISIBLE);
        float centerX = mView.getWidth() / 2.0f;
        float centerY = mView.getHeight() / 2.0f;

        // Spins from 0 to 360 degrees every 500 ms, repeating without end. The pivot is the
        // absolute point (25, 25) in pixels.
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, +360f, 25, 25);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        mView.startAnimation(rotateAnimation);
    }

    /**
     * Each call creates a new Timer and replaces the reference, so a later msgret cancels only the
     * most recent one.
     */
    private void StartTimer() {
        myTimer = new Timer();

        // Marks the last message as failed if no reply arrives in time
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's own thread and assumes the last list item is the message
                // just sent. It changes only data, then posts what 3 so handler2 refreshes the
                // list on the main thread.
                int nLastPos = myAdapter.questionItems.size() - 1;
                myAdapter.questionItems.get(nLastPos).status = "2";

                QuestionItem subData = myAdapter.questionItems.get(nLastPos);
                MsgDataDao submsgdao = new MsgDataDao();
                // The stored row is matched by ct, the time string the item was created with.
                submsgdao.ct = subData.ct;
                submsgdao.strStatus = "2";
                submsgdao.UpdateMsgStatus(submsgdao);
                nCurrSending = 0;
                handler2.sendEmptyMessage(3);
            }

        };

        // Fires once after 15000 ms unless a msgret broadcast cancels the timer first.
        myTimer.schedule(task, 15000);
    }

    public void HideImage(View mView) {
        mView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);

        // The no-title feature has to be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_questiondetail);

        apptitle = (TextView) findViewById(com.renvora.huaiyinfy_gz.R.id.apptitle);
        apptitle.setText("在线问答");

        input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        qid = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        state = intent.getStringExtra("state");
        depart01 = intent.getStringExtra("depart01");
        depart02 = intent.getStringExtra("depart02");
        doctorid = intent.getStringExtra("doctorid");

        questiondetail_llFocus = (LinearLayout) findViewById(R.id.questiondetail_llFocus);
        questiondetail_lvQuestionBody = (ListView) findViewById(R.id.questiondetail_lvQuestionBody);
        questiondetail_etContent = (EditText) findViewById(R.id.questiondetail_etContent);
        questiondetail_btnAsk = (Button) findViewById(R.id.questiondetail_btnAsk);


        questiondetail_btnSound = (Button) findViewById(R.id.questiondetail_btnSound);
        questiondetail_btnPicture = (Button) findViewById(R.id.questiondetail_btnPicture);

        questiondetail_etContent.setVisibility(View.VISIBLE);
        // While focused, the input grows to three lines and the send button shows. On losing
        // focus, both revert.
        questiondetail_etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    questiondetail_etContent.setLines(3);
                    threelines = true;
                    questiondetail_btnAsk.setVisibility(View.VISIBLE);
                } else {
                    questiondetail_etContent.setLines(1);
                    threelines = false;
                    questiondetail_btnAsk.setVisibility(View.GONE);
                }
            }
        });

        myAdapter = new MyAdapter(this);
        MsgDataDao msgdata = new MsgDataDao();
        msgdata.GetAllMsgList();
        // With no stored history, a fixed welcome row with mode "1" and status "1" is shown as an
        // incoming message. It is not saved.
        if (msgdata.msgList.size() == 0) {
            QuestionItem item = new QuestionItem();
            item.content = "欢迎使用咨询，您咨询的问题会及时达到发送到手机";
            item.category = "0";
            item.mode = "1";
            item.ct = "2013-8-15 10:13";
            item.status = "1";
            myAdapter.questionItems.add(item);
        } else {
            for (int i = 0; i < msgdata.msgList.size(); ++i) {
                MsgDataDao submsg = msgdata.msgList.get(i);
                QuestionItem item = new QuestionItem();
                item.content = submsg.strmsgContent;
                item.category = "0";
                item.mode = submsg.strMsgFromTo;
                item.ct = submsg.ct;
                // Rows stored without a status are shown as done ("1").
                if (submsg.strStatus == null) {
                    item.status = "1";
                } else
                    item.status = submsg.strStatus;
                myAdapter.questionItems.add(item);
            }
        }
        questiondetail_lvQuestionBody.setAdapter(myAdapter);
        questiondetail_btnAsk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is emptied whether or not the text is sent below.
                content = questiondetail_etContent.getText().toString();
                questiondetail_etContent.setText("");
                if (nCurrSending == 1) {
                    Toast.makeText(JsMsgActivity.this, "正在发送，请稍等！", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (content.length() > 0) {
                        // The flag is raised before sending, so a second tap is refused until
                        // msgret or the timeout resets it.
                        nCurrSending = 1;
                        SendMessageFunc(content);
                    } else {
                        Toast.makeText(JsMsgActivity.this, "请填写内容！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Registered last because onReceive uses myAdapter, which must exist by then.
        RegisterRev();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        // If more than 30000 ms have passed since SocketService.LastSendDataTime, a heartbeat
        // packet is sent through the same broadcast. For example, a last send 40000 ms ago gives
        // 40000 > 30000, so a heartbeat goes out.
        Date nowDate = new Date();
        long nCurrTime = nowDate.getTime();
        if ((nCurrTime - SocketService.LastSendDataTime) > 30000) {
            HeartData heartData = new HeartData();
            String senddata = heartData.PacketData();
            SendMesssage(senddata);
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Result code 11 is reported to the caller only when commit is true.
        if (commit) {
            setResult(11);
        }
        finish();
    }

    private String getCurrentTime() {
        Date date = new Date();
        // The formatted time has second precision. It becomes the item's ct, which later DAO
        // updates and deletes use to find the row.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * The order is: show the item, build the packet, store the row with status "0", broadcast,
     * then start the timeout. With no network, only a toast is shown and nothing is added.
     */
    private void SendMessageFunc(String strContent) {
        if (HttpConnection.isNetworkAvailable(this)) {
            QuestionItem item = new QuestionItem();
            item.content = strContent;
            item.category = "1";
            item.mode = "0"; // 发送消息
            item.status = "0";
            item.ct = getCurrentTime();
            myAdapter.questionItems.add(item);
            myAdapter.notifyDataSetChanged();

            SendMessageData sendMessageData = new SendMessageData();
            sendMessageData.strUserId = Const.strUserID;
            // The recipient is Const.strZhuanGuanYuanId, and the sender is Const.strUserID.
            sendMessageData.strToUserId = Const.strZhuanGuanYuanId;
            sendMessageData.strContent = strContent;
            String strSend = sendMessageData.PacketData();
            MsgDataDao msgDataDao = new MsgDataDao();
            msgDataDao.strmsgContent = strContent;
            msgDataDao.strMsgFromTo = "0";
            msgDataDao.strShuigId = Const.strUserID;
            msgDataDao.ct = item.ct;
            msgDataDao.strStatus = "0";
            // The row is stored before the packet goes out, so a fast msgret or timeout can
            // already find it by ct.
            msgDataDao.InsertMsg(msgDataDao);
            SendMesssage(strSend);
            StartTimer();
        } else {
            Toast.makeText(this, "网络不通，请正确配置网络！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts the packet in the "sendmsg" extra for whatever component listens for this action.
     * Nothing here waits, and the outcome is handled when a "msgret" broadcast arrives.
     */
    public void SendMesssage(String strSendContent) {
        Intent myIntent = new Intent("com.guoshui.sendmessage");
        myIntent.putExtra("sendmsg", strSendContent);
        sendBroadcast(myIntent);
    }

    private void InitData() {
        // Message 1 is queued from the calling thread before the worker thread starts, so the
        // progress dialog exists before message 2 refreshes the list and dismisses it.
        handler2.sendEmptyMessage(1);
        new Thread() {
            @Override
            public void run() {
                handler2.sendEmptyMessage(2);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnRegisterRev();
    }

    /**
     * Listens only for the "cwdt_message_refresh_data" action, registered through
     * Tools.registerLocalReceiver.
     */
    private void RegisterRev() {
        refreshRev = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cwdt_message_refresh_data");
        Tools.registerLocalReceiver(this, refreshRev, filter);
    }

    private void UnRegisterRev() {
        // The null check keeps onDestroy from passing a receiver that was never created.
        if (refreshRev != null) {
            unregisterReceiver(refreshRev);
        }
    }

    /**
     * Handles two kinds of broadcast by the "type" extra: "revmsg" carries an incoming message,
     * and "msgret" carries the result of the pending send.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Bundle myBundle = arg1.getExtras();
            if (myBundle != null) {
                String strType = myBundle.getString("type");
                if (strType.equals("revmsg")) {
                    String strContent = arg1.getExtras().getString("content");
                    // The incoming message is appended as an incoming row with status "1" and the
                    // current time. This branch does not store it.
                    QuestionItem item = new QuestionItem();
                    item.content = strContent;
                    item.category = "1";
                    item.mode = "1";
                    item.status = "1";
                    item.ct = getCurrentTime();
                    myAdapter.questionItems.add(item);
                    myAdapter.notifyDataSetChanged();
                } else if (strType.equals("msgret")) {
                    // Any msgret ends the in-flight send, whatever its status.
                    nCurrSending = 0;
                    // 发送成功（OK），否则发送失败
                    String strStatus = "OK".equals(arg1.getStringExtra("msgstatus")) ? "1" : "2";
                    // The result is applied to the last list item, taken to be the message that
                    // SendMessageFunc appended.
                    int nLastPos = myAdapter.questionItems.size() - 1;
                    myAdapter.questionItems.get(nLastPos).status = strStatus;

                    QuestionItem subData = myAdapter.questionItems.get(nLastPos);
                    MsgDataDao submsgdao = new MsgDataDao();
                    submsgdao.ct = subData.ct;
                    submsgdao.strStatus = strStatus;
                    submsgdao.UpdateMsgStatus(submsgdao);
                    myAdapter.notifyDataSetChanged();
                    // Cancelling stops the 15-second task from later overwriting this result with
                    // failed.
                    if (myTimer != null) {
                        myTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * Created with the activity on the main thread, so its cases run there and may touch views.
     * Cases 3 and 4 only redraw the list.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog = ProgressDialog.show(JsMsgActivity.this, "请稍等片刻",
                            "正在获取信息......", true);
                    progressDialog.setCancelable(false);
                    break;
                case 2:
                    myAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                    break;
                case 3:
                    myAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    myAdapter.notifyDataSetChanged();
                    break;
                case 10: {
                    // Resending obeys the same one-in-flight rule as the send button.
                    if (nCurrSending == 1) {
                        Toast.makeText(JsMsgActivity.this, "正在发送，请稍等！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    nCurrSending = 1;
                    int nIndex = msg.arg1;
                    // 重发
                    QuestionItem subData = myAdapter.questionItems.get(nIndex);
                    MsgDataDao submsgdao = new MsgDataDao();
                    submsgdao.ct = subData.ct;
                    submsgdao.DeleteMsgRecord(submsgdao);
                    myAdapter.questionItems.remove(nIndex);
                    myAdapter.notifyDataSetChanged();
                    SendMessageFunc(subData.content);
                }

                break;
                case 11: {
                    // Deleting removes both the stored record, matched by ct, and the list row at
                    // the given index.
                    int nIndex = msg.arg1;
                    // 删除
                    QuestionItem subData = myAdapter.questionItems.get(nIndex);
                    MsgDataDao submsgdao = new MsgDataDao();
                    submsgdao.ct = subData.ct;
                    submsgdao.DeleteMsgRecord(submsgdao);
                    myAdapter.questionItems.remove(nIndex);
                    myAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };

}
