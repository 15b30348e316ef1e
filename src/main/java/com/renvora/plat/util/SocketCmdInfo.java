package com.renvora.plat.util;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.SocketDataInfo;

/**
 * 推送 socket（YxSocketService，Const.SERVER_ADDR:SERVER_PORT）的数据包与 SocketDataInfo 的转换。
 * 与 com.renvora.net.SocketService 相同的 '#' 分隔行格式，每个数据包一行（以 \n 结束）：
 *
 *   命令#用户id#长度#保留#内容
 *
 *   命令     SocketDataInfo.SocketCommand（十进制数字）：0 心跳，2 接收确认，
 *            110/111 咨询消息/新会话，130 立案审核等
 *   用户id   客户端发出时为当前用户 id；服务器发来时为发送者 id（解析时不用）
 *   长度     内容的字符数
 *   保留     SocketDataInfo.Cmdstatus（服务器返回的状态；接收确认中为被确认的命令）
 *   内容     SocketDataInfo.ArtData（记录 id 等，可以含 '#'）
 *
 * 例：服务器推送 "110#8#2##35"，客户端确认 "2#16#2#110#35"，客户端心跳 "0#16#0##"。
 */
public class SocketCmdInfo {

	public static final String CMD_SPLIT = "#";

	public static final int CMD_HEARTBEAT = 0;//心跳
	public static final int CMD_RECEIVE_OK = 2;//接收确认

	// 解析收到的一行；不是上述格式时抛出异常
	public static SocketDataInfo parseSocketDataInfo(String strReceived) {
		// The limit of 5 keeps any '#' in the content inside the last field, e.g. "130#8#5##a#b#c"
		// gives content "a#b#c". trim also drops a trailing \r or \n.
		String[] fields = strReceived.trim().split(CMD_SPLIT, 5);
		SocketDataInfo sdi = new SocketDataInfo();
		// An empty or non-numeric command throws NumberFormatException. The user id and length
		// fields are never read or checked.
		sdi.SocketCommand = Integer.parseInt(fields[0].trim());
		sdi.Cmdstatus = fields.length > 3 ? fields[3] : "";
		sdi.ArtData = fields.length > 4 ? fields[4] : "";
		return sdi;
	}

	// 打包一个数据包（不含行结束符）
	public static String makeSendString(SocketDataInfo sdi) {
		String content = sdi.ArtData == null ? "" : sdi.ArtData;
		String status = sdi.Cmdstatus == null ? "" : sdi.Cmdstatus;
		// Const.curUserInfo must be set first. Length counts UTF-16 chars of the content, e.g.
		// content "35" gives 2.
		return sdi.SocketCommand + CMD_SPLIT + Const.curUserInfo.UserId + CMD_SPLIT
				+ content.length() + CMD_SPLIT + status + CMD_SPLIT + content;
	}

	// 对收到的命令打包接收确认：命令 2，保留位为被确认的命令，内容为原内容
	public static String makeReceiveString(SocketDataInfo received) {
		SocketDataInfo ack = new SocketDataInfo();
		ack.SocketCommand = CMD_RECEIVE_OK;
		// The reserved field carries the acknowledged command, e.g. "110".
		ack.Cmdstatus = String.valueOf(received.SocketCommand);
		ack.ArtData = received.ArtData;
		return makeSendString(ack);
	}

	// 打包心跳（连接后首先发送，服务器由此得知连接所属的用户）
	public static String makeHeartbeatString() {
		SocketDataInfo beat = new SocketDataInfo();
		beat.SocketCommand = CMD_HEARTBEAT;
		return makeSendString(beat);
	}
}
