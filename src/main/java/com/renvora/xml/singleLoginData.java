/*
 * Holds the profile fields of a logged-in user, all kept as strings.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleLoginData implements Serializable {
	private static final long serialVersionUID = -6543288500389599134L;
	public String user_id;
	public String user_name;
	public String user_sex;
	public String user_duty;
	public String user_birthday;
	public String user_phone;
	public String user_address;
	public String user_identity;
}
