/*
 * Lets the user forward a task application to a department and a chosen set of its users. The
 * application arrives in the start bundle and its title and content are shown read-only.
 * Departments load asynchronously into the first spinner. Picking a department clears the chosen
 * users and loads that department's users into the multi-select spinner. Each user selection
 * rebuilds app_worktarget as a comma-joined id string. OK posts forward_workflow_task, and on
 * success the activity returns result code 5 with EXT_FORWARD_STATUS set to 1, then finishes.
 */
package com.renvora.plat.workflowbase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.plat.workflowdata.singleTcapData;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class WorkFlowTaskForwardActivity extends AbstractCwdtActivity {
	public ArrayList<singleTcapData> tcapDatas=new ArrayList<singleTcapData>();
	public Button btn_ok,btn_cancel;
	// 为了让wrokFlowProcessApplicationActivity可以判断旗下的任务是否转发
	public static String EXT_FORWARD_STATUS="EXT_FORWARD_STATUS";  //作为result的返回参数
	/**
	 * Replaced in onCreate by the application from the bundle. If the cast throws, the exception
	 * is swallowed and this default instance stays in place.
	 */
	public single_tcap_application curTcap_application = new single_tcap_application();	
	public ArrayList<singleDepartmentData> arrayOrgDatas = new ArrayList<singleDepartmentData>();
	public ArrayList<fm_single_userinfo_Data> arrayUserDatas = new ArrayList<fm_single_userinfo_Data>();
	public Spinner sp_app_targetgroup,sp_app_worktarget;
	public spiner_singledepartmentselect_adapter singledepartmentselectAdapter;
	public spiner_mutiselect_user_adapter spmutiselectuseradapter;
	static public String EXT_CURRENT_APPLICATION = "EXT_CURRENT_APPLICATION"; //通过aty-ext传递的目前正在处理的application值
	public LinearLayout lay_buttom;
	public EditText edt_tcap_title, edt_tcap_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_flow_task_forward);
		PrepareComponents();
		SetAppTitle(baseBundle.getString(APP_TITLE));
		try {
			curTcap_application = (single_tcap_application) baseBundle.get(EXT_CURRENT_APPLICATION);
		} catch (Exception ex) {

		}
		// A missing extra yields null here. The return keeps InitOpt from wiring views on an
		// activity that is already finishing.
		if (curTcap_application == null) {
			Tools.ShowToast("请指定要转发的任务");
			finish();
			return;
		}
		InitOpt();
	}

	private void InitOpt() {
		btn_ok = (Button) getView(R.id.btn_ok);
		btn_cancel = (Button) getView(R.id.btn_cancel);
		sp_app_targetgroup = (Spinner) getView(R.id.sp_app_targetgroup);
		sp_app_worktarget = (Spinner) getView(R.id.sp_app_worktarget);
		edt_tcap_title = (EditText) getView(R.id.edt_tcap_title);
		// Both fields are display-only, yet the OK handler still copies their text back into the
		// application before posting.
		edt_tcap_title.setEnabled(false);
		edt_tcap_content = (EditText) getView(R.id.edt_tcap_content);
		edt_tcap_content.setEnabled(false);
		edt_tcap_title.setText(curTcap_application.app_title);
		edt_tcap_content.setText(curTcap_application.app_content);
		btn_TopRightButton.setText("我的");
		btn_TopRightButton.setTextColor(Color.parseColor("#ffffff"));
		btn_TopRightButton.setTextSize(18);
		btn_TopRightButton.setBackgroundDrawable(null);
		// The button is hidden, but it still gets a listener below that opens the list of tasks
		// the user posted.
		btn_TopRightButton.setVisibility(View.GONE);
		singledepartmentselectAdapter = new spiner_singledepartmentselect_adapter(this,
				arrayOrgDatas);
		sp_app_targetgroup.setAdapter(singledepartmentselectAdapter);
		sp_app_targetgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the department drops any users picked under the previous one, both in
				// app_worktarget and in the adapter's checked ids, before that department's users
				// are fetched.
				curTcap_application.app_worktargetgroup = arrayOrgDatas.get(position).id;
				curTcap_application.app_worktarget = "";
				spmutiselectuseradapter.itmCheckIDs.clear();
				getUserInfos();
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Only the group is cleared here, and app_worktarget keeps its last value.
				curTcap_application.app_worktargetgroup = "";
			}
		});
		spmutiselectuseradapter = new spiner_mutiselect_user_adapter(this, arrayUserDatas);
		// The adapter reports checked user ids through userSelectHandler, which turns them into
		// app_worktarget.
		spmutiselectuseradapter.dataSelectHandler = userSelectHandler;
		sp_app_worktarget.setAdapter(spmutiselectuseradapter);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				curTcap_application.app_title = edt_tcap_title.getText().toString();
				curTcap_application.app_content = edt_tcap_content.getText().toString();
				curTcap_application.app_userid = Const.curUserInfo.UserId;
				postforwardtask();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WorkFlowTaskForwardActivity.this,WorkFlowSelfPostApplicationListViewActivity.class);
		        intent.putExtra(APP_TITLE, "我发布的任务");

		        intent.putExtra(WorkFlowSelfPostApplicationListViewActivity.EXT_WOKFLOW_INFO_VIEWCLASS,WrokFlowProcessApplicationActivity.class.getName());

		        WorkFlowTaskForwardActivity.this.startActivity(intent);
			}
		});
		// The fetch starts only after both adapters exist, so the data handlers always have an
		// adapter to notify.
		getDepartmentInfos();
	}

	// 获取指定部门下用户列表
	private void getUserInfos() {
		// Runs asynchronously for whatever group is current. The list comes back through
		// userDataHandler.
		get_users_infos gdi = new get_users_infos();
		gdi.dataHandler = userDataHandler;
		gdi.department_id = curTcap_application.app_worktargetgroup;
		gdi.RunDataAsync();
	}

	/**
	 * Reads the "itemselected" list from the Bundle in msg.obj. For example, ["u1","u2"] becomes
	 * "u1,u2,", with a trailing comma. A null list keeps the previous value, and any exception is
	 * swallowed.
	 */
	private Handler userSelectHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle d = (Bundle) msg.obj;
				ArrayList<String> selectedlist = (ArrayList<String>) d.get("itemselected");
				if (selectedlist != null) {
					curTcap_application.app_worktarget = "";
					for (String item : selectedlist) {
						curTcap_application.app_worktarget = curTcap_application.app_worktarget + item + ",";
					}
				}
			} catch (Exception ex) {
			}
			;
			super.handleMessage(msg);
		}
	};
	private Handler userDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 0 means success. The user list is replaced wholesale, then the spinner is
			// refreshed.
			if (msg.arg1 == 0) {
				// 消息中的obj为ArrayList<fm_single_userinfo_Data>
				arrayUserDatas.clear();
				ArrayList<fm_single_userinfo_Data> tmplist = (ArrayList<fm_single_userinfo_Data>) msg.obj;
				arrayUserDatas.addAll(tmplist);
				spmutiselectuseradapter.notifyDataSetChanged();
			} else {
				Tools.ShowToast("部门用户获取失败请重试！");
			}
		};
	};
	@SuppressWarnings("unchecked")
	private Handler departmentDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// On success a null list leaves an empty spinner, and a failure (arg1 1) is ignored
			// without a message.
			switch (msg.arg1) {
			case 0:
				arrayOrgDatas.clear();
				ArrayList<singleDepartmentData> tmparray = (ArrayList<singleDepartmentData>) msg.obj;
				if (tmparray != null) {
					arrayOrgDatas.addAll(tmparray);
				}
				singledepartmentselectAdapter.notifyDataSetChanged();
				break;
			case 1:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void getDepartmentInfos() {
		get_department_infos gdi = new get_department_infos();
		gdi.dataHandler = departmentDataHandler;
		gdi.RunDataAsync();
	}

	private void postforwardtask() {
		// app_userid set by the OK click is not copied across. The request fills its own sender id
		// from Const.curUserInfo.
		forward_workflow_task nwft = new forward_workflow_task();
		// 原有的字段
		nwft.app_id = curTcap_application.ID;
		nwft.app_tcapid = curTcap_application.app_tcapid;
		nwft.app_title = curTcap_application.app_title;
		nwft.app_content = curTcap_application.app_content;
		nwft.app_worktarget = curTcap_application.app_worktarget;
		nwft.app_workstep = curTcap_application.app_workstep;
		nwft.app_worktargetgroup = curTcap_application.app_worktargetgroup;
		nwft.dataHandler = postTaskHandler;
		nwft.RunDataAsync();
	};

	/**
	 * Result code 5 with status 1 is what WrokFlowProcessApplicationActivity checks before closing
	 * itself too. On failure this screen stays open so the user can retry.
	 */
	private Handler postTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				Tools.ShowToast("任务转派成功");
				Intent data = new Intent();
				data.putExtra(EXT_FORWARD_STATUS, 1);
				setResult(5, data);
				finish();
			} else {
				Tools.ShowToast("任务转派失败，请重试！");
			}
		};
	};
}
