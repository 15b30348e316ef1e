/*
 * Requests a list through JsonBase under the operation name get_tingshen_listinfo, and turns the
 * reply's result array into singlePreDoingData rows. The constructor fixes the endpoint and the
 * user id, and PacketData adds no parameters. ParsReturnData fills retRows and sets dataMessage:
 * arg1 0 with the list on success, arg1 1 with the raw reply text on a parse error.
 */
package com.renvora.yuyuepangting;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import dataopt.singlePreDoingData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuyuelist extends JsonBase{
	public static String optString="get_tingshen_listinfo";

	public getYuyuelist() {
        super(optString);
        this.interfaceUrl="http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		// Const.curUserInfo must already be set when this object is built.
		this.strUserId =Const.curUserInfo.UserId;
		retRows=new ArrayList<singlePreDoingData>();
	}

	public ArrayList<singlePreDoingData> retRows;

	@Override
	public void PacketData() {
		
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage=new Message();

		// This returns false with a fresh Message whose arg1 defaults to 0 and whose obj is null.
		if (this.outJsonObject == null )
			return false;
		
		try
		{
			dataMessage=new Message();
			JSONArray jaArray;
			 jaArray=this.outJsonObject.getJSONArray("result");
			for(int i=0;i<jaArray.length();i++)
			{
				JSONObject js = jaArray.getJSONObject(i);
				singlePreDoingData snInfo=new singlePreDoingData();
				// optString returns an empty string for a missing key, so an absent field gives ""
				// instead of an error.
				snInfo.id=js.optString("Id");
				snInfo.CaseNo=js.optString("CaseNo");
				snInfo.PresidingJudge=js.optString("PresidingJudge");
				snInfo.CaseAction=js.optString("CaseAction");
				snInfo.CollegialPanel=js.optString("CollegialPanel");
				snInfo.Party_Person=js.optString("Party_Person");
				snInfo.Undertaker_Person=js.optString("Undertaker_Person");
				snInfo.Clerk_Person=js.optString("Clerk_Person");
			    snInfo.Tel_Phone=js.optString("Tel_Phone");
				snInfo.SessionalTime=js.optString("SessionalTime");
				snInfo.SessionalAdress=js.optString("SessionalAdress");
				snInfo.AllAuditSeats=js.optString("AllAuditSeats");
				snInfo.BookingAuditSeats=js.optString("BookingAuditSeats");
				snInfo.SurplusAuditSeats=js.optString("SurplusAuditSeats");
				// Audit_Id and Audit_No repeat the row's Id and CaseNo values.
				snInfo.Audit_Id=js.optString("Id");
				snInfo.Audit_No=js.optString("CaseNo");


				// retRows is never cleared, so parsing twice on the same object appends the second
				// batch after the first.
				retRows.add(snInfo);

			}
			bRet=true;			
			dataMessage.arg1=0;
			dataMessage.obj=retRows;

			
		}catch(Exception ex)
		{
			dataMessage.arg1=1;
			dataMessage.obj=recvString;
			Log.e(LogTAG, ex.getMessage());
		}
		return bRet;
	}

	@Override
	public void prepareCustomData() {
		
	}

}
