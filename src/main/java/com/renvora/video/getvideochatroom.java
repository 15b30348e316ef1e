/*
 * Requests the current user's video chat room through the JsonBase flow and adds no request fields
 * of its own. ParsReturnData reads the "result" object into single_chatroom_data and stores it in
 * room and in the global Const.Roomuser. On any failure arg1 is 1, obj holds the raw reply text,
 * and false is returned.
 */
package com.renvora.video;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

/**
 * 获取当前用户的远程庭审视频房间：成功时 arg1 为 0，obj 为 single_chatroom_data{chatroom, fromid, toid}。
 */
public class getvideochatroom extends JsonBase {
	public static String optString = "get_videochatroom";
	public single_chatroom_data room = null;

	public getvideochatroom() {
		super(optString);
		this.interfaceUrl = Const.JSON_FAGUAN_URL;
		// The user id is read at construction, so Const.curUserInfo must already be set when this
		// object is created.
		this.strUserId = Const.curUserInfo.UserId;
	}

	@Override
	public void prepareCustomData() {

	}

	@Override
	public void PacketData() {

	}

	@Override
	public boolean ParsReturnData() {
		dataMessage = new Message();
		try {
			JSONObject js = outJsonObject.getJSONObject("result");
			room = new single_chatroom_data();
			room.fromJson(js);
			// The global is replaced only after a successful parse; a failed reply leaves the
			// previous value in place.
			Const.Roomuser = room;
			dataMessage.arg1 = 0;
			dataMessage.obj = room;
			return true;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, e.getMessage());
		}
		return false;
	}
}
