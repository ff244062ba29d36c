/*
 * Wraps one DetailList, returned as stored and null until set.
 */
package com.jalnenix.zecf.model.alldetails;

public class Data {

	private DetailList dataList;

	public DetailList getDataList() {
		return dataList;
	}

	public void setDataList(DetailList dataList) {
		this.dataList = dataList;
	}
}
