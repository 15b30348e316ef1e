/*
 * Sends the eight registration fields to the data interface and reports whether the server
 * accepted them. PacketData copies the public fields into optData, so they must be filled in
 * first. ParsReturnData then reads the reply's result id and records in dataMessage whether
 * parsing succeeded.
 */
package com.renvora.xml;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

public class sgyRegisterUser extends JsonBase{
	public static String optString = "regist_user_gongzhong";
	public String name = "";
	public String zhiye = "";
	public String sex = "";
	public String birthday = "";
	public String cardno = "";
	public String address = "";
	public String phone = "";
	public String pass = "";

	public sgyRegisterUser() {
		super(optString);
		// This goes to the .ashx data interface, not the JSON page used by the query classes,
		// though on the same host and port.
		this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.1") + ":8100/Interface/nsrdatainterface.ashx";
		// The user id comes from com.renvora.data.Const, a different class from the one that
		// supplies the host.
		this.strUserId = Const.strUserID;
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject != null) {
			try {
				dataMessage = new Message();
				// Success only when result.id prints as "1": {"id":"1"} or {"id":1} gives true,
				// while {"id":"2"} gives false with arg1 still 0.
				if (outJsonObject.getJSONObject("result").get("id").toString().equals("1")) {
					bRet = true;
				} else {
					bRet = false;
				}
				dataMessage.arg1 = 0;
			} catch (Exception e) {
				// arg1 = 1 marks a failed parse, and the raw reply text goes in obj for the
				// caller. When outJsonObject is null, arg1 stays at its default of 0.
				dataMessage.arg1 = 1;
				dataMessage.obj = recvString;
				Log.e(LogTAG, e.getMessage());
			}
		}
		return bRet;
	}

	@Override
	public void prepareCustomData() {
	}

	@Override
	public void PacketData() {
		try {
			this.optData.put("name", name);
			this.optData.put("zhiye", zhiye);
			this.optData.put("sex", sex);
			this.optData.put("birthday", birthday);
			this.optData.put("cardno", cardno);
			this.optData.put("address", address);
			this.optData.put("phone", phone);
			this.optData.put("pass", pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
