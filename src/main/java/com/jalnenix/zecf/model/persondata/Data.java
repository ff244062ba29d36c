/*
 * Holds a user's profile state: an int uid, five Strings and three boolean flags, all behind plain
 * get/set pairs. The flags default to false, so a record whose flags were never set reads the same
 * as one that reports false for each.
 */
package com.jalnenix.zecf.model.persondata;

public class Data {
    private int uid;//	用户ID
    private String username;//	用户姓名
    private boolean ishosting;//	已托管（true:已托管用户false：未托管用户）
    private boolean isauth;//	已认证（true:已认证用户false：未认证用户）
    private boolean isbindbank;//	已绑定银行卡（true:已绑定false:未绑定）
    private String avater;//当前用户使用的头像图片URL，如果使用的是默认头像，返回为空串
    private String modifyavaterurl;//自定义头像修改入口URL，即H5页面的URL
    // hostingUrl	开通托管地址（打开H5页面URL）
    private String hostingUrl;
    /**
     * The stored URL is returned exactly as set; nothing here checks its form or fills in a
     * default when it is null.
     */
    public String getHostingUrl() {
        return hostingUrl;
    }

    public void setHostingUrl(String hostingUrl) {
        this.hostingUrl = hostingUrl;
    }

    public void setIsbindbank(boolean isbindbank){
        this.isbindbank = isbindbank;
    }
    /**
     * All three boolean getters use the get prefix rather than is.
     */
    public boolean getIsbindbank(){
        return this.isbindbank;
    }
    public void setIsauth(boolean isauth){
        this.isauth = isauth;
    }
    public boolean getIsauth(){
        return this.isauth;
    }
    public void setIshosting(boolean ishosting){
        this.ishosting = ishosting;
    }
    public boolean getIshosting(){
        return this.ishosting;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return this.username;
    }
    public String getAvater() {
        return avater;
    }
    public void setAvater(String avater) {
        this.avater = avater;
    }
    public void setModifyavaterurl(String modifyavaterurl){
        this.modifyavaterurl = modifyavaterurl;
    }
    public String getModifyavaterurl(){
        return this.modifyavaterurl;
    }
    public void setUid(int uid){
        this.uid = uid;
    }
    public int getUid(){
        return this.uid;
    }
}
