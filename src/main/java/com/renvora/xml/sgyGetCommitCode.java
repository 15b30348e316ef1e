/*
 * Asks the server to send an SMS verification code to phone, which goes out as the "phone" field.
 * The reply's result.id is put into the static id, shared by all instances, and into
 * dataMessage.obj. ParsReturnData returns true only for "success" or "chongfu", so callers must
 * read id to tell those two apart.
 */
package com.renvora.xml;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

/**
 * 获取注册短信验证码：返回 id 为 "success"（验证码已发送）或 "chongfu"（该手机号已注册）
 */
public class sgyGetCommitCode extends JsonBase
{

	public static String optString = "get_commitcode";
	public String phone ="";
	/**
	 * 服务器返回的结果标识
	 */
	public static String id = "";

	public sgyGetCommitCode()
	{
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		strUserId = Const.strUserID;

	}

	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		// Cleared first, so a failed or missing reply never leaves an earlier result in id.
		id = "";
		this.dataMessage = new Message();

		// With no JSON reply, dataMessage stays a fresh Message (arg1 0, obj null) and false is
		// returned.
		if (this.outJsonObject != null)
		{
			try
			{
				dataMessage = new Message();

				JSONObject jObject = outJsonObject.getJSONObject("result");
				id = jObject.get("id").toString();
				if (id.equals("success") || id.equals("chongfu"))
				{
					bRet = true;
				}else{
					bRet = false;
				}
				// arg1 0 only means the reply parsed; it is also set when id is neither accepted
				// value and false is returned.
				this.dataMessage.arg1 = 0;
				this.dataMessage.obj = id;
			} catch (Exception e)
			{
				this.dataMessage.arg1 = 1;
				this.dataMessage.obj = recvString;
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
			optData.put("phone", phone);

		} catch (Exception e)
		{
			e.printStackTrace();

		}

	}
	@Override
	public void prepareCustomData()
	{

	}

}
