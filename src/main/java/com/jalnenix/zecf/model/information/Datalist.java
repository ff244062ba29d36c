/*
 * Holds one entry of an information page's datalist, with the same sixteen fields as the homepager
 * Notices record plus shareArticleImg, each behind a get/set pair that reads or overwrites it with
 * no checks. Unset int fields read 0 and unset String fields read null, so a zero from the data
 * can't be told apart from a value never set.
 */
package com.jalnenix.zecf.model.information;

public class Datalist {
	private int id;
	private String title;
	private String artinfo;
	private String artkeyword;
	private String artcontent;
	private String artwriter;
	
	/**
	 * Like the other int fields, arttime tops out at 2147483647; no date handling is done here.
	 */
	private int arttime;
	private int typeid;
	private String arturl;
	private String artimg;
	private int artuserid;
	/**
	 * sortorder is held as given and nothing here orders entries by it, so sorting is left to
	 * whoever reads the list.
	 */
	private int sortorder;
	private int artclick;
	private int artset;
	private int artattr;
	private String href;
	/**
	 * Declared apart from the shared fields and given its accessors first, this is the only field
	 * Notices lacks.
	 */
	private String shareArticleImg;

    public String getShareArticleImg() {
        return shareArticleImg;
    }

    public void setShareArticleImg(String shareArticleImg) {
        this.shareArticleImg = shareArticleImg;
    }

    public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setArtinfo(String artinfo){
		this.artinfo = artinfo;
	}
	public String getArtinfo(){
		return this.artinfo;
	}
	public void setArtkeyword(String artkeyword){
		this.artkeyword = artkeyword;
	}
	public String getArtkeyword(){
		return this.artkeyword;
	}
	public void setArtcontent(String artcontent){
		this.artcontent = artcontent;
	}
	public String getArtcontent(){
		return this.artcontent;
	}
	public void setArtwriter(String artwriter){
		this.artwriter = artwriter;
	}
	public String getArtwriter(){
		return this.artwriter;
	}
	public void setArttime(int arttime){
		this.arttime = arttime;
	}
	public int getArttime(){
		return this.arttime;
	}
	public void setTypeid(int typeid){
		this.typeid = typeid;
	}
	public int getTypeid(){
		return this.typeid;
	}
	public void setArturl(String arturl){
		this.arturl = arturl;
	}
	public String getArturl(){
		return this.arturl;
	}
	public void setArtimg(String artimg){
		this.artimg = artimg;
	}
	public String getArtimg(){
		return this.artimg;
	}
	public void setArtuserid(int artuserid){
		this.artuserid = artuserid;
	}
	public int getArtuserid(){
		return this.artuserid;
	}
	public void setSortorder(int sortorder){
		this.sortorder = sortorder;
	}
	public int getSortorder(){
		return this.sortorder;
	}
	
	/**
	 * artclick has no increment method, so a change means reading it, adding, and calling
	 * setArtclick with the new total.
	 */
	public void setArtclick(int artclick){
		this.artclick = artclick;
	}
	public int getArtclick(){
		return this.artclick;
	}
	public void setArtset(int artset){
		this.artset = artset;
	}
	public int getArtset(){
		return this.artset;
	}
	public void setArtattr(int artattr){
		this.artattr = artattr;
	}
	public int getArtattr(){
		return this.artattr;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
}
