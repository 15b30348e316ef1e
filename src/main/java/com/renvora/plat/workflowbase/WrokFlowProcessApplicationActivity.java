/*
 * Shows one workflow task and offers actions that depend on its step. Step 4 offers to take the
 * task, which moves it to 5. Step 5 offers complete (to 0, after the form check), reject (to 3)
 * and reassign, which opens WorkFlowTaskForwardActivity. Steps 0 and 3 hide the buttons. Each step
 * change goes through updateWorkFlowTask, and UpdateTaskHandler, handed to the parent class,
 * either submits the form data or closes the screen.
 */
package com.renvora.plat.workflowbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

public class WrokFlowProcessApplicationActivity extends WorkFlowFormActivity {
	public LinearLayout lay_base;
	public Button btn_workflow_done, btn_workflow_reject, btn_workflow_reassigned;
	public TextView txt_app_title, txt_app_content;
	/**
	 * Set only by the complete action. It tells UpdateTaskHandler to submit form data after the
	 * task update instead of finishing.
	 */
	protected boolean isNeedUpdateItemsData = false;
	public Handler UpdateTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				closeProgressDialog();
				if (msg.arg1 == 0) {
					// Success needs arg1 0 and an obj whose text is "1". Anything else shows an
					// error and keeps the screen open, and a null obj lands in the catch.
					if (msg.obj.toString().equals("1")) {
						if (isNeedUpdateItemsData ) {
							// 任务更新成功后再提交工作流数据
							SubmitWorkFlowData();
							// Reset after the submit, so a later successful update finishes the
							// screen instead of submitting again.
							isNeedUpdateItemsData = false;
						} else {
							Tools.ShowToast("任务信息更新完成!");
							finish();
						}
					} else {
						Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
					}
				} else {
					Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
				}
			} catch (Exception ex_drugupdate) {
				Log.e(LogTag, ex_drugupdate.getMessage());
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_flow_process_application);
		
		PrepareComponents();
		prepareBaseInfo();
		app_title = "工作任务";
		app_content = "群众监督信息";
		SetAppTitle(app_title);
		
		// activity得到传递过来的参数
		tcap_application_id = baseBundle.getString(EXT_APPID);
		try {
			tcap_application = (single_tcap_application) baseBundle.get(EXT_CURRENT_APPLICATION);
		} catch (Exception ex) {

		}
		// finish() does not return from onCreate, so the remaining setup below still runs.
		if (tcap_application_id == null) {
			Tools.ShowToast("请指定待处理任务");
			finish();
		}
		// Hands this handler to the parent class, so update results from the parent's request land
		// here.
		super.UpdateTaskHandler = UpdateTaskHandler;
		getWorkFlowData(); //执行并获取工作流的数据
		initOptBtns();
	}

	protected void initOptBtns() {
		LinearLayout view = (LinearLayout) getView(R.id.lay_buttom);
		btn_TopRightButton.setVisibility(View.GONE);
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}
	@Override
	protected void initWorkFlowForm() {
		btn_workflow_done = (Button) getView(R.id.btn_workflow_done);
		btn_workflow_reject = (Button) getView(R.id.btn_workflow_reject);
		btn_workflow_reassigned = (Button) getView(R.id.btn_workflow_reassigned);
		txt_app_title = (TextView) getView(R.id.txt_app_title);
		txt_app_content = (TextView) getView(R.id.txt_app_content);
		lay_scroll = (ScrollView)getView(R.id.lay_scroll);
		// The whole worktarget string must equal the current user id, so a comma-joined id list
		// will not match and the buttons are hidden.
		if (tcap_application.app_worktarget.equals(Const.curUserInfo.UserId) == false){
	        LinearLayout lay_buttom = (LinearLayout) getView(R.id.lay_buttom);
	        lay_buttom.setVisibility(View.GONE);
		}
		if (tcap_application.app_workstep.equals("4")){ //阅读后隐藏task content
			lay_scroll.setVisibility(View.GONE);
		}
        LinearLayout lay_buttom = (LinearLayout) getView(R.id.lay_buttom);
        txt_app_content.setText(tcap_application.app_content);
        txt_app_title.setText(tcap_application.app_title);
        // A non-numeric step throws NumberFormatException. Steps other than 0, 3, 4 and 5 keep the
        // layout's default buttons with no listeners.
        int iWorkstep =  Integer.valueOf(tcap_application.app_workstep);
        switch (iWorkstep) {
        case 3:  //已驳回的任务
        	lay_scroll.setVisibility(View.GONE);
        	lay_buttom.setVisibility(View.GONE);
         break;
        case 4: //工作任务发布但未确认
			btn_workflow_done
					.setText("我来办");
			btn_workflow_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taking the task claims it: step 5 and the current user as target. After the
					// update succeeds, the handler finishes because the flag is still false.
					tcap_application.app_workstep = "5";
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
					updateWorkFlowTask();
				}
			});
			btn_workflow_reject.setText("取消");
			btn_workflow_reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btn_workflow_reassigned.setVisibility(View.GONE);
    	 break;
        case 0:
        	lay_buttom.setVisibility(View.GONE);
         break;
		case 5: //已确认有权处理工作流
			btn_workflow_done
					.setText("完成");
			btn_workflow_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Completing sets step 0 and raises isNeedUpdateItemsData, so the form data is
					// submitted after the update; required items are checked before the step moves.
					if (!prepareAndCheckData()) {
						return;
					}
					tcap_application.app_workstep = "0";
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
					isNeedUpdateItemsData = true;
					updateWorkFlowTask();
					
				}
			});
			btn_workflow_reject.setText("驳回");
			btn_workflow_reject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rejecting leaves isNeedUpdateItemsData false, so no form data is submitted.
					tcap_application.app_workstep = "3";
					tcap_application.app_worktarget = Const.curUserInfo.UserId;
					updateWorkFlowTask();
				}
			});
			btn_workflow_reassigned.setVisibility(View.VISIBLE);
			btn_workflow_reassigned.setText("转派");
			btn_workflow_reassigned.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WrokFlowProcessApplicationActivity.this, WorkFlowTaskForwardActivity.class);
					intent.putExtra(WorkFlowTaskForwardActivity.EXT_CURRENT_APPLICATION, tcap_application);
					// Request code 5. The forward screen also replies with result code 5, which is
					// the value checked below.
					startActivityForResult(intent, 5);
				}
			});
			break;
        }  //switch
        // Runs after the buttons are configured, so the parent sees the views already set up.
        super.initWorkFlowForm(); //最后才调用继承初始化函数
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		// Switches on resultCode, not requestCode. A null data, as when the forward screen is
		// closed without a result, returns early and skips super.
		switch (resultCode) {
		case 5: // 转发任务的界面返回
			Integer iStatus = data.getIntExtra(WorkFlowTaskForwardActivity.EXT_FORWARD_STATUS,0);
			if (iStatus==1){
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
