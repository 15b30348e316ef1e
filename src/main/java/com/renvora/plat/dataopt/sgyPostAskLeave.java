/*
 * Submits a leave request built from askLeaveInfo and reads back a status code. PacketData turns
 * askLeaveInfo into optData, and ParsReturnData maps the reply's result id to retStatus.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleAskLeaveInfo;

import org.json.JSONException;

public class sgyPostAskLeave extends JsonBase
{
    public static String optString = "sgy_post_askleave";
    /**
     * Starts at 1 and keeps its previous value when parsing fails.
     */
    public int retStatus=1;
    public singleAskLeaveInfo askLeaveInfo;
    public sgyPostAskLeave()
    {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL;
        askLeaveInfo = new singleAskLeaveInfo();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){

    }

    @Override
    public boolean ParsReturnData()
    {
        boolean bRet = false;
        if (null != outJsonObject)
        {
            try
            {
                int retnum = outJsonObject.getJSONObject("result").optInt("id");
                // Example: id 57 gives retStatus 0, while 0, a negative id or a missing id (optInt
                // yields 0) gives 1.
                retStatus = (retnum > 0) ? 0 : 1;
                bRet = true;
            }
            catch (Exception e)
            {
                Log.e(LogTAG, e.getMessage());
            }
        }

        return bRet;
    }

    @Override
    public void PacketData()
    {
        // optData is replaced outright by askLeaveInfo's JSON, so anything it held before this
        // call is dropped; userarea is then put on the new object.
        optData = askLeaveInfo.toJsonObject();

        try {
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
