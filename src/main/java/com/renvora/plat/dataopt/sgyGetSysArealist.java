/*
 * Fetches the list of areas as single_area_data rows, each holding an organization's id, number
 * and name from the reply's "result" array. prepareCustomData adds the user's organization id and
 * PacketData adds the user id as "uid". ParsReturnData reports the outcome both as its boolean and
 * through dataMessage: arg1 0 on success and 1 on failure, with retRows as obj in both cases.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetSysArealist extends JsonBase
{
    public static String optString="get_all_area_list";
    public String retDatasString = "";
    /**
     * Appended to on each parse and not cleared here.
     */
    public ArrayList<single_area_data> retRows;
    public sgyGetSysArealist ()
    {
        super(optString);
        interfaceUrl=Const.JSON_INTERFACE_URL;
        retRows=new ArrayList<single_area_data>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){
        try
        {
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData()
    {
        dataMessage = new Message();
        boolean bRet=false;
        if (null != outJsonObject)
        {
            try
            {
                JSONArray jaArray = outJsonObject.getJSONArray("result");

                // An empty array skips the loop but still counts as success with an empty list.
                if (jaArray.length() >0 )
                {
                    for (int i = 0; i < jaArray.length(); i++)
                    {
                        JSONObject js = jaArray.getJSONObject(i);

                        single_area_data snInfo = new single_area_data();
                        snInfo.OrganizationId = js.optString("OrganizationId");
                        snInfo.OrganizationNo = js.optString("OrganizationNo");
                        snInfo.OrganizationName = js.optString("OrganizationName");

                        retRows.add(snInfo);
                    }
                }
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;

            }
            catch (Exception e)
            {
            	// obj still points at retRows, which may hold the rows parsed before the failing
            	// entry.
            	dataMessage.arg1 = 1;
                bRet=false;
            	dataMessage.obj = retRows;
                Log.e(LogTAG, e.getMessage());
            }
        }

        return bRet;
    }

    @Override
    public void PacketData()
    {
        try
        {
             // strUserId was copied from Const.strUserID in the constructor, so "uid" carries that
             // value unless a caller changed strUserId.
             optData.put("uid", strUserId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
