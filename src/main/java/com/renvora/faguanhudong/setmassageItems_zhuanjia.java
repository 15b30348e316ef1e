/*
 * Posts one chat message to the expert interface and reports the outcome to dataHandler.
 * PacketData fills optData with the message id, the text from the static notice field, the dialog
 * id and the expert id. RunData adds uid and page, wraps optData under "optdata", posts it and
 * inspects the reply. A failure sends a Message with arg1 1 and the boxed noticeid in obj, so the
 * receiver can mark that message; success sends arg1 0 with a singlezixunItem_zhuanjia holding the
 * server's noticeid.
 */
package com.renvora.faguanhudong;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.net.HttpConnection;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class setmassageItems_zhuanjia extends JsonBase{
	public static String optString = "nsr_post_chatinfo_zhuanjia"; 
	/**
	 * Static, so one value is shared by all instances and must be set before each send.
	 */
	public static String notice;
	public static String weidu;
	public static String state;
	public int noticeid;
	public String strCurrentdialogId;
	public String zhuanjiaid;
	public ArrayList<singlezixunItem_zhuanjia> retRows = null;

	public setmassageItems_zhuanjia()
	{
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		strUserId = Const.strUserID;
		retRows = new ArrayList<singlezixunItem_zhuanjia>();
	}

	/*
	 * 运行数据操作 参数： strHttp:接口网址 返回值： true:数据获得成功 false:数据获取失败
	 */
	@Override
	public boolean RunData(String strHttp)
	{
		boolean ret = false;

		try
		{
			PacketData();
			optData.put("uid", strUserId);
//部分接口需要当前页参数
			optData.put("currentpage", currentPage);
			// 数据装包
			inJsonObject.put("optdata", optData);
			Log.d(LogTAG, "待发数据：" + inJsonObject.toString());
			// 发送和获取数据
			recvString = HttpConnection.GetConnectionPostResult(
					strHttp, inJsonObject.toString());
			Log.d(LogTAG, "返回数据：" + recvString);
			// Any reply containing "error:" counts as failure. Exceptions from posting or JSON
			// parsing go to the catch below, which sends the same arg1 1 message.
			if (recvString.indexOf("error:") >= 0)
			{
				dataMessage = new Message();
				dataMessage.arg1 = 1;
				dataMessage.obj = noticeid;
				if (dataMessage != null && dataHandler != null)
				{
					dataHandler.sendMessage(dataMessage);
				}
				Log.e(LogTAG, recvString);
				ret = false;
			}
			else
			{
				outJsonObject = new JSONObject(recvString);
				Log.d(LogTAG, recvString);
				ret = true;
				// 数据结果处理
				if (ret)
					ret = ParsReturnData();
				if (dataMessage != null && dataHandler != null)
				{
					dataHandler.sendMessage(dataMessage);
				}
			}
		}
		catch (Exception exc)
		{
			dataMessage = new Message();
			dataMessage.arg1 = 1;
			dataMessage.obj = noticeid;
			if (dataHandler != null)
			{
				dataHandler.sendMessage(dataMessage);
			}
			Log.e(LogTAG, exc.getMessage());
		}
		return ret;
	}

	/*
	 * 解析返回数据，将返回的noticeid放入待发消息
	 */
	@Override
	public boolean ParsReturnData()
	{
		boolean bRet = false;
		singlezixunItem_zhuanjia snInfo = null;
		// The Message is created before parsing, so if "result" is missing it is still sent, with
		// arg1 0 and a null obj.
		dataMessage = new Message();
		if (outJsonObject != null)
		{
			try
			{
				JSONObject jaobject = outJsonObject.getJSONObject("result");			
				snInfo = new singlezixunItem_zhuanjia();
				snInfo.noticeid = jaobject.optInt ("noticeid");
				dataMessage.obj = snInfo;
			}
			catch (Exception e)
			{
				Log.e(LogTAG, e.getMessage());
			}
		}

		return bRet;
	}

	@Override
	public void prepareCustomData()
	{
		
	}

	@Override
	public void PacketData()
	{
		try
		{
			optData.put("noticeid", noticeid+"");
			optData.put("chatcontent", notice);
			optData.put("recid", strCurrentdialogId);
			optData.put("zhuanjiaid", zhuanjiaid);
		} catch (JSONException e)
		{
			
			e.printStackTrace();
		}
	}
}
