/*
 * Holds the default share text as a mutable static string that callers read directly.
 */
package com.jalnenix.zecf.api;

/**
 * 默认的分享内容
 */
public class Defaultcontent {
    public static String text = "众筹理财，一起来投资吧！";
}
