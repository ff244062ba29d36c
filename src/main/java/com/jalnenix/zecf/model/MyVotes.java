/*
 * Holds one project name, readable through the field or accessors.
 */
package com.jalnenix.zecf.model;

public class MyVotes {
	public String pojectName;

	public String getPojectName() {
		return pojectName;
	}

	public void setPojectName(String pojectName) {
		this.pojectName = pojectName;
	}
	
}
