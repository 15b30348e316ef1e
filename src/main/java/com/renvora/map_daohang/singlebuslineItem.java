/*
 * Serializable value object for one bus route option: display strings plus two integers used for
 * ranking.
 */
package com.renvora.map_daohang;

import java.io.Serializable;

public class singlebuslineItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String xianluid;
	public String shijian;
	public String changdu;
	public String xianlu;
	public int shijian_int;
	public int buxingchangdu;
}
