package com.renvora.tongxunlu.sortlistview;

import java.io.Serializable;

/**
 * One row of the A-Z contact list: the contact's name and the letter it is filed under (A-Z, or
 * "#" for names that don't start with a Latin letter or a Chinese character).
 */
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;   //显示的数据
	/**
	 * PinyinComparator sorts a null value as "#".
	 */
	private String sortLetters;  //显示数据拼音的首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
