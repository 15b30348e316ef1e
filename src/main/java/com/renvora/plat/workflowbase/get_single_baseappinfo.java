/*
 * Request object for "get_single_baseappinfo". It sends app_id and parses the first element of the
 * "result" array into a single_tcap_application, placed in dataMessage.obj.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.single_tcap_application;

import org.json.JSONArray;

/*
 * 作用:获取单个任务信息
*/
public class get_single_baseappinfo extends  WorkFlowJsonBase {
	static public String optString = "get_single_baseappinfo";
	public get_single_baseappinfo(){
		super(optString);
	}
	public String app_id="0";
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage =new Message();
		if (outJsonObject != null){
		try {
				JSONArray ja = outJsonObject.optJSONArray("result");
				// With an empty array, neither field is set, so the message keeps Message's
				// default arg1 of 0 with a null obj. Any elements after the first are ignored.
				if (ja.length()>0){
					dataMessage.arg1 = 0;
					single_tcap_application sta =new single_tcap_application();
					sta.fromJson(ja.optJSONObject(0));
					dataMessage.obj = sta;					
				}
		} catch (Exception ex){
			dataMessage.arg1 = 1;
			Log.e(LogTAG,ex.getMessage());
		}		
		} else {
			dataMessage.arg1 = 1;
		}
	// Always false. Success or failure is reported only through dataMessage.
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
