/*
 * Lazily created shared instance that holds the login token and mobile number. getIntance is
 * synchronized, so concurrent first calls get one object.
 */
package com.jalnenix.zecf.model;

/**
 * 当前登录用户
 */
public class User {
    private static User instance;
    private String token;
    private String mobile;

    public static synchronized User getIntance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
