/*
 * Sends the same list query with the same filters and paging, but through get_workflow_selfpost,
 * and adds wodefaqi=2 to every Intent started from this screen.
 */
package com.renvora.plat.workflowbase;

import android.content.Intent;

/**
 * 我发布的任务：与任务列表相同，只是列出当前用户自己发起的任务（get_workflow_selfpost），
 * 打开时以“我的发起”方式（wodefaqi=2）查看，可以催办、点评。
 */
public class WorkFlowSelfPostApplicationListViewActivity extends WorkFlowApplicationListViewActivity {

	@Override
	protected void getTcapApplications() {
		get_workflow_selfpost gws = new get_workflow_selfpost();
		gws.dataHandler = dataHandler;
		// An empty tcap id leaves the filter unset; strTcapID must be non-null because equals is
		// called on it.
		if (!strTcapID.equals("")) {
			gws.app_tcapid = strTcapID;
		}
		if (strWorkStep != null) {
			gws.app_workstep = strWorkStep;
		}
		gws.currentPage = strCurrentPage;
		gws.RunDataAsync();
	}

	@Override
	public void startActivity(Intent intent) {
		// Applies to every startActivity(Intent) call on this activity, not only to opening a
		// task.
		intent.putExtra("wodefaqi", 2);
		super.startActivity(intent);
	}
}
