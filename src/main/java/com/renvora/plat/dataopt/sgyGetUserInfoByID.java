/*
 * Looks up user records by id and builds an fm_single_userinfo_Data for each entry of the reply's
 * "result" array through its fromJson. PacketData sends userid as "id" along with the organization
 * id. The outcome also lands in dataMessage: arg1 0 with retRows as obj on success, or arg1 1 with
 * recvString on a parse failure.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetUserInfoByID extends JsonBase
{
    public static String optString = "get_userinfo_by_uid";
    public ArrayList<fm_single_userinfo_Data> retRows;
    /**
     * Starts null; org.json's put removes a key whose value is null, so no "id" is sent until a
     * caller sets this.
     */
    public String userid;

    public sgyGetUserInfoByID()
    {
        super(optString);
        interfaceUrl= Const.JSON_INTERFACE_URL_FORSGY;
        retRows = new ArrayList<>();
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
        boolean bRet=false;
        dataMessage = new Message();
        if (null != outJsonObject)
        {
            try
            {
                JSONArray jaArray = outJsonObject.getJSONArray("result");

                // An empty array skips the loop and still returns true with an empty retRows.
                if (jaArray.length() >0 )
                {
                    for (int i = 0; i < jaArray.length(); i++)
                    {
                        JSONObject js = jaArray.getJSONObject(i);

                        fm_single_userinfo_Data snInfo = new fm_single_userinfo_Data();

                        snInfo.fromJson(js);
                        retRows.add(snInfo);
                    }
                }
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;

            }
            catch (Exception e)
            {
                dataMessage.arg1 = 1;
                // On failure obj is recvString, not the list, so readers must check arg1 before
                // casting.
                dataMessage.obj = recvString;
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
            optData.put("id", userid);
            // userarea was already put in prepareCustomData; putting it again replaces it with the
            // same value.
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
