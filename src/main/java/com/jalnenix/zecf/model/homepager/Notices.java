/*
 * Holds one homepager record as plain mutable state: sixteen private fields, each with a get/set
 * pair that reads or overwrites it directly, with no checks or conversion. Nothing is set at
 * construction, so int fields read 0 and String fields read null until a setter runs. A caller
 * therefore can't tell an unset number from a real zero. The field set matches Datalist in the
 * information package, except that Datalist also carries shareArticleImg.
 */
package com.jalnenix.zecf.model.homepager;

public class Notices {
    private int id;
    private String title;
    private String artinfo;
    private String artkeyword;
    private String artcontent;

    private int artuserid;
    private String artwriter;
    /**
     * arttime is an int, so it holds at most 2147483647 and carries no unit or zone of its own;
     * any conversion to a date happens outside this class.
     */
    private int arttime;
    private int typeid;
    private String arturl;
    private String artimg;
    /**
     * sortorder is stored as given and nothing here orders records by it, so any list of these
     * must be sorted by the caller.
     */
    private int sortorder;
    private int artclick;
    private int artset;
    private int artattr;
    private String href;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArtinfo(String artinfo) {
        this.artinfo = artinfo;
    }

    public String getArtinfo() {
        return artinfo;
    }

    public void setArtkeyword(String artkeyword) {
        this.artkeyword = artkeyword;
    }

    public String getArtkeyword() {
        return artkeyword;
    }

    public void setArtcontent(String artcontent) {
        this.artcontent = artcontent;
    }

    public String getArtcontent() {
        return artcontent;
    }

    public void setArtwriter(String artwriter) {
        this.artwriter = artwriter;
    }

    public String getArtwriter() {
        return artwriter;
    }

    public void setArttime(int arttime) {
        this.arttime = arttime;
    }

    public int getArttime() {
        return arttime;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setArturl(String arturl) {
        this.arturl = arturl;
    }

    public String getArturl() {
        return arturl;
    }

    public void setArtimg(String artimg) {
        this.artimg = artimg;
    }

    public String getArtimg() {
        return artimg;
    }

    public void setArtuserid(int artuserid) {
        this.artuserid = artuserid;
    }

    public int getArtuserid() {
        return artuserid;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setArtclick(int artclick) {
        this.artclick = artclick;
    }

    public int getArtclick() {
        return artclick;
    }

    public void setArtset(int artset) {
        this.artset = artset;
    }

    public int getArtset() {
        return artset;
    }

    public void setArtattr(int artattr) {
        this.artattr = artattr;
    }

    public int getArtattr() {
        return artattr;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
