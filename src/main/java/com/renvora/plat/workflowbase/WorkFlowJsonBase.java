/*
 * Sets the interface URL and the user id from Const when prepareCustomData runs, so every workflow
 * request goes to the shared JSON endpoint as the user logged in at that moment.
 */
package com.renvora.plat.workflowbase;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

/**
 * 流程（工作任务）接口的基类：统一使用 Const.JSON_DATA_INTERFACE_URL，
 * 操作人为当前登录用户。
 */
public abstract class WorkFlowJsonBase extends JsonBase {

	public WorkFlowJsonBase(String opt) {
		super(opt);
	}

	@Override
	public void prepareCustomData() {
		interfaceUrl = Const.JSON_DATA_INTERFACE_URL;
		strUserId = Const.curUserInfo.UserId;
	}
}
