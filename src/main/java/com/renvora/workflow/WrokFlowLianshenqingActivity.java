/*
 * Builds on WorkFlowFormActivity's form handling. onCreate reads the bundle and chooses edit or
 * read-only mode. For a new case it first fetches the group's templates, and getTcapsHandler takes
 * the first template's id and class before loading the form items. An existing case loads its
 * workflow data straight away. onCreate calls initWorkFlowForm at once, and the override builds
 * item views only when taskItemInfos is set. Party items of type "12" open a picker, and the
 * chosen party returns through onActivityResult.
 */
package com.renvora.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;
import com.renvora.plat.workflowbase.get_tcaps_bygroup;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.singleTcapData;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

/**
 * 远程立案表单：不带申请id时为新的立案登记（取远程立案分组的表单，填写后提交，新申请为未审核状态），
 * 带申请id（EXT_APPID、EXT_CURRENT_APPLICATION）时只读显示已提交的立案信息。
 * 原告、被告（表单项类型12）从当事人列表中选择（DangshirenListActivity，返回21原告、22被告）。
 */
public class WrokFlowLianshenqingActivity extends WorkFlowFormActivity {

	/** 远程立案的流程分组 */
	public static String TCAP_GROUP = "2";

	private EditText edt_tcap_title;//立案标题
	private EditText edt_tcap_content;//立案内容
	public Button btn_ok, btn_cancel;

	/**
	 * 取到远程立案分组的表单模板后再加载表单项
	 */
	private Handler getTcapsHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Any non-zero arg1 counts as a failure, just like an empty list.
			ArrayList<singleTcapData> tcaps = msg.arg1 == 0 ? (ArrayList<singleTcapData>) msg.obj : null;
			if (tcaps != null && tcaps.size() > 0) {
				// Only the first template of the group is used; any others are ignored.
				tcaps_id = tcaps.get(0).ID;
				tcap_class = tcaps.get(0).tcap_class;
				getWorkFlowData(TCAP_GROUP, "");
			} else {
				Tools.ShowToast("立案表单获取错误，请检查网络连接是否正常!");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_flow_form);
		PrepareComponents();
		prepareBaseInfo();

		// The caller may set the title through APP_TITLE; otherwise the default is used.
		app_title = baseBundle.getString(APP_TITLE);
		if (app_title == null) {
			app_title = "远程立案";
		}
		SetAppTitle(app_title);
		btn_TopRightButton.setVisibility(View.GONE);

		edt_tcap_title = (EditText) getView(R.id.edt_tcap_title);
		edt_tcap_content = (EditText) getView(R.id.edt_tcap_content);
		btn_ok = (Button) getView(R.id.btn_ok);
		btn_cancel = (Button) getView(R.id.btn_cancel);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitLian();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tcap_application_id = baseBundle.getString(EXT_APPID);
		if (tcap_application_id == null) {
			tcap_application_id = "";
		}
		// These defaults apply only while the values are still null; a passed application or the
		// template reply replaces them later.
		if (tcaps_id == null) {
			tcaps_id = "0";
		}
		if (tcap_class == null) {
			tcap_class = "0";
		}
		single_tcap_application application = (single_tcap_application) baseBundle.getSerializable(EXT_CURRENT_APPLICATION);
		if (application != null) {
			tcap_application = application;
			// A passed application supplies its own template id over the "0" default, but
			// tcap_class keeps its value.
			tcaps_id = application.app_tcapid;
		}

