package com.renvora.plat.dataopt;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

/**
 * 推送（socket）命令处理的基类。
 * 处理类在 doProcessData 中记下 socketDataInfo 并取出 IdData（ArtData 中的记录 id），
 * 需要时再通过 RunData/RunDataAsync 向接口取得详细数据。
 * 回传给 dataHandler 的消息：what=SocketCommand，arg1=0 表示处理成功，
 * Bundle 中 EXT_SOCKETCMD_DATA 为原始的 SocketDataInfo（用于回发接收确认）。
 */
public abstract class Base_SocketProcesser extends JsonBase {

	public static String EXT_SOCKETCMD_DATA = "EXT_SOCKETCMD_DATA";

	public SocketDataInfo socketDataInfo;//当前处理的命令
	public String IdData = "";//命令中携带的数据id
	public boolean isNeedReply = false;//是否需要回发接收确认

	public Base_SocketProcesser(String opt) {
		super(opt);
	}

	@Override
	public void prepareCustomData() {
		// Requires Const.curUserInfo to be set, that is, a user is logged in.
		strUserId = Const.curUserInfo.UserId;
	}

	// 默认按 id 查询命令对应的数据
	@Override
	public void PacketData() {
		try {
			optData.put("id", IdData);
		} catch (Exception e) {
			Log.e(LogTAG, e.toString());
		}
	}

	// 默认处理：接口返回 result 即视为成功
	@Override
	public boolean ParsReturnData() {
		boolean bRet = outJsonObject != null && outJsonObject.has("result");
		dataMessage = new Message();
		// what is -1 when no command was recorded; the bundle carries socketDataInfo on failure
		// too.
		dataMessage.what = socketDataInfo == null ? -1 : socketDataInfo.SocketCommand;
		dataMessage.arg1 = bRet ? 0 : 1;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		// dataMessage is complete before these hooks run, so a subclass may read or change it.
		if (bRet) {
			doOnParseOK();
		} else {
			doOnParseErr();
		}
		return bRet;
	}

	// 处理一条推送命令
	public abstract void doProcessData(SocketDataInfo dataInfo);

	// 数据获取成功后的处理（如弹出通知）
	public abstract void doOnParseOK();

	// 数据获取失败后的处理
	public abstract void doOnParseErr();
}
