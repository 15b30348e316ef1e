/*
 * Shows one workflow task and lets the current user accept, save, finish, reject, reassign, review
 * or chase it, depending on how the screen was opened and on the task's workstep. onCreate reads
 * the task from baseBundle and hides or wires controls by launch mode (wodefaqi) and workstep,
 * then initWorkFlowForm fills the fields and installs the step buttons. Status changes go through
 * updateWorkFlowTask, which posts the task's current app_workstep with both remark boxes
 * asynchronously and answers in UpdateTaskToFiveHandler. Reassigning opens a contact picker; its
 * result sends a forward request. On success, postTaskHandler starts a socket upload chain in
 * which each UploadThread reports to uploadHandler, which starts the next attachment index.
 */
package com.renvora.workflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvora.customClock.DeskClockMainActivity;
import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.util.StreamTool;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowbase.WorkFlowAttachesManagerActivity;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;
import com.renvora.plat.workflowbase.forward_workflow_task;
import com.renvora.plat.workflowbase.update_workflow_task;
import com.renvora.plat.workflowdata.singleComponyInfo;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.tongxunlu.TongXunLuMain;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WrokFlowProcessApplicationActivity extends WorkFlowFormActivity {

	public  TextView txt_app_title;//标题
	public  TextView txt_app_content;//内容
	
	public  TextView txt_xiafaren;//下发人
	public  TextView txt_xiafashijian;//下发时间
	public  TextView txt_banjieshijian;//办结时间
	
	public TextView txt_renwuleixing;//任务类型
	public TextView txt_zhuanbanshijian;//转办延时时间,即设定办结时间
	
	public Button bt_fujianchakan;//附件查看
	public Button bt_zancun;
	
	public Button naozhongtixingButton;
	
	public LinearLayout lay_base;//附件区域 目前项目中暂未用到
	
	//附件
	public ArrayList<HashMap<String,String>> fujianarrList = null;
	
	public EditText et_gongzuoxiaojie;//工作小结
	/**
	 * Read from the "wodefaqi" intent extra, default 0; in mode 0 the top button opens the alarm
	 * screen and a workstep-4 task is accepted automatically.
	 */
	public int wodefaqi = 0;//如果值为1 是 '我的调阅'界面; 如果为2,则是我的发起界面的;
	public Button btn_workflow_done ;
	public Button btn_workflow_reject ;
	public Button btn_workflow_reassigned;//转派
	protected single_tcap_application tcap_application;
	/**
	 * Set by the done and review buttons; only UpdateTaskHandler reads it, running
	 * SubmitWorkFlowData once and clearing it.
	 */
	protected boolean isNeedUpdateItemsData = false;
	/**
	 * jieshourenid holds the picked receiver ids joined by commas once onActivityResult has
	 * rewritten the picker's "|" separators.
	 */
	private String jieshourenid = "",jieshouren;
	private String[] jieshou;//接收人姓名
	//notify targets
	private NotifyReceivers notifyReceivers = new NotifyReceivers();	
	private singleTaskItemInfo taskItemInfo = new singleTaskItemInfo();
	/**
	 * Shared with the upload chain: UploadThread and uploadHandler index into this list, and on
	 * request 101 it is swapped for the list stored in hmAttacheDatas under the task item ID.
	 */
	private ArrayList<singleRemoteAttacheData> cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
	private Post_workflow_cuibaninfo pwc;//任务催办
	/**
	 * Copied from tcap_application.ID in onCreate and sent as appid in each upload header.
	 */
	private String taskid="0";
	private UploadThread uploadThread;
	/**
	 * Start index returned by the attachment manager under "xuChuanIndex"; postTaskHandler begins
	 * the upload chain there instead of at 0.
	 */
	private int xuChuanIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_flow_process_application);
		PrepareComponents();
		
		LinearLayout laybottomLayout = (LinearLayout) findViewById(R.id.lay_buttom);

		
		
		this.prepareBaseInfo();
		this.app_title = "工作任务";
		this.SetAppTitle(this.app_title);
		
		this.tcap_application_id = baseBundle.getString(EXT_APPID);
		try {
			tcap_application = (single_tcap_application) this.baseBundle.get(EXT_CURRENT_APPLICATION);
		} catch (Exception e) {
		}
		taskid = tcap_application.ID;
		
		
		this.wodefaqi = this.getIntent().getIntExtra("wodefaqi", 0);
		naozhongtixingButton = (Button) this.getView(R.id.btn_top);
		//如果wodefaqi 为1 ,则是我的调阅界面的任务,显示子任务完成状态并不可修改 
		if(this.wodefaqi == 2 || this.wodefaqi == 1 || (this.wodefaqi == 0 && tcap_application.app_workstep.equals("3"))){ 
			laybottomLayout.setVisibility(View.GONE);
			
			this.et_gongzuoxiaojie = (EditText) this.getView(R.id.txt_gongzuoxiaojie);  //日常工作小结
			this.bt_zancun = (Button) this.getView(R.id.txt_zancun);
			
			this.et_gongzuoxiaojie.setEnabled(false);
			this.et_gongzuoxiaojie.setFocusable(false);
			this.bt_zancun.setVisibility(View.GONE);
			this.bt_zancun.setEnabled(false);
		}
		if(wodefaqi == 0){
			naozhongtixingButton.setVisibility(View.VISIBLE);
			naozhongtixingButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent myIntent = new Intent(WrokFlowProcessApplicationActivity.this, DeskClockMainActivity.class);
					myIntent.putExtra("app_title", tcap_application.app_title);
					myIntent.putExtra("tcap_name", tcap_application.tcap_name);
					startActivity(myIntent);      	
				}
			});
		}else if(wodefaqi == 2 && (tcap_application.app_workstep.equals("4")||tcap_application.app_workstep.equals("5"))){//我的发起
			naozhongtixingButton.setVisibility(View.VISIBLE);
			naozhongtixingButton.setText("催办");
			naozhongtixingButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					pwc = new Post_workflow_cuibaninfo();
					pwc.app_id = tcap_application.ID;
					pwc.app_tcapid = tcap_application.app_tcapid;
					pwc.dataHandler = postcuibanTaskHandler;
					pwc.RunDataAsync();
				}
			});
		}
		naozhongtixingButton.setTextSize(18);
		// finish() does not return from onCreate, so the form setup below still runs after the
		// toast.
		if (this.tcap_application_id == null){
			Tools.ShowToast("请指定待处理任务");
			this.finish();
		}
		
		//设置其它的按钮
		initOptBtns();
		//初始化表单
		initWorkFlowForm();
		//点评功能
		if((tcap_application.app_workstep.equals("0") &&  this.wodefaqi == 2)||this.wodefaqi == 1){//需要点评
			LinearLayout linearLayout_dianping = (LinearLayout)findViewById(R.id.linear_gongzuodianping);
			linearLayout_dianping.setVisibility(View.VISIBLE);
			if(!"".equals(tcap_application.app_retremark1)){
				// A non-empty stored review is shown with the sender's name appended on a new
				// line.
				dianpingEditText.setText(tcap_application.app_retremark1+ " \n- 来自 "+ tcap_application.appusername);//自动点评
			}
			dianpingButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Posting a review also marks the task finished; the review text reaches the
					// server as app_remark1 through updateWorkFlowTask.
					tcap_application.app_workstep = "0";
						isNeedUpdateItemsData = true;
						updateWorkFlowTask();
				}});
			//点评功能
			if(this.wodefaqi == 1){//我的调阅:隐藏点评按钮,点评框只读
				dianpingButton.setVisibility(View.GONE);
				dianpingEditText.setEnabled(false);
				dianpingEditText.setFocusable(false);
				dianpingEditText.setTextColor(Color.BLACK);
			}
		}
		
		
	}
	
	/**
	 * 初始化其它操作按钮
	 */
	protected void initOptBtns(){
		//init trace button
		this.btn_TopRightButton.setVisibility(View.VISIBLE);
		this.btn_TopRightButton.setBackgroundDrawable(null);
		this.btn_TopRightButton.setTextColor(Color.parseColor("#ffffff"));
		this.btn_TopRightButton.setTextSize(18);
		this.btn_TopRightButton.setText("追踪");
		// Opens ReadContentActivity on the server's flow-trace report page, keyed by the task ID
		// in the appid query parameter.
		this.btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent subIntent = new Intent(WrokFlowProcessApplicationActivity.this, ReadContentActivity.class);
				subIntent.putExtra("url",
						"http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/reporthtml/workflowliucheng.aspx?appid="
								+ tcap_application.ID); // 任务的id
				startActivity(subIntent);
				
			}
		});
	}

	
	
	@Override
	protected void initWorkFlowForm() {
		// The review box and button are bound here because onCreate's review branch runs after
		// this method, and updateWorkFlowTask reads dianpingEditText on every post.
		this.dianpingEditText = (EditText)findViewById(R.id.txt_gongzuodianping);
		this.dianpingButton = (Button)findViewById(R.id.gongzuodianping);
		btn_workflow_done = (Button)this.getView(R.id.btn_workflow_done);
		btn_workflow_reject = (Button)this.getView(R.id.btn_workflow_reject);
		btn_workflow_reassigned = (Button)this.getView(R.id.btn_workflow_reassigned);
		
		this.txt_app_title = (TextView)this.getView(R.id.txt_app_title); //标题
		this.txt_app_content = (TextView)this.getView(R.id.txt_app_content);//内容
		
		this.txt_xiafaren = (TextView)this.getView(R.id.txt_xiafaren);//下发人
		this.txt_xiafashijian = (TextView)this.getView(R.id.txt_xiafashijian); //下发时间
		
		this.txt_renwuleixing = (TextView)this.getView(R.id.txt_renwuleixing); //任务类型
		this.txt_zhuanbanshijian = (TextView)this.getView(R.id.txt_zhuanbanshijian);//转办时间
		
		this.txt_banjieshijian = (TextView)this.getView(R.id.txt_banjieshijian);// 办结时间
		
		this.bt_fujianchakan = (Button)this.getView(R.id.txt_fujianchakan);//附件查看
		
		this.et_gongzuoxiaojie = (EditText)this.getView(R.id.txt_gongzuoxiaojie);  //日常工作小结
		this.bt_zancun = (Button)this.getView(R.id.txt_zancun);
		
		lay_scroll = (ScrollView)this.getView(R.id.lay_scroll);  //基本信息滚动框
		lay_scroll.setVisibility(View.GONE);
		//隐藏子项目列表区
		LinearLayout lay_buttom = (LinearLayout) this.getView(R.id.lay_buttom);
		// Two independent checks: the button bar is hidden unless the current user is the task's
		// worktarget, and also whenever app_status is "1".
		if(tcap_application.app_worktarget.equals(Const.curUserInfo.UserId)==false){
			lay_buttom.setVisibility(View.GONE);
		}
		if(tcap_application.app_status.equals("1")){
			lay_buttom.setVisibility(View.GONE);
		}
		
		this.txt_app_content.setText(tcap_application.app_content);//内容
		this.txt_xiafaren.setText(tcap_application.appusername);//下发人
		this.txt_xiafashijian.setText(tcap_application.app_date);//下发时间
		this.txt_renwuleixing.setText(tcap_application.tcap_name);//任务类型
		this.txt_app_title.setText(tcap_application.app_title);//标题
		this.txt_banjieshijian.setText(tcap_application.app_order_date);//办结时间
		// The completion-time row is hidden when the order date equals this literal.
		if(tcap_application.app_order_date.equals("1900/1/1 0:00:00")){
			LinearLayout banjieLayout = (LinearLayout)findViewById(R.id.banjie);
			banjieLayout.setVisibility(View.GONE);
		}
	
		//附件按钮
		bt_fujianchakan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String s ="http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/postnotifyfile.aspx?taskid="
						+tcap_application.ID;
				singleTaskItemInfo st = new singleTaskItemInfo();
				st.ID = tcap_application.ID;
				
				st.item_name =	tcap_application.app_title;
				st.parent = tcap_application.app_tcapid;
				
				singleComponyInfo sc = new singleComponyInfo();
				
				
				Intent myIntent = new Intent(WrokFlowProcessApplicationActivity.this, WorkFlowAttachesManagerActivity.class);
				myIntent.putExtra("EXT_CURRENT_TASKTYPE",st);
				myIntent.putExtra("EXT_CURRENT_COMINFO",sc);
				myIntent.putExtra("EXT_CURRENT_ATTACHES",cAttacheDatas);
				myIntent.putExtra("app_workstep",tcap_application.app_workstep);
				myIntent.putExtra("tcap_application",tcap_application);
				startActivityForResult(myIntent, 101);
			}});
		
		// Save sets the task in progress for the current user; UpdateTaskToFiveHandler keeps the
		// screen open because only workstep 0 or 3 closes it.
		bt_zancun.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				tcap_application.app_workstep = "5";//5 表示执行中
				tcap_application.app_worktarget = Const.curUserInfo.UserId;
		    		updateWorkFlowTask();
			}});
		
		this.et_gongzuoxiaojie.setText(tcap_application.app_retremark);
		
		
		// Integer.valueOf throws NumberFormatException if app_workstep is not numeric.
		int iWorkstep = Integer.valueOf(tcap_application.app_workstep);
		// Auto-accept posts workstep 5 at once, but iWorkstep still holds 4, so the switch below
		// wires the same buttons as for 5.
		if(iWorkstep==4 && wodefaqi == 0){//待接收的任务在我的办理里打开后自动接收
			  		tcap_application.app_workstep = "5";//5 表示执行中
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
			    		updateWorkFlowTask();
		}
		// Switches on the workstep as loaded: 0 hides the button bar, 3 hides the info scroll and
		// the bar, and 4 and 5 share the done, reject and reassign buttons.
		switch (iWorkstep) {
		case 0:
			lay_buttom.setVisibility(View.GONE);
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			lay_scroll.setVisibility(View.GONE);
			lay_buttom.setVisibility(View.GONE);

			break;
		case 4://未接收
		case 5://执行中,显示 完成 按钮
			btn_workflow_done.setText("完成");
			// Done posts workstep 0 and sets isNeedUpdateItemsData; UpdateTaskToFiveHandler then
			// closes the screen because the step is 0.
			btn_workflow_done.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view){
					tcap_application.app_workstep = "0";//0 表示'已完成'
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
					isNeedUpdateItemsData = true;
					updateWorkFlowTask();
				}
			});
			btn_workflow_reject.setText("驳回");
			// Reject posts workstep 3; on success the handler closes the screen.
			btn_workflow_reject.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view){
					tcap_application.app_workstep = "3";//3 表示被'驳回'
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
					updateWorkFlowTask();
				}
			});
			btn_workflow_reassigned.setVisibility(View.VISIBLE);
			btn_workflow_reassigned.setText("转派");
			// Opens the contact picker in multiple-select mode with request code 10, passing the
			// current notifyReceivers so an earlier selection is shown again.
			this.btn_workflow_reassigned.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view){
		    		Intent myIntent = new Intent(WrokFlowProcessApplicationActivity.this, TongXunLuMain.class);
					myIntent.putExtra(WorkFlowTaskForwardActivity.EXT_CURRENT_APPLICATION,tcap_application);
					myIntent.putExtra("receivers", notifyReceivers);
					myIntent.putExtra("viewstatus", 0);
					myIntent.putExtra("cntitle", "分组选择");
					myIntent.putExtra("display", "multiple");
					myIntent.putExtra("isnotify", "1");
					startActivityForResult(myIntent, 10);			
				}
			});			
			break;
		default:
			break;
		}
	}
	/**
	 * forward target receiver
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes read extras from data, so a picker closed without a result intent is
		// ignored.
		if(data == null)
			return;
		switch (requestCode) {
		case 10:
			// The picker returns the receivers object, ids in "data1" joined by "|" and names in
			// "data2"; for example "12|34" becomes "12,34" for the forward request.
			this.notifyReceivers = (NotifyReceivers)data.getExtras().getSerializable("receivers");
			jieshourenid = (String) data.getExtras().get("data1");//接收人id
			jieshouren =  (String)data.getExtras().get("data2");//接收人姓名
			
			jieshourenid = jieshourenid.replace("|", ",");
			// The regex is an escaped newline, so names "A\nB" split into ["A", "B"].
			jieshou = jieshouren.split("\\\n");
			//接收人不为空，正常执行任务转派
			if(!jieshourenid.equals("")){
				forward_workflow_task nwft = new forward_workflow_task();
				nwft.app_id = tcap_application.ID;
				nwft.app_tcapid = tcap_application.app_tcapid;
				nwft.app_title = tcap_application.app_title;
				nwft.app_content = tcap_application.app_content;
				//向多人发送转派通知
				nwft.app_worktarget = jieshourenid;// 多个接收人的id 用逗号分隔
				nwft.app_workstep = "4";// 转派
				//项目组id
				nwft.app_worktargetgroup = "0";
				// postTaskHandler receives the forward result and starts the attachment uploads.
				nwft.dataHandler = postTaskHandler;
				nwft.RunDataAsync();
			}
			break;
		case 101:
			// Takes the returned task item and points cAttacheDatas at the list stored in
			// hmAttacheDatas under its ID, creating and storing one when absent so the field and
			// the map share a single list.
			Bundle bundle2 = data.getExtras();
			taskItemInfo = (singleTaskItemInfo) bundle2.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_TASKTYPE);
			cAttacheDatas = hmAttacheDatas.get(taskItemInfo.ID);
			xuChuanIndex = bundle2.getInt("xuChuanIndex");
			
			if(hmtaskItemDataInfos == null){
				hmtaskItemDataInfos = new HashMap<String,ArrayList<singleTaskItemDataInfo>>();
			}
			ArrayList<singleTaskItemDataInfo> cTaskItemDataInfos = hmtaskItemDataInfos.get(taskItemInfo.ID);
			
			if(cAttacheDatas == null){
				cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
				hmAttacheDatas.put(taskItemInfo.ID, cAttacheDatas);
			}
			// Cleared before refilling so the list mirrors the manager's result instead of growing
			// across returns.
			cAttacheDatas.clear();
			
			ArrayList<singleRemoteAttacheData> tmpAttacheDatas = (ArrayList<singleRemoteAttacheData>) bundle2.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_ATTACHES);
			if(tmpAttacheDatas != null){
				cAttacheDatas.addAll(tmpAttacheDatas);
				
				if(cTaskItemDataInfos == null){
					cTaskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
					hmtaskItemDataInfos.put(taskItemInfo.ID, cTaskItemDataInfos);
				}
				// Queues an item-data record for each attachment the server does not have yet: id
				// "0" always, otherwise only when the uploaded size differs from the file size,
				// e.g. hasfilesize "500" against filesize "2000".
				for(singleRemoteAttacheData attacheData : cAttacheDatas){
					if(attacheData.id.equals("0")){
						singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
						tdi.app_itemid = taskItemInfo.ID;
						tdi.item_id = taskItemInfo.ID;
						tdi.app_attachfilename = attacheData.attachfilename;
						tdi.app_content = attacheData.customname;
						tdi.item_type = taskItemInfo.item_type;
						tdi.app_parent = tcap_application_id;
						cTaskItemDataInfos.add(tdi);
					}
					else{
						if(!attacheData.hasfilesize.equals(attacheData.filesize)){
							singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
							tdi.app_itemid = taskItemInfo.ID;
							tdi.item_id = taskItemInfo.ID;
							tdi.app_attachfilename = attacheData.attachfilename;
							tdi.app_content = attacheData.customname;
							tdi.item_type = taskItemInfo.item_type;
							tdi.app_parent = tcap_application_id;
							cTaskItemDataInfos.add(tdi);
						}
					}
				}
			}
			break;

		}
	}
	@Override
	protected void updateWorkFlowTask(){
		// Callers set app_workstep and app_worktarget before calling; these are copied along with
		// fixed zero values for collectgid and comids and an empty order date.
		showProgressDialog("数据上传", "请稍后，请不要退出本窗口");
		update_workflow_task newTask = new update_workflow_task();

		newTask.dataHandler = UpdateTaskToFiveHandler;
		newTask.app_id = tcap_application.ID;
		newTask.app_tcapid = tcap_application.app_tcapid;
		newTask.app_collectgid = "0";
		newTask.app_order_date ="";
		newTask.app_workstep = tcap_application.app_workstep;
		newTask.comids = "0";
		
		// Both the summary box and the review box are sent on every post, whichever button
		// triggered it.
		newTask.app_remark = this.et_gongzuoxiaojie.getText().toString();
		newTask.app_remark1 = this.dianpingEditText.getText().toString();
		
		
		newTask.app_content = tcap_application.app_content;
		newTask.app_title = tcap_application.app_title;
		// The receiver ids are the same value as the worktarget.
		newTask.app_receiverids = tcap_application.app_worktarget;
		newTask.app_worktarget = tcap_application.app_worktarget;
		newTask.RunDataAsync();
	}
	@Override
	protected void uploadFile(int index){

		// A fresh thread is created on each call because a Java Thread cannot be started twice;
		// any earlier thread is only flagged to stop and may finish its current buffer.
		if(uploadThread == null){
			uploadThread = new UploadThread();
		}
		else{
			try {
				uploadThread.stopUpload();
				uploadThread = null;
				uploadThread = new UploadThread();
			} catch (Exception e) {
				Log.e(LogTag, e.getMessage());
			}
		}
		uploadThread.index = index;
		uploadThread.start();
	}
	
	//task to 5
	public Handler UpdateTaskToFiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				closeProgressDialog();
				if (msg.arg1 == 0) {
					if (msg.obj.toString().equals("1")) {
						Tools.ShowToast("信息提交成功");

						if(tcap_application.app_workstep.equals("0")||tcap_application.app_workstep.equals("3"))
							finish();
					} else {
						Tools.ShowToast("任务信息更新失败，请检查网络连接是否正常!");
					}

				} else {
					Tools.ShowToast("任务信息更新失败，请检查网络连接是否正常!");
				}
			} catch (Exception e) {
				Log.e(LogTag,e.getMessage());
			}
		}
	};
	/**
	 * Same success test; with isNeedUpdateItemsData set it runs SubmitWorkFlowData once and clears
	 * the flag, otherwise it closes the screen.
	 */
	public Handler UpdateTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				closeProgressDialog();
				if (msg.arg1 == 0) {
					if (msg.obj.toString().equals("1")) {
						
						if(isNeedUpdateItemsData){
							SubmitWorkFlowData();
							isNeedUpdateItemsData = false;
						}
						else{
							Tools.ShowToast("信息更新完成");
							finish();
						}

					} else {
						Tools.ShowToast("任务信息更新失败，请检查网络连接是否正常!");
					}

				} else {
					Tools.ShowToast("任务信息更新失败，请检查网络连接是否正常!");
				}
			} catch (Exception e) {
				Log.e(LogTag,e.getMessage());
			}
		}
	};
	/**
	 * arg1 == 0 means the chase was accepted; the screen then closes.
	 */
	private Handler postcuibanTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {//催办成功
				
				Tools.ShowToast("任务催办成功");
				finish();
			} else {
				Tools.ShowToast("任务催办失败，请重试！");
			}		
		};
		
	};
	/**
	 * 转派 传送数据
	 */
	private Handler postTaskHandler = new Handler() {
		// On success with attachments the screen stays open and the upload chain starts at
		// xuChuanIndex; without attachments it closes right away.
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 == 0) {//转派成功
				
				if(cAttacheDatas.size() > 0){
					uploadFile(xuChuanIndex);
				}
				else{
					Tools.ShowToast("任务转派成功!");
					finish();
				}
				
			} else {
				Tools.ShowToast("任务转派失败，请重试！");
			}		
		};
		
	};
	
	private EditText dianpingEditText;
	private Button dianpingButton;
	/**
	 * Drives the attachment chain. what=1 means attachment index is done and the next one starts.
	 * what=2 closes the activity, what=3 reports a failed upload. Other codes, including what=0
	 * progress, are ignored.
	 */
	private Handler uploadHandler = new Handler() {

		public void handleMessage(Message msg) {
			// The returned size is discarded; only the index drives the chain.
			msg.getData().getInt("hasfilesize");
			int index = msg.getData().getInt("index");
			switch (msg.what) {
	        case 1:
	        	// For example, with 3 attachments, finishing index 1 starts index 2; finishing
	        	// index 2 fails 3 < 3, so the screen closes.
	        	if(index + 1 < cAttacheDatas.size()){
	        		uploadFile(index + 1);
	        	}
	        	else{
	        		try {
						closeProgressDialog();
						Tools.ShowToast("转派完成");
						finish();
					} catch (Exception e) {
						Log.e(LogTag,e.getMessage());
					}
	        	}
	        	break;
	        case 2:
	        	closeProgressDialog();
	        	finish();
	        	break;
	        case 3:
	        	// A failure ends the chain and leaves the screen open.
	        	closeProgressDialog();
	        	Tools.ShowToast("附件上传失败，请检查网络连接是否正常!");
	        	break;
	        default:
	            break;
			}
		};
	};
	/**
	 * Sends one attachment, cAttacheDatas.get(index), over a raw socket and reports to
	 * uploadHandler. Every ending, whether skipped, finished or missing file, posts what=1 so the
	 * chain moves on to the next index; an exception posts what=3. Byte progress is posted as
	 * what=0, which uploadHandler ignores.
	 */
	private class UploadThread extends Thread{
		public int index;
		private boolean isStop = false;
		@Override
		public void run() {
			try {
				// index is set by uploadFile before start(); an index beyond the list throws and
				// posts what=3.
				singleRemoteAttacheData sljd = cAttacheDatas.get(index);
			
				// An attachment already fully on the server is skipped with what=1.
				if(sljd.hasfilesize.equals(sljd.filesize)){//本地文件大小等于远程文件大小
					Message msg = new Message();
					msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
					msg.getData().putInt("index", index);
					msg.what = 1;
					uploadHandler.sendMessage(msg);
				}
				else{
					File tempfile = new File(sljd.fullStringPath);
					// filesize is replaced by the local file length, which File.length() gives as
					// 0 when the file does not exist, before sizes are compared again.
					sljd.filesize = String.valueOf(tempfile.length());
					if(tempfile == null)
						{
						Message msg = new Message();
						msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
						msg.getData().putInt("index", index);
						msg.what = 1;
						uploadHandler.sendMessage(msg);
						return;
						}
					if(sljd.hasfilesize.equals(sljd.filesize)){//本地文件大小等于远程文件大小
						Message msg = new Message();
						msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
						msg.getData().putInt("index", index);
						msg.what = 1;
						uploadHandler.sendMessage(msg);
					}
					else{
						if(tempfile.exists()) {

							// The header is semicolon-separated key=value pairs ending in CRLF;
							// the file name is the user ID followed by the GBK URL-encoded name,
							// and rid carries the record id the server knows, "0" for a new one.
							String head = "Content-Length=" + sljd.filesize+ ";filename="+Const.curUserInfo.UserId
									+ URLEncoder.encode(sljd.attachfilename, "GBK")+";groid=0;comid=0;"
									+ "uid="+sljd.uid+";"
									+ "customname="+URLEncoder.encode(sljd.customname,"GBK")+";"
									+ "remark=" + 0+ ";"
									+ "appid=" + taskid + ";"
									+ "rid=" + sljd.id+";"
									+ "app_itemid=0\r\n" ;
							
							
							Log.e(LogTag, head);
							Socket socket = new Socket(Const.UPLOAD_SERVER_IP,
									Const.UPLOAD_SERVER_PORT);
							OutputStream outStream = socket.getOutputStream();
							outStream.write(head.getBytes("GBK"));
							PushbackInputStream inStream = new PushbackInputStream(
									socket.getInputStream());
							// The reply is one line of two key=value items: the first value
							// becomes the record id, the second the resume offset, e.g.
							// "a=17;b=1024" gives id 17 and offset 1024.
							String response = StreamTool.readLine(inStream);
							String[] items = response.split(";");
							sljd.id = items[0].substring(items[0].indexOf("=") + 1);
							String position = items[1].substring(items[1].indexOf("=") + 1);
							
							sljd.id.equals("0");
							RandomAccessFile fileOutStream = new RandomAccessFile(
									tempfile, "r");
							// Seeking to the server's offset sends only the bytes not yet
							// received.
							fileOutStream.seek(Integer.valueOf(position));
							byte[] buffer = new byte[Const.iSocketBufferSize];
							int len = -1;
							int length = Integer.valueOf(position);
							// Sends while the isFileUploadf flag stays true and bytes remain;
							// stopUpload is checked per buffer and closes every stream, returning
							// with no message.
							while (isFileUploadf && (len = fileOutStream.read(buffer)) != -1) {
								if(this.isStop){
									try {
									fileOutStream.close();
									outStream.close();
									inStream.close();
									socket.close();
									} catch (Exception e) {
										Log.e(LogTag, e.getMessage());
									}
									return;
								}
								outStream.write(buffer, 0, len);
								length += len;
								Message msg = new Message();
								msg.what = 0;
								msg.getData().putInt("hasfilesize", length);
								// hasfilesize advances with each buffer so a later attempt sees
								// how far this one got.
								sljd.hasfilesize = String.valueOf(length);
								msg.getData().putInt("index", index);
								uploadHandler.sendMessage(msg);
							}
							fileOutStream.close();
							outStream.close();
							inStream.close();
							socket.close();
							// what=1 is posted only when every local byte was sent; if the loop
							// ended because isFileUploadf turned false, no message is posted.
							if (length == tempfile.length()) {//上传完成，即本地文件大小等于远程文件大小
								Message msg = new Message();
								msg.getData().putInt("hasfilesize", length);
								sljd.hasfilesize = String.valueOf(length);
								msg.getData().putInt("index", index);
								msg.what = 1;
								uploadHandler.sendMessage(msg);
							}
						}
						else{
							// A missing local file still posts what=1 so the chain moves past it.
							Message msg = new Message();
							msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
							msg.getData().putInt("index", index);
							msg.what = 1;
							uploadHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				// what=3 tells uploadHandler that the upload failed.
				Message msg = new Message();
				// Any exception here, including a non-numeric hasfilesize or a malformed server
				// reply, ends this upload.
				msg.getData().putInt("hasfilesize", 0);
				msg.getData().putInt("index", index);
				msg.what = 3;
				uploadHandler.sendMessage(msg);
				return;
			}
		}
		/**
		 * The flag is only checked inside the send loop, so a thread still connecting or waiting
		 * for the reply runs on until its first buffer.
		 */
		public void stopUpload(){
			this.isStop = true;
			
		}
	}
	
}
