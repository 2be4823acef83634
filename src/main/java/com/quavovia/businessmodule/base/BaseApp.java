/*
 * Keeps the application Context in a static field set in onCreate, so module code without its own
 * Context can reach it.
 */
package com.quavovia.businessmodule.base;

import android.app.Application;
import android.content.Context;

/**
 * 证书模块的 Application: 保存应用的 Context 供模块内取用
 */
public class BaseApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContextObject() {
        return context;
    }
}
