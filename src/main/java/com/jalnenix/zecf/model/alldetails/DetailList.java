/*
 * Holds one page of ContentList entries, along with the current page, last page and total item
 * count. Each value is set on its own, so nothing here keeps the page numbers and the list size
 * consistent.
 */
package com.jalnenix.zecf.model.alldetails;

import java.util.List;

public class DetailList{
    private List<ContentList> contentList;
    private int currentpage;
    private int totalitem;
    private int lastpage;
    /**
     * Stores the caller's list reference unchanged, so later changes to that list show through the
     * getter.
     */
    public void setContentList(List<ContentList> contentList){
        this.contentList=contentList;
    }
    public List<ContentList> getContentList(){
        return contentList;
    }
    public void setCurrentpage(int currentpage){
        this.currentpage=currentpage;
    }
    public int getCurrentpage(){
        return currentpage;
    }
    public void setLastpage(int lastpage){
        this.lastpage=lastpage;
    }
    public int getLastpage(){
        return lastpage;
    }
    public void setTotalitem(int totalitem){
        this.totalitem=totalitem;
    }
    public int getTotalitem(){
        return totalitem;
    }
}
