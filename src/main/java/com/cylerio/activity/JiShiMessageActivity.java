/*
 * Runs a chat-style message screen with one counterpart, whose id comes in as the revid extra and
 * is kept in the static strClientid. Messages are fetched through sgGetMsgDetailJson and posted
 * through sgPostMessageDetailJson. Each request gets a Handler as its dataHandler, and that
 * Handler turns the results into QuestionItem rows in MyAdapter's list. A fetch is started on
 * create, after each send, on each tick of a limited 20-second timer, and on each broadcast with
 * the action cwdt_aactivity_refresh_data. onDestroy cancels the timer and unregisters the receiver
 * that onCreate set up.
 */
package com.cylerio.activity;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.cylerio.json.sgGetMsgDetailJson;
import com.cylerio.json.sgPostMessageDetailJson;
import com.cylerio.json.singleOneMessageData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class JiShiMessageActivity extends Activity
{

	private MyAdapter flaAdapter;
	private EditText questiondetail_etContent;
	private Button questiondetail_btnAsk;
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it; it is null when the
	 * revid extra is missing.
	 */
	public static String strClientid = "";

	private LinearLayout questiondetail_llFocus;

	private ListView questiondetail_lvQuestionBody;
	private TextView apptitle;
	private ProgressDialog progressdialog;
	private String strHeadType = "";
	/**
	 * True while the input box is expanded; onBackPressed reads it to collapse the box instead of
	 * finishing.
	 */
	private boolean threelines = false;

	private Bitmap bitmap = null;
	private boolean commit = false;
	private MyAdapter myAdapter;

	InputMethodManager input = null;
	private String strCurrentPage = "1";

	private boolean isRefresh = false;
	private Timer myTimer;

	private RefreshNewMsgReceiver refreshRev;

	/**
	 * Counts the timer fetches done so far; TimerGetData resets it to zero.
	 */
	private int nTimerCount = 0;

	/**
	 * Timer tasks run on the Timer's own background thread, so getMyPredoList is called off the
	 * main thread. Results still reach getlistHandler, which was created on the main thread in a
	 * field initializer and so is bound to the main looper.
	 */
	public void TimerGetData() {
		nTimerCount = 0;
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Worked trace: ticks fire at 20 s, 40 s and so on; counts 0 through 10 each
				// trigger a fetch, which gives 11 fetches with the last one at 220 s. At 240 s the
				// count is 11, so the timer cancels itself.
				if (nTimerCount > 10)
					myTimer.cancel();
				else {
					getMyPredoList("0");
					nTimerCount++;
				}

			}
		}, 20000, 20000);
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questiondetail);
		apptitle = (TextView) findViewById(com.renvora.huaiyinfy_gz.R.id.apptitle);

		input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		strClientid = getIntent().getStringExtra("revid");
		apptitle.setText("问题咨询");

		questiondetail_llFocus = (LinearLayout) this.findViewById(R.id.questiondetail_llFocus);
		questiondetail_lvQuestionBody = (ListView) this.findViewById(R.id.questiondetail_lvQuestionBody);
		questiondetail_etContent = (EditText) this.findViewById(R.id.questiondetail_etContent);
		questiondetail_btnAsk = (Button) this.findViewById(R.id.questiondetail_btnAsk);
		questiondetail_etContent.setVisibility(View.VISIBLE);

		// Gaining focus expands the box to three lines and shows the send button; losing focus
		// collapses it and hides the button again.
		questiondetail_etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
		questiondetail_lvQuestionBody.setAdapter(myAdapter);

		questiondetail_btnAsk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = questiondetail_etContent.getText().toString();
				SendAndSaveMsg(content);
			}
		});

		prevButtonInit();
		// The first load passes type "1", while every later refresh passes "0"; the value is
		// forwarded unchanged as strType.
		getMyPredoList("1");

		// This runs right after the asynchronous fetch has started, so it sees only the rows the
		// adapter holds at this moment.
		questionScrollTobottom();
		TimerGetData();

		RegisterRev();

	}

	private void prevButtonInit() {
		Button btn_quxiaobutton = (Button) this.findViewById(com.renvora.huaiyinfy_gz.R.id.quxiaobutton);
		btn_quxiaobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_left_btn_drawable));
		btn_quxiaobutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_quxiaobutton.setVisibility(View.VISIBLE);
	}

	public void LoadMsgListByClientId() {

	}

	@SuppressWarnings("deprecation")
	private void getMyPredoList(String strType) {
		sgGetMsgDetailJson gfl = new sgGetMsgDetailJson();
		gfl.faguan_id = strClientid;
		gfl.strType = strType;
		gfl.currentPage = strCurrentPage;
		gfl.dataHandler = getlistHandler;
		gfl.RunDataAsync();
	}

	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Also closes the progress dialog that SendMesssage opened, because a fetch reply can
			// arrive before the send reply.
			if (progressdialog != null) {
				progressdialog.dismiss();
				progressdialog = null;
			}
			@SuppressWarnings("unchecked")
			ArrayList<singleOneMessageData> tmpdataArrayList = new ArrayList<singleOneMessageData>();
			// arg1 0 means obj carries the parsed list, and its rows are appended after the
			// existing ones without clearing the list first; any other arg1 only shows the failure
			// toast.
			if (msg.arg1 == 0) {
				tmpdataArrayList = (ArrayList<singleOneMessageData>) msg.obj;

				for (int i = 0; i < tmpdataArrayList.size(); i++) {

					singleOneMessageData inOne = tmpdataArrayList.get(i);

					QuestionItem item = new QuestionItem();
					item.content = inOne.msg_content;
					// Worked example: direct "1" gives category "1", the other party's bubble;
					// "0", "2" or any other value gives "0", the own-side bubble.
					if (inOne.direct.equals("1"))
						item.category = "1";
					else
						item.category = "0";
					item.mode = "1";
					item.ct = inOne.ct;
					// Status "1" makes getView hide both the sending and the failed indicators for
					// these rows.
					item.status = "1";
					myAdapter.questionItems.add(item);

				}
				myAdapter.notifyDataSetChanged();
			} else {
				Tools.ShowToast(JiShiMessageActivity.this, "数据获取不成功!");
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void SendMesssage(String strContent) {
		// The dialog is modal and indeterminate, and it stays open until getsendHandler or
		// getlistHandler dismisses it and sets the field to null.
		progressdialog = ProgressDialog.show(JiShiMessageActivity.this, "稍等片刻", "正在处理数据.......", true);
		sgPostMessageDetailJson gfl = new sgPostMessageDetailJson();
		gfl.fayuan_id = strClientid;
		gfl.msg_content = strContent;
		gfl.currentPage = strCurrentPage;
		gfl.dataHandler = getsendHandler;
		gfl.RunDataAsync();
	}

	public static int nCurrSending = 0;
	private Handler getsendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressdialog != null) {
				progressdialog.dismiss();
				progressdialog = null;
			}

			// On success the own-side row is built from whatever the input box holds when the
			// reply arrives, not from the string that was sent; the box is then cleared. arg1 1
			// shows the failure toast, and other values do nothing.
			if (msg.arg1 == 0) {
				QuestionItem item = new QuestionItem();

				item.content = questiondetail_etContent.getText().toString();
				item.category = "0";
				item.mode = "1";
				item.status = "1";
				item.ct = Tools.getCurrDateStr();
				myAdapter.questionItems.add(item);
				myAdapter.notifyDataSetChanged();
				questiondetail_etContent.setText("");

			} else if (msg.arg1 == 1) {
				Tools.ShowToast(JiShiMessageActivity.this, "数据发送失败");

			}

		}
	};

	/**
	 * Both requests start immediately, and the fetch does not wait for the post to finish; only
	 * exceptions thrown while starting them are caught, and these are dropped.
	 */
	private void SendAndSaveMsg(String strContent) {
		try {
			SendMesssage(strContent);
			getMyPredoList("0");
		} catch (Exception ex) {

		}
	}

	@Override
	public void onBackPressed() {
		// The first back press while the box is expanded only collapses it; the next press
		// finishes the activity.
		if (threelines) {
			questiondetail_etContent.setLines(1);
			threelines = false;
			questiondetail_btnAsk.setVisibility(View.GONE);
			// Moving focus to the layout takes it away from the EditText, so the box does not stay
			// focused while collapsed.
			questiondetail_llFocus.requestFocus();// 取消edittext焦点
		} else {
			if (commit) {
				setResult(11);
			}
			finish();
		}
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Worked example: request 10 finishing with any result other than 10 closes this screen.
		// Request 20 with result 20 hides both the input and the send button, which leaves the
		// conversation read-only.
		if (requestCode == 10) {
			if (resultCode != 10) {
				finish();
			}
		} else if (requestCode == 20 && resultCode == 20) {
			questiondetail_etContent.setVisibility(View.GONE);
			questiondetail_btnAsk.setVisibility(View.GONE);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void questionScrollTobottom() {
		// With an empty adapter the count is 0, so the selection requested is -1.
		questiondetail_lvQuestionBody.setSelection(questiondetail_lvQuestionBody.getAdapter().getCount() - 1);
	}

	class MyAdapter extends BaseAdapter
	{
		public String did = "";
		public String dpname = "";
		public String dname = "";
		public String photo = "";
		public ArrayList<QuestionItem> questionItems;
		private LayoutInflater inflater;

		public MyAdapter(Context context)
		{
			questionItems = new ArrayList<JiShiMessageActivity.QuestionItem>();
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return questionItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return questionItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Inflates a new row on every call rather than reusing convertView. Category "1" uses
		 * chat_from_item; every other category uses chat_to_item, and its status selects the
		 * indicators: "0" shows sendstatuses, "2" shows sendfailes and adds the long-press dialog,
		 * and "1" hides both.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			String strStatus;
			TextView myContent = null;

			QuestionItem item = questionItems.get(position);
			strStatus = item.status;// 0发送中1已发送2发送失败
			if (item.category.equals("1")) {// 0自己1对方
				convertView = inflater.inflate(com.renvora.huaiyinfy_gz.R.layout.chat_from_item, null);

			} else {
				convertView = inflater.inflate(com.renvora.huaiyinfy_gz.R.layout.chat_to_item, null);
				if (strStatus.equals("0")) {
					TextView tv1 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendfailes);
					TextView tv2 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendstatuses);
					tv2.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.GONE);

				}

				else if (strStatus.equals("2")) {
					TextView tv1 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendfailes);
					TextView tv2 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendstatuses);
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.VISIBLE);
					myContent = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_content);

					// The dialog's two buttons post what 10 or 11 to handler2, with the row
					// position in arg1; because position is final, the listener keeps the index of
					// the row it was built for.
					myContent.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Dialog alertDialog = new AlertDialog.Builder(JiShiMessageActivity.this).setTitle("提示").setMessage("信息发送失败，可以重新发送或删除！")
									.setPositiveButton("重发", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Message sendMsg = new Message();
											sendMsg.arg1 = position;
											sendMsg.what = 10;
											handler2.sendMessage(sendMsg);
										}
									}).setNegativeButton("删除", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Message sendMsg = new Message();
											sendMsg.arg1 = position;
											sendMsg.what = 11;
											handler2.sendMessage(sendMsg);
										}
									}).create();
							alertDialog.show();
							return false;
						}
					});

				}// 信息发送失败
				else if (strStatus.equals("1")) {
					TextView tv1 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendfailes);
					TextView tv2 = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.sendstatuses);
					tv2.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);

				}// 信息已发送

			}

			// Both row layouts must contain tv_time and tv_content, because these lookups run for
			// both categories.
			TextView tv_time = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_time);
			TextView tv_content = (TextView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.tv_content);
			ImageView iv_user_image = (ImageView) convertView.findViewById(com.renvora.huaiyinfy_gz.R.id.iv_user_image);
			tv_time.setText(item.ct);
			tv_content.setText(item.content);

			return convertView;
		}
	}

	private Handler handler2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Cases 10 and 11 both remove the item at index arg1 and refresh the list; cases 2, 3
			// and 4 only refresh it.
			switch (msg.what)
			{
			case 4:
				myAdapter.notifyDataSetChanged();
				break;
			case 10:// 失败点击重发
				int nIndex = msg.arg1;
				QuestionItem item = myAdapter.questionItems.get(nIndex);
				myAdapter.questionItems.remove(nIndex);
				myAdapter.notifyDataSetChanged();
				break;
			case 11:// 失败点击删除
				nIndex = msg.arg1;
				item = myAdapter.questionItems.get(nIndex);
				myAdapter.questionItems.remove(nIndex);
				myAdapter.notifyDataSetChanged();
				break;
			case 3:
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * All fields are strings: category is "0" for own and "1" for the other side, and status is
	 * "0", "1" or "2" as getView reads them.
	 */
	class QuestionItem {
		public String category;
		public String mode;
		public String content;
		public String ct;
		public String status;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any further timer fetches once the activity is gone; myTimer was set in
		// onCreate through TimerGetData.
		myTimer.cancel();
		UnRegisterRev();
	}

	private void RegisterRev() {
		refreshRev = new RefreshNewMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cwdt_aactivity_refresh_data");
		registerReceiver(refreshRev, filter);
	}

	private void UnRegisterRev() {
		// The null check covers the case where RegisterRev never ran.
		if (refreshRev != null)
			unregisterReceiver(refreshRev);
	}

	/**
	 * Ignores the broadcast's extras and starts one refresh fetch of type "0" for the current
	 * strClientid.
	 */
	public class RefreshNewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle data = intent.getExtras();
			getMyPredoList("0");
		}

	}

}
