/*
 * Base class for JSON requests. The constructor fills inJsonObject with optstring and appid.
 * RunData calls PacketData, nests optData under optdata, posts the text and hands the parsed reply
 * to ParsReturnData. When the reply contains error: or an exception is thrown, dataHandler gets a
 * Message with arg1 1 and the error text; on success, subclasses create dataMessage themselves.
 * RunDataAsync runs the same request on a new thread.
 */
package net.pelnono.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvora.net.HttpConnection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class ZQJsonBase
{
    public String LogTAG = "JSONBASE";
    public String recvString = ""; //接收到的返回数据的字符串
    public JSONObject inJsonObject; //输入的json对象(json字符串)
    public JSONObject outJsonObject; //返回的json对象(json字符串)
    public ArrayList<String> RevFieldNameArrList; //获得服务器返回的记录字段数组	
    public JSONObject optData; //JSON转换内容
    public String interfaceUrl = ""; //默认url 	
    public HashMap<String, String> sendArrList; //要添加的数据列表	
    /**
     * Sent as currentpage on every RunData, replacing what prepareCustomData put.
     */
    public String currentPage = "1";
	public String strUserId;

    /**
     * 构造函数，参数为 optString ，这个是与 URL 对应的字符串
     * 为独立类赋值.
     */
    public ZQJsonBase(String opt)
    {
        // optString is static, so constructing any subclass overwrites the value every instance
        // sees.
        optString = opt;
        inJsonObject = new JSONObject(); 
        optData = new JSONObject();
        // Runs before subclass field initializers, so subclass fields still hold their defaults
        // here (retRows is null); optData already exists.
        prepareCustomData(); //准备自己的数据
        try
        {   
            // Copies the static optString now; later changes to it do not reach this request.
            inJsonObject.put("optstring", optString); //这个是与 URL 对应的字符串
            inJsonObject.put("appid", "A00002");
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }
    }
    /*
     * 静态字段 optString 是与 URL 对应的字符串
     */
    public static String optString = "";
    public Handler dataHandler = null;
    public Message dataMessage = null;

    /**
     * 查询类的执行部分，得到的结果放在 outJsonObject 中.
     */
    public boolean RunData(String strHttp)
    {
        boolean ret = false;
        try
        {            
            PacketData();
            // uid is always sent as "1", replacing any uid from PacketData.
            optData.put("uid", "1");
            optData.put("currentpage", currentPage);
            inJsonObject.put("optdata", optData);
            Log.d(LogTAG, "待发数据："+inJsonObject.toString());
            recvString = HttpConnection.GetConnectionPostResult(strHttp, inJsonObject.toString()); //发起与服务器的访问
            Log.d(LogTAG, "返回数据："+recvString);
            // Any reply containing error: anywhere counts as a failure, even inside otherwise
            // valid JSON.
            if (recvString.indexOf("error:") >= 0) //访问发生错误
            {
               
                	dataMessage = new Message();
				dataMessage.arg1 = 1;
				dataMessage.obj = recvString;
            	if (dataMessage != null && dataHandler != null) {
	            	dataHandler.sendMessage(dataMessage);
				}
                Log.e(LogTAG, recvString);
                ret = false;
            }
            else 
            {
                //访问正常
                outJsonObject = new JSONObject(recvString);
                Log.d(LogTAG, recvString);
                ret = true;	
                
                if (ret) {
                	ret = ParsReturnData();
				}
                // The handler hears of success only if dataMessage was set, by ParsReturnData in
                // this run or left from an earlier one, and dataHandler is set.
                if (dataMessage != null && dataHandler != null) {
	            	dataHandler.sendMessage(dataMessage);
				}
            }
        }
        catch (Exception e)
        {
            // Invalid JSON or a network exception ends here and returns false; the handler receives
            // arg1 = 1 with the exception text.
            dataMessage = new Message();
            dataMessage.arg1 = 1;
            dataMessage.obj = "error:" + e.toString();
            if (dataHandler != null) {
            	dataHandler.sendMessage(dataMessage);
            }
            Log.e(LogTAG, e.getMessage());
        }

        return ret;
    }

    /**
     * 准备要传输给服务器的 json 数据.
     */
    public abstract void prepareCustomData();

    /**
     * 打包传输给服务器的 json 数据.
     */
    public abstract void PacketData();

    /**
     * 解析返回的 json 数据.
     */
    public abstract boolean ParsReturnData();

    /**
     * 阻塞的调用查询.
     */
    public boolean RunData()
    {
      return   RunData(interfaceUrl);
    }

	/**
	 * 异步调用的查询
	 */
	public void RunDataAsync() {
	
		// Each call starts a new thread and drops the boolean result, so callers learn the outcome
		// only through dataHandler. Overlapping calls share optData, outJsonObject and
		// dataMessage.
		new Thread(new Runnable() {
		
			@Override
			public void run() {
				RunData(interfaceUrl);
			}
		}).start();
	}
	
}
