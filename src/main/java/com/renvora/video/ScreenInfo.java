/*
 * Global screen width and height, zero until some code assigns them.
 */
package com.renvora.video;

/**
 * 屏幕信息
 */
public class ScreenInfo {
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
}
