/*
 * Declares no fields, so it carries only its serialVersionUID.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleYuBanLiXXHisInfo implements Serializable {
	private static final long serialVersionUID = 1765213862144124922L;

}
