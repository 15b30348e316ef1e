/*
 * Base class for handling one received socket message: the constructor parses the raw string, and
 * subclasses act on the result in dataProcess.
 */
package com.renvora.plat.data;

import android.content.Context;
import android.util.Log;

import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.SocketCmdInfo;

public abstract class ReceivedDataProcesser {

    protected SocketDataInfo curCommandInfo;
    
    public Context curContext;
	public ReceivedDataProcesser(String strReceivedString){
		 
		try{
			// The parse result is stored in curCommandInfo for subclasses to process.
			curCommandInfo = SocketCmdInfo.parseSocketDataInfo(strReceivedString);
		}catch(Exception ex){
			// If parsing fails, curCommandInfo stays null and dataProcess implementations must
			// allow for that; LOG_TAG is already set here because field initializers run before
			// the constructor body.
			Log.e(LOG_TAG, ex.getMessage());
		}
		
	}
	
	public abstract void dataProcess();
	
	private String LOG_TAG = "ReceivedDataProcesser";
}