		// isCanEdit must be set before initWorkFlowForm below, which enables or disables the two
		// input fields from it.
		if (tcap_application_id.equals("")) {
			// 新的立案登记
			isCanEdit = true;
			get_tcaps_bygroup gtb = new get_tcaps_bygroup();
			gtb.tcap_group = TCAP_GROUP;
			gtb.dataHandler = getTcapsHandler;
			gtb.RunDataAsync();
		} else {
			// 已提交的立案只能查看
			isCanEdit = false;
			btn_ok.setVisibility(View.GONE);
			getWorkFlowData(TCAP_GROUP, "");
		}
		initWorkFlowForm();
	}

	@Override
	protected void initWorkFlowForm() {
		if (!tcap_application_id.equals("")) {
			edt_tcap_title.setText(tcap_application.app_title);
			edt_tcap_content.setText(tcap_application.app_content);
		}
		edt_tcap_title.setEnabled(isCanEdit);
		edt_tcap_content.setEnabled(isCanEdit);
		// The base class builds item views only when items are loaded; otherwise it is skipped,
		// which keeps the title and content usable meanwhile.
		if (taskItemInfos != null) {
			super.initWorkFlowForm();
		}
	}

	/**
	 * 提交立案：先建立申请，再提交各表单项和附件
	 */
	private void submitLian() {
		// Blocks submitting before the template items arrive, since there would be no items to
		// send.
		if (taskItemInfos == null) {
			Tools.ShowToast("立案表单还未加载完成，请稍候");
			return;
		}
		String strTitle = edt_tcap_title.getText().toString().trim();
		// After trimming, a title of only spaces counts as empty; the content may be left empty.
		if (strTitle.equals("")) {
			Tools.ShowToast("请填写立案标题");
			return;
		}
		app_title = strTitle;
		app_content = edt_tcap_content.getText().toString().trim();
		SubmitWorkFlowData();
	}

	/**
	 * 原告、被告项：点击后到当事人列表中选择
	 */
	@Override
	protected View makeViewByItemInfo(final singleTaskItemInfo taskItemInfo) {
		View view = super.makeViewByItemInfo(taskItemInfo);
		// Only items of type "12" get the picker wiring; the base may return null, and other types
		// stay as the base built them.
		if (view != null && taskItemInfo.item_type.equals("12")) {
			Button item_value = (Button) view.findViewById(R.id.item_value);
			// Here an item_requires value of "0" turns on the required marker.
			if (taskItemInfo.item_requires.equals("0")) {
				view.findViewById(R.id.lbl_required).setVisibility(View.VISIBLE);
			}
			ArrayList<singleTaskItemDataInfo> datas = getTaskDataByTaskId(taskItemInfo.ID);
			// Shows the saved party name when the item already has data, e.g. in read-only mode.
			if (datas != null && datas.size() > 0) {
				((TextView) view.findViewById(R.id.lbl_selectedusers)).setText(datas.get(0).item_val);
			}
			item_value.setText("选择" + taskItemInfo.item_name);
			item_value.setEnabled(isCanEdit);
			item_value.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WrokFlowLianshenqingActivity.this, DangshirenListActivity.class);
					// An item name containing 原告 opens the plaintiff list; any other type-12 item
					// opens the defendant list.
					intent.putExtra("dangshiren", taskItemInfo.item_name.contains("原告") ? "yuangao" : "beigao");
					intent.putExtra(DangshirenListActivity.EXT_ITEM_INFO, taskItemInfo);
					// Request code 120 is not checked on return; result codes 21 and 22 identify
					// the picker's answer.
					startActivityForResult(intent, 120);
				}
			});
		}
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes take the same path; any other result, or null data, goes to the base class.
		if (data != null && (resultCode == 21 || resultCode == 22)) {
			// 选中的当事人：项值为当事人id，名称随项一起保存以便查看
			singleTaskItemInfo itemInfo = (singleTaskItemInfo) data.getSerializableExtra(DangshirenListActivity.EXT_ITEM_INFO);
			String name = data.getStringExtra("xuanzhongnameString");
			updateTextNumItemData(data.getStringExtra("xuanzhongidString"), itemInfo);
			hmtaskItemDataInfos.get(itemInfo.ID).get(0).item_val = name;
			((TextView) hmViews.get(itemInfo.ID).findViewById(R.id.lbl_selectedusers)).setText(name);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
