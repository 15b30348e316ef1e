package com.renvora.plat.dataopt;

/**
 * SocketCommand:  1：传数据 2：上传成功3：上传失败
 * ArtData  :    上传执法数据(需要加密) 格式：(id+id+id@执法人员名称@类型@阶段@巡更时间)
 *
 */
public class SocketDataInfo extends BaseSerializableData
{
    /**
     * SocketCommand keeps -1 until one of the listed commands is assigned.
     */
    private static final long serialVersionUID = 6698964008710966317L;
    public int SocketCommand = -1;//, 1：传数据 2：上传成功3：上传失败
    public String ArtData = "";//加密后的数据
    public String Cmdstatus = "";//服务器返回是否成功的状态
}
