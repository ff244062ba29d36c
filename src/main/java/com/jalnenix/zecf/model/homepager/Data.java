/*
 * Groups what one homepager response carries: lists of Adcontent, Notices and NavList plus one
 * Borrow page. Each field is null until its setter runs, and each getter returns the stored
 * reference, so changes made to a returned list show up in this Data.
 */
package com.jalnenix.zecf.model.homepager;

import java.util.List;

public class Data{

	private List<Adcontent> adcontent;
	private List<Notices> notices;
	private Borrow borrow;
	private List<NavList> navList;

	public void setAdcontent(List<Adcontent> adcontent){
	 this.adcontent = adcontent;
	}
	public List<Adcontent> getAdcontent(){
	 return adcontent;
	}
	public void setNotices(List<Notices> notices){
	 this.notices = notices;
	}
	public List<Notices> getNotices(){
	 return notices;
	}
	public void setBorrow(Borrow borrow){
	 this.borrow = borrow;
	}
	public Borrow getBorrow(){
	 return borrow;
	}
	public List<NavList> getNavList() {
		return navList;
	}
	public void setNavList(List<NavList> navList) {
		this.navList = navList;
	}

}
