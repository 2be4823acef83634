/*
 * Keeps one app-wide stack of open activities and a second, separate list of activities to close
 * as a group. removeActivity drops a page from both collections. finishActivity works on the stack
 * only, finishAllActivity closes both collections, and finishActivities closes the list only.
 * Neither collection is synchronized, so calls are expected on one thread.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 打开的页面栈 (BaseActivity 登记), 另有一组由 addActivityList 登记、finishActivities 一并关闭的页面
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<>();
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Returns the live stack, not a copy; changes made by a caller affect this registry.
     */
    public Stack<Activity> getStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        // No duplicate check, unlike addActivityList.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
        activityList.remove(activity);
    }

    /**
     * 栈中第一个该类的页面, 没有时为 null
     */
    public Activity findActivityByClass(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match, so a subclass of cls is not found. The search starts at the
            // oldest entry.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                // The entry is removed through the iterator before finish, so an exact-class page
                // is gone from the stack even if finish does not remove it. It stays in
                // activityList.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public void finishAllActivity() {
        // Iterates over a copy, so a finish that changes the stack cannot break the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
        activityList.clear();
    }

    public void addActivityList(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭 addActivityList 登记的页面
     */
    public void finishActivities() {
        // A copy again, for the same reason as in finishAllActivity.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
