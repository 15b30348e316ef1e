package com.renvora.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * 应用的全局数据：保存的键值与平台的 com.renvora.plat.data.GlobalData 共用一个存储，
 * 另外保存新闻首页当前显示的新闻列表。
 */
public class GlobalData {

	public static ArrayList<NewsData> listNewsDisplay = new ArrayList<NewsData>();//文字新闻
	public static ArrayList<NewsData> listImgNewsDisplay = new ArrayList<NewsData>();//图片新闻

	// 没有的键返回 ""
	public static Object getSharedData(Context context, String key) {
		return com.renvora.plat.data.GlobalData.getSharedData(context, key);
	}

	public static void SetSharedData(Context context, String key, String value) {
		com.renvora.plat.data.GlobalData.SetSharedData(context, key, value);
	}
}
