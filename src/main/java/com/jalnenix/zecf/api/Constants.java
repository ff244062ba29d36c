/*
 * Holds constants shared across the app: a logging switch, three regular expressions for checking
 * passwords, phone numbers and user names, string keys, the strings "true" and "false", and the
 * integers 0 to 3.
 */
package com.jalnenix.zecf.api;

/**
 * 类描述：参数列表
 */
public class Constants {

    /** 设置logcat是否显示  true显示  false不显示*/
    public static final boolean IS_LOG = false;
    /**
     * The lookaheads need at least one lowercase letter, one uppercase letter and one digit
     * anywhere in the text, and the total length must be 8 to 32 characters of any kind. For
     * example, "Abcdefg1" matches, while "abcdefg1" fails because it has no uppercase letter.
     */
    public static final String PASSWORD = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,32}$";
    /**
     * Accepts exactly 11 digits: a prefix of 13, 14, 15, 17 or 18 followed by eight more digits. A
     * number starting with 16, or one with ten digits, fails.
     */
    public static final String PHONENUM = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$";
    /**
     * Accepts 2 to 20 characters taken only from ASCII letters, digits and the CJK range U+4E00 to
     * U+9FFF, so spaces and punctuation are rejected.
     */
    public static final String USERNAME = "^[a-zA-Z0-9\\u4E00-\\u9FFF]{2,20}$";
    /**用来存放用户是否是第一次打开的参数 */
    public static final String IS_FIRST = "is_first";
    /**用来存放是否是登录状态的参数 */
    public static final String IS_LOGIN = "is_login";
    /**用来存放是否锁定的参数 */
    public static final String IS_LOCK = "is_lock";
    /**用来存放是否是点击退出而返回到主界面去的参数 */
    public static final String BACK_MAIN = "backMain";
    /**用来存放登录的参数 */
    public static final String LOGIN = "login";
    /**用来去登陆在登陆完成后finish的参数 */
    public static final String LOGIN_FINISH = "login_finish";
    /**用来判断月账单是否首次进入显示dialog的参数 */
    public static final String MONTHBILL_MAIN = "monthBill";
    /**用来判断是否是个人用户修改头像的参数 */
    public static final String IS_MODIFY_IMAGE = "isModifyImage";
    /**用来存放uuid的参数*/
    public static final String UUID = "uuid";
    /**判断我的界面是否显示dialog的参数*/
    public static final String IS_MYFRAGMENT_SHOWDIALOG = "isShowDialog";
    /**判断是否需要显示金额的参数*/
    public static final String IS_SHOW_MONEY = "isShowMoney";
    /**注册协议webview的参数*/
    public static final String REGAGREE = "regAgreementWebview";
    /**真假字符串类型*/
    public static final String TRUE = "true";
    /**
     * Flags kept as text and compared as strings rather than as booleans.
     */
    public static final String FALSE = "false";
    /**用来存放token的参数 */
    public static final String TOKEN = "token";
    // 用来存放用户手机号
    public static final String MOBILE = "mobile";
    // 用来存放用户手机号
    public static final String MOBILE_PHONE = "mobilePhone";
    // 用来存放参数ZERO的参数  = 0
    public static final int ZERO = 0;
    // 用来存放参数ONE的参数  = 1
    public static final int ONE = 1;
    // 用来存放参数TWO的参数  = 2
    public static final int TWO = 2;
    // 用来存放参数THREE的参数  = 3
    public static final int THREE = 3;
}
