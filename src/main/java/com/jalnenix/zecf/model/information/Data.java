/*
 * Wraps one page of results: the page counters plus two lists, one of Datalist entries and one of
 * Adcontent entries, all set and read through plain accessors.
 */
package com.jalnenix.zecf.model.information;

import java.util.List;

public class Data {
	
	private int currentpage;
	private List<Datalist> datalist;
	private List<Adcontent> adcontent;
	private int lastpage;
	private int totalitems;
	
	
	public void setCurrentpage(int currentpage){
		this.currentpage = currentpage;
	}
	public int getCurrentpage(){
		return this.currentpage;
	}
	public void setLastpage(int lastpage){
		this.lastpage = lastpage;
	}
	public int getLastpage(){
		return this.lastpage;
	}
	public void setTotalitems(int totalitems){
		this.totalitems = totalitems;
	}
	public int getTotalitems(){
		return this.totalitems;
	}
	/**
	 * Keeps the caller's list reference itself, not a copy, so later changes to that list show
	 * through getDatalist; a null is stored as is.
	 */
	public void setDatalist(List<Datalist> datalist){
		this.datalist = datalist;
	}
	public List<Datalist> getDatalist(){
		return this.datalist;
	}
	public List<Adcontent> getAdcontent() {
		return adcontent;
	}
	public void setAdcontent(List<Adcontent> adcontent) {
		this.adcontent = adcontent;
	}
}
