/*
 * Plain holder for a room member's name and user id, both kept as strings and null until set.
 */
package com.renvora.video;

/**
 * 视频房间中的一个用户：AnyChat用户id与用户名。
 */
public class RoleInfo {
	private String name;
	private String userID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
