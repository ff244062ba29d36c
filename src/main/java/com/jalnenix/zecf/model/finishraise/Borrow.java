/*
 * One page of finished investments: current page, last page, total item count, and that page's
 * Borrowlist entries. Comparing currentpage with lastpage shows whether more pages remain.
 */
package com.jalnenix.zecf.model.finishraise;

import java.util.List;

/**
 * 已完成投资的一页
 */
public class Borrow {

	private int currentpage;
	private int lastpage;
	private int totalitems;
	private List<Borrowlist> borrowlist;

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

	public void setBorrowlist(List<Borrowlist> borrowlist) {
		this.borrowlist = borrowlist;
	}

	public List<Borrowlist> getBorrowlist() {
		return borrowlist;
	}

}
