/*
 * Sends a phone number with a commit code and reports whether the server accepted it, which is the
 * case only when result.id reads as 1. The constructor copies Const.strUserID into the inherited
 * strUserId.
 */
package com.renvora.xml;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

public class sgyCommit extends JsonBase
{

	public static String optString = "commit_commitcode";
	public String phone ="";
	public String commitcode ="";

	public sgyCommit()
	{
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		strUserId = Const.strUserID;

	}
	
	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		this.dataMessage = new Message();

		if (this.outJsonObject != null)
		{
			try
			{
				dataMessage = new Message();

				JSONObject jObject = outJsonObject.getJSONObject("result");
				// Using get plus toString accepts id as either the number 1 or the string "1"; a
				// value such as 1.0 becomes "1.0" and counts as rejected.
				String is = jObject.get("id").toString();
				if (is.equals("1"))
				{
					bRet = true;
				}else{
					bRet = false;
				}
				// arg1 is 0 whenever the reply parsed, even when the code was rejected, so
				// acceptance must be read from the return value. arg1 is 1 only for an unreadable
				// reply.
				this.dataMessage.arg1 = 0;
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
			optData.put("commitcode",commitcode);

		} catch (Exception e)
		{
			// Failures while packing are printed as a stack trace, not logged under LogTAG.
			e.printStackTrace();

		}

	}
	@Override
	public void prepareCustomData()
	{

	}

}
