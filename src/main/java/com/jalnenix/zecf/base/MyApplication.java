/*
 * Keeps app-wide state in statics set in onCreate: the single instance and one Volley request
 * queue shared by all screens. It also tracks activities that register themselves, so a caller can
 * close every screen of one class, or all tracked screens, at once.
 */
package com.jalnenix.zecf.base;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：持有全局的请求队列和打开的Activity
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static RequestQueue requestQueue;
    /**
     * Filled only by addActivity, which skips duplicates, and emptied only by finishActivity or
     * exit.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** 添加Activity */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 关闭指定类名的Activity */
    public void finishActivity(String className) {
        // Looping over a copy lets matches be removed from activities inside the loop. Every
        // instance whose class name matches is finished, for example both copies of a screen
        // opened twice.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** 关闭所有Activity */
    public void exit() {
        // Each activity is finished without removal during the loop, then the list is cleared
        // once.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
