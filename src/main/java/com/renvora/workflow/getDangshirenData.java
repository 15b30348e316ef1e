/*
 * Fetches a list through the WorkFlowJsonBase flow and adds no request fields of its own.
 * ParsReturnData turns the "result" array into singleDangshirenData objects in array order and
 * passes the list in dataMessage with arg1 0. An empty array gives an empty list. Any parse
 * failure, including a missing array, gives arg1 1 with no obj.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;

import org.json.JSONArray;

import java.util.ArrayList;

/*
 当事人列表：当前用户添加的当事人，按页获取
 */
public class getDangshirenData extends WorkFlowJsonBase {

	public static String optString = "get_dsrinfo_list";

	public getDangshirenData() {
		super(optString);
	}

	@Override
	public void PacketData() {
	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		try {
			JSONArray ja = outJsonObject.getJSONArray("result");
			ArrayList<singleDangshirenData> datas = new ArrayList<singleDangshirenData>();
			for (int i = 0; i < ja.length(); i++) {
				singleDangshirenData sd = new singleDangshirenData();
				sd.fromJson(ja.getJSONObject(i));
				datas.add(sd);
			}
			dataMessage.arg1 = 0;
			dataMessage.obj = datas;
			return true;
		} catch (Exception ex) {
			dataMessage.arg1 = 1;
			Log.e(LogTAG, ex.getMessage());
			return false;
		}
	}
}
