/*
 * Serializable holder for a single dialog id string.
 */
package com.renvora.faguanhudong;

import java.io.Serializable;

public class singlebaiduyuntuisonglistItem_zhuanjia implements Serializable{
	private static final long serialVersionUID = 1L;
	public String dialogId;
}
