/*
 * Serializable record of one socket push: the message type, its data payload and whether sending
 * worked. They stay -1 and empty strings until set.
 */
package com.renvora.faguanhudong;

import dataopt.BaseSerializableData;

public class SocketDataInfo extends BaseSerializableData {
    private static final long serialVersionUID = 6698964008710966317L;

    public int SocketCommand = -1;//通知的消息类型
    public String ArtData = "";//数据部份
    public String Cmdstatus = "";//发送是否成功
}
