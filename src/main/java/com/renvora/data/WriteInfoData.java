/*
 * Static string fields, each starting empty, that any code in the process can read or overwrite as
 * one shared record.
 */
package com.renvora.data;

public class WriteInfoData {
    public static String strID = "";//记录ID
    public static String strTitle = "";//标题
    public static String strContent = "";//内容
    public static String strClientName = "";
    public static String strClientPhone = "";
    public static String strCheck = "";
}
