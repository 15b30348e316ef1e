/*
 * Serializable holder for a device's SIM serial, phone number and device id, each a String that
 * stays null until filled.
 */
package com.renvora.plat.dataopt;

/**
 * 包含手机相关的基本信息
 *
 */
public class single_phone_info extends BaseSerializableData {

    private static final long serialVersionUID = -706160378917649832L;

    public String SimSerialNumber;      //sim卡或者手机制造商号码
    public String phoneSerialNumber;    //手机号
    public String deviceID;             //imei或者手机唯一识别号
}
