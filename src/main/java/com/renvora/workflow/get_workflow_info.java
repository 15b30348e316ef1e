/*
 * Loads the full detail of one workflow application and splits the "result" object into five
 * sections, each stored in retBundle under one of the EXT_ keys. ParsReturnData runs the five
 * parse helpers in turn: base info, items, item data, attachments and resources. Each helper
 * catches its own errors, so a bad or absent section only leaves its key out of the bundle.
 * dataMessage.obj always carries retBundle, and arg1 is 0 unless the reply or its "result" object
 * is missing.
 */
package com.renvora.workflow;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;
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

	public static String optString = "get_workflow_info";


    /**
     * Keys under which the parsed sections are stored in retBundle; the handler reads the sections
     * back with these keys.
     */
    public static String EXT_APPBASEINFO="EXT_APPBASEINFO";
    public static String EXT_TCAPDATAS="EXT_TCAPDATAS";
    public static String EXT_TCAPATTACHES="EXT_TCAPATTACHES";
    public static String EXT_TCAP_ITEMS="EXT_TCAP_ITEMS";
    public static String EXT_TCAP_RES="EXT_TCAP_RES";



    public Bundle retBundle = new Bundle();

    /**
     * These three ids are sent as-is by PacketData to pick the application.
     */
    public String tcaps_id="0";
    public String tcap_class="0";
    public String tcap_application_id="0";


	public get_workflow_info() {
		super(optString);
	}

	@Override
	public boolean ParsReturnData() 
	{
		boolean bRet = false;
		dataMessage = new Message();

		if (outJsonObject!=null)
		{
			try {
				
				// If "result" is missing, js is null and the next call throws, so arg1 is set
				// to 1 in the catch below and this method returns false.
				JSONObject js = outJsonObject.optJSONObject("result");

                //基本信息
                JSONArray appbaseinfo = js.optJSONArray("appbaseinfo");
                // Each helper logs and swallows its own exceptions, so a malformed section does
                // not stop the later sections or turn arg1 into 1.
                parseBaseAppinfo(appbaseinfo);


                //Item信息
                JSONArray tcap_items = js.optJSONArray("tcap_items");
                parseTcapItems(tcap_items);


                //数据值
                JSONArray tcap_datas = js.optJSONArray("tcap_datas");//根据ITem_id去分离
                parseTcapItemDatas(tcap_datas);


                //附件
                JSONArray tcap_attaches = js.optJSONArray("tcap_attaches");
                parseAttachesData(tcap_attaches);

                //材料
                JSONArray tcap_res = js.optJSONArray("tcap_res");  //根据item_type去分离
                parseTcapResData(tcap_res);


				dataMessage.arg1=0;
				dataMessage.obj  = retBundle;
				bRet = true;
			}
			catch (Exception ex)
			{
				dataMessage.arg1 = 1;
				// Even on failure the bundle is returned, and it may already hold the sections
				// parsed before the error.
				dataMessage.obj  = retBundle;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else
		{
			dataMessage.arg1 = 1;
			dataMessage.obj  = retBundle;
		}
		return bRet;

	}


    /**
     * This instance field collects attachments across calls to parseAttachesData. The locals of
     * the same name in the resource and item-data helpers shadow it and do not touch it.
     */
    public ArrayList<singleRemoteAttacheData> taskItemDataInfos;


    /**
     * Groups resource entries by item_type. For example, entries with types "a", "b", "a" give
     * {"a": [1st, 3rd], "b": [2nd]}, and list order follows array order.
     */
    private void parseTcapResData(JSONArray optJSONArray) {
        if(optJSONArray!=null)
        {
            try {
                singleItemResData iteminfo;
                ArrayList<singleItemResData> taskItemDataInfos;
                Integer len=optJSONArray.length();
                HashMap<String,ArrayList<singleItemResData> >  hmResDatas = new HashMap<String, ArrayList<singleItemResData>>();
                for(int i=0;i<len;i++)
                {
                    iteminfo = new singleItemResData();
                    iteminfo.fromJson(optJSONArray.getJSONObject(i));

                    // HashMap accepts a null key, so entries whose item_type is null share one
                    // group.
                    taskItemDataInfos = hmResDatas.get(iteminfo.item_type);
                    if(taskItemDataInfos==null)
                    {
                        taskItemDataInfos=new ArrayList<singleItemResData>();
                        hmResDatas.put(iteminfo.item_type,taskItemDataInfos);
                    }
                    taskItemDataInfos.add(iteminfo);
                }
                // The map is stored only after the whole loop, so one bad entry means no
                // EXT_TCAP_RES key at all.
                retBundle.putSerializable(EXT_TCAP_RES,hmResDatas);
            }
            catch (Exception e)
            {
                Log.e(LogTAG, e.getMessage());
            }

        }
    }


    private void parseAttachesData(JSONArray optJSONArray) {
        if(optJSONArray!=null) {
            try {
                Integer len=optJSONArray.length();

                // The list is created on first use and then kept, so a second parse on the same
                // instance adds to the earlier attachments.
                if(taskItemDataInfos==null)
                {
                    taskItemDataInfos=new ArrayList<singleRemoteAttacheData>();
                }

                for (int i = 0; i < len; i++) {
                    singleRemoteAttacheData iteminfo = new singleRemoteAttacheData();
                    iteminfo.fromJson(optJSONArray.getJSONObject(i));
                    taskItemDataInfos.add(iteminfo);
                }

                retBundle.putSerializable(EXT_TCAPATTACHES, taskItemDataInfos);
            }
            catch (Exception e)
            {
                Log.e(LogTAG, e.getMessage());
            }
        }

    }


    /**
     * Groups item data values by app_itemid, so the values for one item can be found with a single
     * map lookup. It works the same way as the resource grouping above.
     */
    private void parseTcapItemDatas(JSONArray optJSONArray) {

        if(optJSONArray!=null)
        {
            try {
                singleTaskItemDataInfo iteminfo;
                ArrayList<singleTaskItemDataInfo> taskItemDataInfos;
                Integer len=optJSONArray.length();
                HashMap<String,ArrayList<singleTaskItemDataInfo> >  hmtaskItemDatas = new HashMap<String, ArrayList<singleTaskItemDataInfo>>();
                for(int i=0;i<len;i++)
                {
                    iteminfo = new singleTaskItemDataInfo();
                    iteminfo.fromJson(optJSONArray.getJSONObject(i));

                    taskItemDataInfos = hmtaskItemDatas.get(iteminfo.app_itemid);
                    if(taskItemDataInfos==null)
                    {
                        taskItemDataInfos=new ArrayList<singleTaskItemDataInfo>();
                        hmtaskItemDatas.put(iteminfo.app_itemid,taskItemDataInfos);
                    }
                    taskItemDataInfos.add(iteminfo);
                }
                // Like the resource map, this is stored only if every entry parsed.
                retBundle.putSerializable(EXT_TCAPDATAS,hmtaskItemDatas);
            }
            catch (Exception e)
            {
                Log.e(LogTAG, e.getMessage());
            }

        }
    }



    /**
     * Keeps the items as a flat list in the order the server sent them.
     */
    private void parseTcapItems(JSONArray optJSONArray ) {

        if(optJSONArray!=null)
        {
            try {
                singleTaskItemInfo iteminfo;
                Integer len=optJSONArray.length();
                ArrayList<singleTaskItemInfo> taskItemInfos = new ArrayList<singleTaskItemInfo>();
                for(int i=0;i<len;i++)
                {
                    iteminfo = new singleTaskItemInfo();
                    iteminfo.fromJson(optJSONArray.getJSONObject(i));
                    taskItemInfos.add(iteminfo);
                }
                retBundle.putSerializable(EXT_TCAP_ITEMS,taskItemInfos);
            }
            catch (Exception e)
            {
                Log.e(LogTAG, e.getMessage());
            }
        }

    }


    /**
     * Only the first element is used; any extra elements are ignored. A null or empty array adds
     * no EXT_APPBASEINFO key.
     */
    private void parseBaseAppinfo(JSONArray appbaseinfo) {
        try {

            if(appbaseinfo!=null&&appbaseinfo.length()>0) {
                single_tcap_application tcap_application = new single_tcap_application();
                tcap_application.fromJson(appbaseinfo.getJSONObject(0));
                retBundle.putSerializable(EXT_APPBASEINFO, tcap_application);
            }
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }
    }

    @Override
	 public void PacketData() {
		try {
            optData.put("tcaps_id",tcaps_id);
            optData.put("tcap_class",tcap_class);
			optData.put("tcap_application_id",tcap_application_id);

		} catch (JSONException e) {
			Log.e(LogTAG, e.getMessage());
		}
	}
}
