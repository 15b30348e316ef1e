/*
 * Holds one reply entry with its id, content and type, as strings.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleReplyContent implements Serializable {
	private static final long serialVersionUID = -1587141880502643939L;
	public String id;
	public String content;
	public String type;

	public singleReplyContent(){
		
	}
}
