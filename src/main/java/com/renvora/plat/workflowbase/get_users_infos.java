/*
 * Fetches user records filtered by organization, role, department and area. PacketData copies the
 * four filter fields into optData, and ParsReturnData rebuilds the "result" array as
 * fm_single_userinfo_Data objects in arrayUserDatas. Callers learn the outcome from dataMessage,
 * where arg1 is 0 on success and 1 on failure and obj carries the list.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import java.util.ArrayList;

import org.json.JSONArray;

//获取用户信息
public class get_users_infos extends WorkFlowJsonBase {

	public static String optString="get_users_infos";
	/**
	 * Each filter defaults to an empty string, so a filter nobody sets is still sent, as "".
	 */
	public String OrganizationId="";
	public String RoleId="";
	public String department_id="";
	public String area_id="";
	public ArrayList<fm_single_userinfo_Data> arrayUserDatas;
	
	public get_users_infos() {
		super(optString);
	}
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage = new Message();
		if(null != outJsonObject)
		{
			try {
				JSONArray ja = outJsonObject.optJSONArray("result");
				int jcount = ja.length();
				arrayUserDatas = new ArrayList<fm_single_userinfo_Data>();
				for (int i= 0 ;i<jcount;i++)
				{
					fm_single_userinfo_Data sta = new fm_single_userinfo_Data();
					sta.fromJson(ja.optJSONObject(i));
					arrayUserDatas.add(sta);
				}
				dataMessage.arg1 = 0;
				dataMessage.obj = arrayUserDatas;
			} catch (Exception ex) {
				dataMessage.arg1 = 1;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else
		{
			dataMessage.arg1 = 1;
		}
		
		return bRet;
	}

	@Override
	public void PacketData() {
		try{
			optData.put("OrganizationId", OrganizationId);
			optData.put("RoleId", RoleId);
			optData.put("department_id", department_id);
			optData.put("area_id", area_id);
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
