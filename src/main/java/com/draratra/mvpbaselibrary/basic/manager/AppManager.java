/*
 * Keeps one static stack of activities behind a lazily created singleton whose methods all lock
 * that instance; callers push and remove entries, read the newest, look one up by class, or finish
 * all and empty the stack.
 */
package com.draratra.mvpbaselibrary.basic.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * @describe Activity 栈管理，BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {

    /**
     * Static, so all callers share one stack; null and duplicates are never stored.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static volatile AppManager instance;

    private AppManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 入栈，已在栈中的不重复添加
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 出栈
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前（最后入栈的）Activity，栈空时返回 null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束所有 Activity
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Skips activities already finishing so finish is not requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 该类的 Activity 是否在栈中
     */
    public synchronized boolean isExist(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match; a subclass of cls does not count.
            if (activity != null && activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
