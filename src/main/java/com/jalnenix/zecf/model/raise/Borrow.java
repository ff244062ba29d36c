/*
 * Holds one page of a paged list: the Borrowlist entries for that page plus the current page, last
 * page and total item count, each set and read through plain accessors.
 */
package com.jalnenix.zecf.model.raise;

import java.util.List;

public class Borrow {
	/**
	 * Starts as null until setBorrowlist runs, which keeps the caller's list reference as given.
	 */
	private List<Borrowlist> borrowlist;
	private int currentpage;
	private int lastpage;
	private int totalitems;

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
