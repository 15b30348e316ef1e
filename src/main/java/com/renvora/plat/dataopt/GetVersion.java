/*
 * Requests the client version record for an area and keeps its version string and download URL.
 * PacketData adds areaid and the user's organization to the request, RunData posts it to
 * Const.JSON_INTERFACE_URL, and ParsReturnData reads only the first entry of the reply's result
 * array.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the latest client version.
 */
public class GetVersion extends CustomJsonBase {
    public static String optString = "sgy_get_client_version";
    public String clientversion = "";//new version number
    public String updateurl = "";
    public String areaid = "";

    //constructor

    public GetVersion() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL;
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        if (outJsonObject == null) return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw, so the method returns false and
            // both fields keep their previous values.
            JSONObject js = jaArray.getJSONObject(0);
            clientversion = js.optString("softversion");
            updateurl = js.optString("url");
            bRet = true;
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }

        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            optData.put("areaid", areaid);
            // Only a JSONException is caught here; a NullPointerException from an unset
            // Const.curUserInfo reaches RunData's catch, which returns false and sends the error
            // message.
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        } catch (JSONException e) {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
