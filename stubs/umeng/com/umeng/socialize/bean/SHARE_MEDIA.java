/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
    SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String toSnsPlatform() {
        return showWord;
    }
}
