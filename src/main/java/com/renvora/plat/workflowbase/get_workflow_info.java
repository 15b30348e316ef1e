/*
 * Loads the full detail of one workflow application and unpacks the reply into retBundle under the
 * EXT_ keys. PacketData sends the tcap, class, application id, group and task code. ParsReturnData
 * takes the "result" object and hands each of its five arrays to its own parse helper. Each helper
 * catches its own errors, so a bad section only leaves its key unset by this parse while the other
 * sections still load. dataMessage.obj is retBundle on every path, with arg1 0 on success and 1 on
 * failure.
 */
package com.renvora.plat.workflowbase;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_workflow_info extends WorkFlowJsonBase {

	public static String optString="get_workflow_info";
	public static String EXT_APPBASEINFO ="EXT_APPBASEINFO";
	public static String EXT_TCAPDATAS ="EXT_TCAPDATAS";
	public static String EXT_TCAPATTACHES ="EXT_TCAPATTACHES";
	public static String EXT_TCAP_ITEMS ="EXT_TCAP_ITEMS";
	public static String EXT_TCAP_RES = "EXT_TCAP_RES";
	/**
	 * Created once per instance and never cleared. A second parse overwrites the keys it fills
	 * again and leaves earlier values under the keys it skips.
	 */
	public Bundle retBundle=new Bundle();
	
	public String tcaps_id ="0";
	public String tcap_class = "0";
	public String tcap_application_id = "0";
	public String strWorkFlow_Group = "";
	public String strTaskCode = ""; 

	public get_workflow_info() {
		super(optString);
	}
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage = new Message();
		if(null != outJsonObject)
		{
			try {
				// A missing "result" object throws here; the catch reports it as a failure
				// through arg1.
				JSONObject js = outJsonObject.optJSONObject("result");
				// The helpers don't depend on each other's results; each one writes only its own
				// key.
				parseBaseAppinfo(js.optJSONArray("appbaseinfo"));
				parseTcapItems(js.optJSONArray("tcap_items"));
				parseTcapItemDatas(js.optJSONArray("tcap_datas"));
				parseAttachesData(js.optJSONArray("tcap_attaches"));
				parseTcapResData(js.optJSONArray("tcap_res"));
				
				dataMessage.arg1 = 0;
				dataMessage.obj = retBundle;
				bRet= true;
			} catch (Exception ex) {
				dataMessage.arg1 = 1;
				dataMessage.obj = retBundle;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else
		{
			dataMessage.arg1 = 1;
			dataMessage.obj = retBundle;
		}
		
		return bRet;
	}

	/**
	 * Groups resource items by item_type. For items typed "a", "b", "a", the map holds "a" with
	 * the first and third items and "b" with the second. The HashMap also accepts a null item_type
	 * as a key.
	 */
	private void parseTcapResData(JSONArray optJSONArray) {
		if(optJSONArray !=null)
		{
			try {
				Integer len = optJSONArray.length();
				//按资源类型分组
				
				HashMap<String , ArrayList<singleItemResData>> hmResDatas = new HashMap<String, ArrayList<singleItemResData>>();
				for (int i =0; i<len;i++)
				{
					singleItemResData iteminfo = new singleItemResData();
					// getJSONObject throws when an element is not an object, which abandons the
					// whole loop, so EXT_TCAP_RES is not stored at all.
					iteminfo.fromJson(optJSONArray.getJSONObject(i));
					
					ArrayList<singleItemResData> taskItemDataInfos =hmResDatas.get(iteminfo.item_type);
					if (null==taskItemDataInfos)
						{
						taskItemDataInfos = new ArrayList<singleItemResData>();
						hmResDatas.put(iteminfo.item_type, taskItemDataInfos);
						}
					taskItemDataInfos.add(iteminfo);
				}
			
				retBundle.putSerializable(EXT_TCAP_RES, hmResDatas);
			} catch (Exception ex) {
				Log.e(LogTAG, ex.getMessage());
			}
		}
		
	}

	/**
	 * Groups saved attachments by the app_itemid of the item they belong to, keeping the order in
	 * which they appear in the array.
	 */
	private void parseAttachesData(JSONArray optJSONArray) {
		if(optJSONArray !=null)
		{
			try {
				Integer len = optJSONArray.length();
				//所有已经保存的附件信息
				
				HashMap<String , ArrayList<singleRemoteAttacheData>> hmAttacheDatas = new HashMap<String, ArrayList<singleRemoteAttacheData>>();
				for (int i =0; i<len;i++)
				{
					singleRemoteAttacheData iteminfo = new singleRemoteAttacheData();
					iteminfo.fromJson(optJSONArray.getJSONObject(i));
					
					ArrayList<singleRemoteAttacheData> taskItemDataInfos =hmAttacheDatas.get(iteminfo.app_itemid);
					if (null==taskItemDataInfos)
						{
						taskItemDataInfos = new ArrayList<singleRemoteAttacheData>();
						hmAttacheDatas.put(iteminfo.app_itemid, taskItemDataInfos);
						}
					taskItemDataInfos.add(iteminfo);
				}
			
				retBundle.putSerializable(EXT_TCAPATTACHES, hmAttacheDatas);
			} catch (Exception ex) {
				Log.e(LogTAG, ex.getMessage());
			}
		}
	}

	/**
	 * Builds the same kind of map as the attachment parser, keyed by app_itemid, so all entries
	 * for one item end up in one list.
	 */
	private void parseTcapItemDatas(JSONArray optJSONArray) {
		if(optJSONArray !=null)
		{
			try {
				Integer len = optJSONArray.length();
				//按app_itemid分组
				
				HashMap<String , ArrayList<singleTaskItemDataInfo>> hmtaskItemDatas = new HashMap<String, ArrayList<singleTaskItemDataInfo>>();
				for (int i =0; i<len;i++)
				{
					singleTaskItemDataInfo iteminfo = new singleTaskItemDataInfo();
					iteminfo.fromJson(optJSONArray.getJSONObject(i));
					
					ArrayList<singleTaskItemDataInfo> taskItemDataInfos =hmtaskItemDatas.get(iteminfo.app_itemid);
					if (null==taskItemDataInfos)
						{
						taskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
						hmtaskItemDatas.put(iteminfo.app_itemid, taskItemDataInfos);
						}
					taskItemDataInfos.add(iteminfo);
				}
			
				retBundle.putSerializable(EXT_TCAPDATAS, hmtaskItemDatas);
			} catch (Exception ex) {
				Log.e(LogTAG, ex.getMessage());
			}
		}
	}

	/**
	 * Keeps the items as a plain list in reply order, with no grouping.
	 */
	private void parseTcapItems(JSONArray optJSONArray) {
		if(optJSONArray !=null)
			{
			try {
				Integer len = optJSONArray.length();
				
				ArrayList<singleTaskItemInfo> taskItemInfos = new ArrayList<singleTaskItemInfo>();
				for (int i =0; i<len;i++)
				{
					singleTaskItemInfo iteminfo = new singleTaskItemInfo();
					iteminfo.fromJson(optJSONArray.getJSONObject(i));
					taskItemInfos.add(iteminfo);
				}
				retBundle.putSerializable(EXT_TCAP_ITEMS, taskItemInfos);
			} catch (Exception ex) {
				Log.e(LogTAG, ex.getMessage());
			}
			}
		
	}

	/**
	 * Only the first element is read; an empty or missing array stores nothing under
	 * EXT_APPBASEINFO.
	 */
	private void parseBaseAppinfo(JSONArray optJSONArray) {
		try {
			if(optJSONArray !=null && optJSONArray.length()>0)
			{
				single_tcap_application tcap_application = new single_tcap_application();
				tcap_application.fromJson(optJSONArray.getJSONObject(0));
				retBundle.putSerializable(EXT_APPBASEINFO, tcap_application);
			}
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

	@Override
	public void PacketData() {
		try{
			optData.put("tcaps_id", tcaps_id);
			optData.put("tcap_class", tcap_class);
			optData.put("tcap_application_id", tcap_application_id);
			optData.put("tcap_group", strWorkFlow_Group);
			optData.put("taskcode", strTaskCode);
		} 
		catch (JSONException ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
