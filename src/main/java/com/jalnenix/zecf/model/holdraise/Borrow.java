/*
 * Holds one page of Borrowlist records with the paging counters currentpage, lastpage and
 * totalitems. No code ties the counters to the list size, and getBorrowlist returns the stored
 * list itself, so edits to that list change this Borrow.
 */
package com.jalnenix.zecf.model.holdraise;

import java.util.List;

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
