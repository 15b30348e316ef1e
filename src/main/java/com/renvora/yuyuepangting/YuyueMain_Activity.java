/*
 * Shows the details of one court session passed in through Intent extras, counts down to its
 * start, and lets the user request an audit seat. onCreate copies the extras into fields and fills
 * the header and detail views. It then starts a background thread that posts a Message every
 * second to handler, which redraws the countdown from setTime, and wires up the booking button. A
 * click on that button either shows the closed notice, when the last countdown text is the closed
 * message, or shows a progress dialog and runs getapplicant on a worker thread, whose result
 * arrives in getapplicantHandler. onDestroy stops the ticker by setting timerStopped and clearing
 * queued messages.
 */
package com.renvora.yuyuepangting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预约详情
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class YuyueMain_Activity extends Activity{
	
	// Progress dialog shown while a booking request runs; it is created on each booking click and
	// dismissed by getapplicantHandler when the result arrives.
	private ProgressDialog dialog;
	/*
	 * 定义获取的变量
	 */
	private String Audit_Id,Audit_No,
	anhao,anyou,gengduo,kaitingshijian,shenpanzhang,AllAuditSeats,BookingAuditSeats,
	SurplusAuditSeats,person_id,SessionalAdress;
	
	private String user_name;
	private String user_id;
	private String user_birthday;
	private String user_sex;
	
	private TextView TVtimeView;
	// Last text produced by setTime, which the booking button checks; before the first tick, about
	// one second after onCreate, it is empty and booking is not blocked.
	String numberTime = ""; 
	// Set on the UI thread in onDestroy and read by the ticker thread, so volatile makes the
	// change visible to that loop.
	private volatile boolean timerStopped = false;
	
	private SimpleDateFormat startformat = new SimpleDateFormat();
	private SimpleDateFormat systemformat;
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_centent_activity);
		Intent intent = getIntent();
		// Each key read here matches a putExtra call in Yuyue_List_Activity.ItemClickEvent.
		anhao = intent.getExtras().getString("CaseNo");
		anyou = intent.getExtras().getString("CaseAction");
		kaitingshijian = intent.getExtras().getString("SessionalTime");
		shenpanzhang = intent.getExtras().getString("PresidingJudge");
		gengduo = intent.getExtras().getString("PresidingJudge");
		SessionalAdress = intent.getExtras().getString("SessionalAdress");
		AllAuditSeats = intent.getExtras().getString("AllAuditSeats");
		BookingAuditSeats = intent.getExtras().getString("BookingAuditSeats");
		SurplusAuditSeats = intent.getExtras().getString("SurplusAuditSeats");
		person_id = intent.getExtras().getString("person_id");
		Audit_Id = intent.getExtras().getString("Audit_Id");
		Audit_No = intent.getExtras().getString("Audit_No");
		
		TVtimeView = (TextView) findViewById(R.id.m_audit_timeview);
		
		// kaitingshijian must follow this slash-separated date and 24-hour time pattern, or
		// timeData throws ParseException.
		startformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		systemformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss");//系统时间
		
		
		topView();
		cententData();
		
		/**
		 * 时间类的 线程
		 */
		new Thread(){
			public void run() {
				// The loop checks both flags before each one-second sleep; each pass posts an
				// empty Message whose only job is to make handler refresh the countdown on the UI
				// thread.
				while(!isFinishing() && !timerStopped){
					try {
						sleep(1000);				
						Message message = new Message(); //得到Message对象
						handler.sendMessage(message);					
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			}.start();			
		qupiao();
	}
	
	/**
	 * 消息提示窗口封装
	 * @param str
	 */
	public void showWindow(String str) {
		AlertDialog alterDialog = new AlertDialog.Builder(YuyueMain_Activity.this)
		.setTitle("小提示")
		.setMessage(str).
		setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}	
	
	/**
	 * 取票的按钮
	 */
	public void qupiao(){
		Button butijiao = (Button) findViewById(R.id.m_audit_tijiaozuoweihao);
		butijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches only when the latest tick of setTime produced the closed message, that
				// is, when the start is 12 hours or less away or has already passed.
				if(numberTime == "已经开庭，无法预约！"){
					showWindow("抱歉，已开庭无法预约！");
				}else{
					// The indeterminate dialog stays up until getapplicantHandler dismisses it.
					dialog=ProgressDialog.show(YuyueMain_Activity.this, "", "正在分配座位号中...", true);
					getinformationdata();
				}
			}
		});
	}
	
	public void sendtijiao(){
		
		
	}
	
	
	/**
	 * 头部的处理
	 */
	public void topView(){
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("开庭详情");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 填入数据
	 */
	public void cententData(){
 		TextView TVanhao = (TextView) findViewById(R.id.anhao);
 		TextView TVanyou = (TextView) findViewById(R.id.anyou);
 		TextView TVkaitingshijian = (TextView) findViewById(R.id.kaitingshijian);
 		TextView TVshenpanzhang = (TextView) findViewById(R.id.shenpanzhang);
 		TextView TVanjianxiangqing = (TextView) findViewById(R.id.anjianxiangqing);
		TVanhao.setText(anhao);
		TVanyou.setText(anyou);
		TVkaitingshijian.setText(kaitingshijian);
		TVshenpanzhang.setText(shenpanzhang);
		TVanjianxiangqing.setText(
				"\n开庭地点："+SessionalAdress+
				"\n旁听席位总数："+AllAuditSeats+
				"\n已预约席位数："+BookingAuditSeats+
				"\n剩余席位数："+SurplusAuditSeats);
	}
	
	/**
	 * 时间的处理
	 * @return
	 * @throws ParseException 
	 */
	public Long timeData() throws ParseException{
		
		Calendar calendar = Calendar.getInstance();

		// Milliseconds until the session starts: positive while it is in the future, negative once
		// the start time has passed.
		long startTime =  startformat.parse(kaitingshijian).getTime(); 
		
		long systemTime = calendar.getTimeInMillis();   
		
		long endTime =  startTime - systemTime;
		
		return endTime;
	}
	
	public String setTime(){
		long second,minute,hour;
		int day;
		try {
			// timeData may throw ParseException here, which skips all the arithmetic below and
			// leaves numberTime unchanged.
			second = timeData()/1000;//总秒数
			minute = second / 60;//总分钟数
			hour = minute / 60;//总小时数
			day = (int) (hour / 24);//天数
			
			// Removing whole days leaves hour in 0..23, and the next lines reduce minute and
			// second to remainders the same way. For 90,061,000 ms: second 90061, minute 1501,
			// hour 25, day 1, then hour 1, minute 1, second 1, giving 1天 1时 1分 1秒.
			hour = hour - (day*24);
			
			minute = minute - (day*24)*60 - hour*60;
			
			second = second - (day*24)*60*60 - hour*60*60 - minute * 60;
			
			if(day > 0){
				numberTime = day+ "天 "+ hour +"时 "+ minute +"分 "+ second +"秒";
			}else if(day <= 0){
				// With less than a day left, 12 hours or less yields the closed message, including
				// any negative value after the start. From 13 to 23 hours the countdown is still
				// shown, with day 0.
				if(hour <= 12){
					numberTime = "已经开庭，无法预约！";//开庭大于12小时就可以进行预约
				}else{
					numberTime = day+ "天 "+ hour +"时 "+ minute +"分 "+ second +"秒";
				}
			}
		} catch (ParseException e) {
			// On a parse failure numberTime keeps its previous text, so the view shows the last
			// good value.
			e.printStackTrace();
		}
		
		return numberTime;
	}
	
	private Handler handler = new Handler()	{
		
		public void handleMessage(Message msg){
			// Runs on the UI thread, so the view can be updated here.
			TVtimeView.setText(setTime());
		}
	};
	
	private Handler getapplicantHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<String> tmpdata = new ArrayList<String>();
			tmpdata = (ArrayList<String>) msg.obj;
			// The dialog is dismissed before the result is checked, so it closes on success and
			// failure alike.
			dialog.dismiss();
			
			int nId = msg.arg1;
			// When arg1 is 0 the first list element is a status code: 1 booked, 2 no seats left, 3
			// already holding a ticket, 4 storage failed, and any other code shows nothing. Any
			// nonzero arg1 reports a submission failure.
			if (nId == 0){
				String strData = tmpdata.get(0);
				if(strData.equals("1")){					
					new AlertDialog.Builder(YuyueMain_Activity.this).setTitle("小提示")
					.setMessage("预定成功！请于开庭前半小时到达指定开庭地点，凭借身份证以及本系统内'我的预约信息'入场！  谢谢！").
					setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming the success dialog opens WodeyuyueList and finishes this
							// screen, so Back does not return to the booked session.
							Intent intent = new Intent();
							intent.setClass(YuyueMain_Activity.this, WodeyuyueList.class);
							startActivity(intent);
							finish();//跳转到我的预约信息
						}
					}).show();
				}else if(strData.equals("2")){
					showWindow("抱歉，已经没有了多余座位！");
				}else if(strData.equals("3")){
					showWindow("您已经拥有此场旁听人入场券!");
				}else if(strData.equals("4")){
					showWindow("数据存储失败！");
				}
			}else{
				showWindow("数据提交失败！");
			}
		}
	};
	
	public void getinformationdata(){
		Log.d("getapplicant", "启动获取信息线程");
		new Thread(new Runnable(){
			@Override
			public void run() {
				// getapplicant receives the session ids and the handler to report to; its result
				// reaches getapplicantHandler.
				getapplicant getdata = new getapplicant();
				
				getdata.Audit_Id = Audit_Id;
				getdata.Audit_No = Audit_No;
				getdata.dataHandler = getapplicantHandler;
				
				getdata.RunData();
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		timerStopped = true;
		// Drops any countdown messages already queued, so handler does not touch views after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private static String LogTag = "getapplicant";
	
}
