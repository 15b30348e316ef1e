/*
 * Request object for "get_department_infos". It sends app_id, default "0", and turns each element
 * of the "result" array into a singleDepartmentData, delivered as dataMessage.obj with arg1 0.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleDepartmentData;

import java.util.ArrayList;

import org.json.JSONArray;

/*
 * 作用:获取部门列表
*/
public class get_department_infos extends  WorkFlowJsonBase {
	static public String optString = "get_department_infos";
	public get_department_infos(){
		super(optString);
	}
	public ArrayList<singleDepartmentData> arrayOrgDatas;
	public String app_id="0";
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage =new Message();
		if (outJsonObject != null){
		try {
				// optJSONArray returns null when "result" is absent or not an array. The length
				// call then throws, and the catch sets arg1 1.
				JSONArray ja = outJsonObject.optJSONArray("result");
				int jcount = ja.length();
				arrayOrgDatas = new ArrayList<singleDepartmentData>();
				for (int i = 0; i < jcount; i++) {
					singleDepartmentData sta = new singleDepartmentData();
					sta.fromJson(ja.optJSONObject(i));
					arrayOrgDatas.add(sta);
				}
				dataMessage.arg1 = 0;
				dataMessage.obj = arrayOrgDatas;
		} catch (Exception ex){
			dataMessage.arg1 = 1;
			Log.e(LogTAG,ex.getMessage());
		}		
		} else {
			dataMessage.arg1 = 1;
		}
	// bRet is never set to true, so this returns false in every case. The outcome travels only in
	// dataMessage.arg1 and obj.
	return bRet;		
	}
	 
		@Override
		public void PacketData() {
	        try
	        {
	        	optData.put("app_id", app_id);
	        }
	        catch (Exception ex)
	        {
	            Log.e(LogTAG, ex.getMessage());
	        }			
		}

}
