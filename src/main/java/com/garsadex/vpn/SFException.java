/*
 * Checked exception that carries either no message or a caller-given message, and holds no other
 * state.
 */
package com.garsadex.vpn;

public class SFException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SFException()
	{
		super();
	}

	public SFException(String s)
	{
		super(s);
	}
}
