/*
 * Asks a separate endpoint for collected records and parses the reply's "result" array into
 * singleRemoteJichaData rows. The constructor points interfaceUrl at that endpoint. PacketData
 * sends the filters, and ParsReturnData puts retRows in dataMessage.obj on both success and
 * failure, with arg1 set to 0 or 1.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgy_get_collect_info extends JsonBase {

	public static String optString = "sgy_get_collect_info";

	public ArrayList<singleRemoteJichaData> retRows = new ArrayList<singleRemoteJichaData>();
	public String groid="";
    public String comid="";
    public String applastuser = "";
    public String sgyid ="";

    public String appid="0";

	
	public sgy_get_collect_info() {
		super(optString);
        // This replaces the base class's address, so the request goes to the
        // JSON_INTERFACE_URL_FORSGY interface.
        this.interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		this.dataMessage = new Message();
		if(outJsonObject!=null)
		{
			try {

				JSONArray jaArray  =  outJsonObject.optJSONArray("result");
				// If "result" is missing, jaArray is null, and the first length() call throws into
				// the catch.
				for(int i=0;i<jaArray.length();i++)
				{
					JSONObject subjs = jaArray.getJSONObject(i);
					singleRemoteJichaData scjg = new singleRemoteJichaData();
					scjg.fromJson(subjs);
					
					retRows.add(scjg);
				}
				dataMessage.arg1=0;
				dataMessage.obj = this.retRows;
				bRet = true;
			}
			catch (Exception e)
			{
				dataMessage.arg1=1;
				// The rows parsed before an error are still handed to the handler.
				dataMessage.obj = this.retRows;
				Log.e(LogTAG, e.getMessage());
			}
		}else
		{
			dataMessage.arg1=1;
			dataMessage.obj = this.retRows;
		}
		return bRet;
	}

	@Override
	public void prepareCustomData() {
	}

    @Override
    public void PacketData()
    {
        try {
            // Only the exact string "0" is left out. The empty-string default is not "0", so it is
            // sent as an empty groid.
            if (!groid.equals("0")) {
                optData.put("groid", groid);
            }
            if (!comid.equals("0")) {
                optData.put("comid", comid);
            }
            optData.put("appid", appid);
            // appid and sgyid are sent every time, whatever their values.
            optData.put("sgyid", sgyid);
        }
        catch (JSONException e)
        {
            Log.e(LogTAG,e.getMessage());
        }
    }
}
