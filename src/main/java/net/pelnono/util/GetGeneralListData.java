/*
 * List query built on ZQJsonBase. PacketData copies sendArrList into the request. ParsReturnData
 * maps each element of the reply's result array to the keys in RevFieldNameArrList and collects
 * the rows in retRows. The rows reach dataHandler through dataMessage with arg1 0.
 */
package net.pelnono.util;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGeneralListData extends ZQJsonBase{
	
	/**
	 * Read by the constructor's super call, so set it before constructing; it is shared by every
	 * instance.
	 */
	public static String optString = ""; 
	public static String catalogid = "";  //列表id 
	public static String style = "";      //样式
	public ArrayList<HashMap<String, String>> retRows; //返回的行数
	
	public String softidString = "";
	

	public GetGeneralListData() {
		super(optString);
		interfaceUrl = Const.Zhangqiuurlhead_Json;
		
		retRows = new ArrayList<HashMap<String,String>>();
	}

	@Override
	public boolean ParsReturnData() {
        boolean bRet = false;
        JSONObject outJsonObject = this.outJsonObject;
        try
        {
            if (outJsonObject != null) {
            	// A reply without a result array throws here, so the method returns false and
            	// leaves dataMessage as it was.
            	JSONArray jaArray = this.outJsonObject.getJSONArray("result");
            	
            	for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);
					HashMap<String, String> hashitem = new HashMap<String, String>();
					
					if (RevFieldNameArrList != null) {
						for(int m = 0; m < RevFieldNameArrList.size(); m++)
						{
							String strKey = RevFieldNameArrList.get(m);
							// optString yields an empty string for a missing key; for example,
							// element {a:1,b:2} with the list [a, c] gives the row {a=1, c=}.
							hashitem.put(strKey, js.optString(strKey));
						}
						// With RevFieldNameArrList null no rows are added, yet the method still
						// returns true with the rows gathered so far.
						retRows.add(hashitem);
					}
				}
            	
            	dataMessage = new Message();
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
				bRet = true;  //整理完成
		  }
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }
		return bRet;
	}

	@Override
	public void PacketData() {
		 try
	        {
			 if (sendArrList != null) {
				 
				 Set<String> keys = sendArrList.keySet();
				 if (keys != null) {
					 Iterator<String> iterator = keys.iterator();
					 while (iterator.hasNext()) {
						Object key = iterator.next();
						Object value = sendArrList.get(key);
						// Runs before RunData adds uid and currentpage, so entries with those keys
						// are replaced.
						optData.put((String)key, (String)value);
					}
				 }
				 
			 }
	        }
	        catch (JSONException e)
	        {
	            Log.e(LogTAG, e.getMessage());
	        }
	}

	@Override
	public void prepareCustomData() {
		try
        {
			optData.put("currentpage" , currentPage);
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }	
	}
}
