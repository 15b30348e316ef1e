/*
 * Records the running Application in a static field during onCreate, making it reachable from code
 * without a Context. getInstance returns null before onCreate has run.
 */
package com.renvora.plat.util;

import android.app.Application;

/**
 * 平台应用的基类：保存应用实例，供没有 Context 的工具方法（Tools.ShowToast(String)、
 * GlobalData.getSharedData(String) 等）使用。子类在 initGlobalData 中设置平台的全局数据
 * （服务器地址、应用编号等）。
 */
public abstract class CwdtApplication extends Application {

	private static CwdtApplication cwdtInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		cwdtInstance = this;
	}

	public static CwdtApplication getInstance() {
		return cwdtInstance;
	}

	// 初始化百度推送
	public void initBaiduPush() {
		Tools.startBaiduPush(this);
	}

	// 设置平台的全局数据
	public abstract void initGlobalData();
}
