/*
 * Fetches rolling picture items, building one singleRollingPicItem per entry of the reply's
 * "result" array through its fromJson. Besides the boolean, ParsReturnData leaves a Message in
 * dataMessage. On success it holds arg1 0 with retRows as obj; on a parse failure it holds arg1 1
 * with recvString. The request sends fixed softid and areaid values plus the user's organization
 * id.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleRollingPicItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetRollingPics extends JsonBase
{
    public static String optString = "sgy_get_rollingpics";
    public String softidString ="";
    public ArrayList<singleRollingPicItem> retRows;
    public sgyGetRollingPics()
    {
        super(optString);
        interfaceUrl= Const.JSON_INTERFACE_URL_FORSGY;
        retRows = new ArrayList<singleRollingPicItem>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){

    }

    @Override
    public boolean ParsReturnData()
    {
        boolean bRet=false;
        // A fresh Message is made on every call, so a null outJsonObject leaves one with arg1 0
        // and a null obj while the method returns false.
        dataMessage = new Message();
        if (null != outJsonObject)
        {
            try
            {
                JSONArray jaArray = outJsonObject.getJSONArray("result");

                // The length check only skips the loop; an empty array still counts as success
                // with an empty retRows.
                if (jaArray.length() >0 )
                {
                    for (int i = 0; i < jaArray.length(); i++)
                    {
                        JSONObject js = jaArray.getJSONObject(i);

                        singleRollingPicItem snInfo = new singleRollingPicItem();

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
                // On failure obj carries recvString instead of the list, so a reader must check
                // arg1 before casting obj.
                dataMessage.arg1 = 1;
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
            // Both ids are sent as the constant "1" regardless of any field.
            optData.put("softid", "1");
            optData.put("areaid", "1");
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }
        catch (JSONException e)
        {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
