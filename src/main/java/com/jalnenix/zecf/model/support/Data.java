/*
 * One page of Lists entries with the current page, last page and total item count, the same paging
 * fields as finishraise.Borrow. The counters default to 0 and the list to null until set.
 */
package com.jalnenix.zecf.model.support;

import java.util.List;

/**
 * 支持人的分页列表
 */
public class Data {

	private List<Lists> lists;
	private int currentpage;
	private int lastpage;
	private int totalitems;

	public void setLists(List<Lists> lists) {
		this.lists = lists;
	}

	public List<Lists> getLists() {
		return lists;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setLastpage(int lastpage) {
		this.lastpage = lastpage;
	}

	public int getLastpage() {
		return lastpage;
	}

	public void setTotalitems(int totalitems) {
		this.totalitems = totalitems;
	}

	public int getTotalitems() {
		return totalitems;
	}

}
