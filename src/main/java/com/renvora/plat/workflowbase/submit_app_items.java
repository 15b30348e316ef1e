/*
 * Builds the request that submits a task's form items and reads back the id returned by the
 * server. PacketData writes the filtered items and the task code into the inherited optData.
 * ParsReturnData turns outJsonObject into dataMessage and retStatus. So the task fields must be
 * set before packing, and the results read only after parsing.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleTaskItemDataInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class submit_app_items extends WorkFlowJsonBase {
    //json方法名字
    public static String optString = "submitTaskItems";
    //临时保存后台应用id
    public String app_parent = "";
    //长度
    public int size = 0;
    public int retStatus = 1;


    //任务条目数据
    public ArrayList<singleTaskItemDataInfo> taskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
    public String strTaskCode = "";
    //返回值
    public int retnum ;

    public submit_app_items() {
        super(optString);
    }

    /**
     * 数据的包装处理
     */
    @Override
    public void PacketData() {
        try {
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < taskItemDataInfos.size(); i++) {
                //只处理字段类型不是6的条目
                if (!taskItemDataInfos.get(i).item_type.equals("6")) {
                    JSONObject jO = new JSONObject();
                    jO = taskItemDataInfos.get(i).toJsonObject();
                    jArray.put(jO);
                }
            }
            optData.put("items", jArray);
            optData.put("taskcode", strTaskCode);
        } catch (Exception ex) {
            Log.e(LogTAG, ex.getMessage());
        }
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        boolean bRet = false;

        if (outJsonObject != null) {
            try {
                JSONObject ret = outJsonObject.getJSONObject("result");
                // optInt gives 0 when id is missing. An id of 42 gives retStatus 0 and obj 42. A
                // zero or missing id gives retStatus 1, yet arg1 is still 0 and the method still
                // returns true, so only retStatus shows that outcome.
                retnum = ret.optInt("id");
                retStatus = retnum>0?0:1;
                dataMessage.arg1 = 0;
                dataMessage.obj = retnum;
                bRet = true;
            } catch (Exception ex) {
                Log.e(LogTAG, ex.getMessage());
                dataMessage.arg1 = 1;
                dataMessage.obj = retnum;
            }
        } else {
            dataMessage.arg1 = 1;
            // With no response at all, obj carries the Boolean false instead of a number.
            dataMessage.obj = bRet;
        }
        return bRet;
    }
}
