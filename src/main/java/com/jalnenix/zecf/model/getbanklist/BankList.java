/*
 * Bank entry with an int id and a name, listed in getbanklist.Data's bankList.
 */
package com.jalnenix.zecf.model.getbanklist;

/**
 * 银行
 */
public class BankList {

	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
