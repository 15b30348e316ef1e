/*
 * Posts under the operation post_tingshen_yuyue with the Audit_Id field, then reads result.id from
 * the reply into retRows. dataMessage carries retRows with arg1 0 on success, or arg1 1 when a key
 * is missing or parsing fails.
 */
package com.renvora.yuyuepangting;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;
import com.renvora.xml.singleLoginData;

import java.util.ArrayList;

public class getapplicant extends JsonBase {
    private static String optString = "post_tingshen_yuyue";

    public getapplicant() {
        super(optString);
        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
        this.strUserId = Const.curUserInfo.UserId;
        retRows = new ArrayList<String>();
    }

    public ArrayList<String> retRows;

    @Override
    public void PacketData() {
        try {
            // Audit_Id must be set before the request is built; Audit_No and userinfo are not
            // sent.
            optData.put("Audit_Id", Audit_Id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

        public String Audit_Id;
        public String Audit_No;
        public singleLoginData userinfo;
        @Override
        public boolean ParsReturnData() {
            boolean bRet = false;
            dataMessage = new Message();

            // This returns false with a fresh Message whose arg1 defaults to 0.
            if (this.outJsonObject == null) {
                return false;
            }
            try {
                dataMessage = new Message();
                // getJSONObject and getString throw when a key is missing, which sends control to
                // the arg1 1 branch with retRows left unchanged.
                String Id=this.outJsonObject.getJSONObject("result").getString("id");
                retRows.add(Id);
                    bRet = true;
                    dataMessage.arg1 = 0;
                    dataMessage.obj = retRows;


            } catch (Exception ex) {
                dataMessage.arg1 = 1;
                dataMessage.obj = retRows;
                Log.e(LogTAG, ex.getMessage());
            }
            return bRet;
        }

        @Override
        public void prepareCustomData() {

        }

    }
