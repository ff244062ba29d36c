/*
 * Holds one entry of a detail list: add time and type id as ints, and type text, affected money,
 * type image and tag as strings. Each field has a plain getter and setter with no checks.
 */
package com.jalnenix.zecf.model.alldetails;

public class ContentList{
    private int addtime;
    private int typeid;
    private String type;
    /**
     * Kept as text, so this class does no arithmetic or rounding on the money value.
     */
    private String affectmoney;
    private String typeimg;
    
    public void setAddtime(int addtime){
        this.addtime=addtime;
    }
    public int getAddtime(){
        return addtime;
    }
    public void setTypeid(int typeid){
        this.typeid=typeid;
    }
    public int getTypeid(){
        return typeid;
    }
    public void setType(String type){
        this.type=type;
    }
    public String getType(){
        return type;
    }
    public void setAffectmoney(String affectmoney){
        this.affectmoney=affectmoney;
    }
    public String getAffectmoney(){
        return affectmoney;
    }
	public void setTypeimg(String typeimg) {
		this.typeimg = typeimg;
	}
	public String getTypeimg() {
		return typeimg;
	}

	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
