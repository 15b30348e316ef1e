/*
 * Fetches the current user's notices and turns each entry of the reply's "result" array into a
 * singleNoticeInfo. Each holds the title, send, download and view counts, the send date and a
 * numeric id. The outcome is reported only by the boolean, since no dataMessage is set. The
 * request carries the organization id, added in PacketData.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleNoticeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyNoticeDataJson extends JsonBase
{
    public static String optString = "sgy_get_self_notice";
    /**
     * Appended to on each parse and not cleared here, so repeated parses accumulate rows.
     */
    public ArrayList<singleNoticeInfo> retRows = null;

    public sgyNoticeDataJson()
    {
        super(optString);
        this.interfaceUrl = Const.JSON_INTERFACE_URL;
        this.retRows = new ArrayList<>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){

    }

    @Override
    public boolean ParsReturnData()
    {
        boolean bRet = false;

        if (null != this.outJsonObject)
        {
            try
            {
                JSONArray jaArray = this.outJsonObject.getJSONArray("result");

                if (jaArray.length() > 0)
                {
                    for (int i = 0; i < jaArray.length(); i++)
                    {
                        JSONObject js = jaArray.getJSONObject(i);
                        singleNoticeInfo snInfo = new singleNoticeInfo();

                        snInfo.titleString = js.optString("title");
                        // optInt yields 0 for a missing or non-numeric count.
                        snInfo.sendingcount = js.optInt("sendcount");
                        snInfo.downcount = js.optInt("downcount");
                        // The reply's "lookcount" fills havelookcount.
                        snInfo.havelookcount = js.optInt("lookcount");
                        snInfo.senddate = js.optString("senddate");
                        snInfo.nid = js.optInt("id");
                        // The owner id is not read from the reply; it is copied from this
                        // request's strUserId.
                        snInfo.uid = this.strUserId;

                        retRows.add(snInfo);
                    }
                }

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
        try {
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
