/*
 * Process-wide date strings, each empty until some code assigns it.
 */
package com.renvora.data;

public class ConstDate {
	public static String strImageDate = "";
    public static String strHeadImageDate = "";
	public static String strNewsDate = "";
	public static String strNotifyDate = "";

}
