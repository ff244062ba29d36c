/*
 * Province entry with an int id, a name, and its list of Child cities. This forms the two-level
 * province-to-city tree that getbanklist.Data carries.
 */
package com.jalnenix.zecf.model.getbanklist;

import java.util.List;

/**
 * 省份及其城市
 */
public class CityinfoList {

	private int id;
	private String name;
	private List<Child> child;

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

	public void setChild(List<Child> child) {
		this.child = child;
	}

	public List<Child> getChild() {
		return child;
	}

}
