/*
 * Sends a signed-type code and the user's organization id to the interface at
 * Const.JSON_INTERFACE_URL. It stores the integer "id" from the reply's "result" object in
 * bIsAlarmRet.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;

public class sgyGetIsAlarmData extends JsonBase
{
    public static String optString="sgy_get_ifring";
    public int  bIsAlarmRet;
    public String retDatasString = "";
    /**
     * Sent as "signedtype" by PacketData; it stays "0" unless changed before packing.
     */
    public String strDataType ="0";
    public sgyGetIsAlarmData (){
        super(optString);
        interfaceUrl=Const.JSON_INTERFACE_URL;
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){

    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet=false;
        if( null!=outJsonObject){
            try{
                // optInt yields 0 when "id" is missing. A missing "result" makes optJSONObject
                // return null, so this call throws and the method returns false.
                this.bIsAlarmRet = outJsonObject.optJSONObject("result").optInt("id");
                bRet =true;

            }catch(Exception e){
                Log.e(LogTAG, e.getMessage());
            }
        }
        return bRet;
    }

    @Override
    public void PacketData(){

        try {
            optData.put("signedtype",this.strDataType);
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        } catch (Exception e) {
            android.util.Log.e(LogTAG, e.getMessage());
        }
    }
}
