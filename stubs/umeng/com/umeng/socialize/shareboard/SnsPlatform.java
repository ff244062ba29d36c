/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.socialize.shareboard;

/** 分享面板上的一个平台 */
public class SnsPlatform {
    public final String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
