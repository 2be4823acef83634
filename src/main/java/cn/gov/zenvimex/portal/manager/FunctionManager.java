/*
 * Opens the screen for one entry of a feature list kept by a process-wide singleton. A caller gets
 * the instance with getInstance, stores the list with setBeans, then calls lauchFunction with the
 * tapped index. An entry of type "1" opens a web-view screen with url and name extras. Any other
 * type opens a native screen whose class name is built from the entry. Two entry names take their
 * own route instead.
 */
package cn.gov.zenvimex.portal.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.mode.AppFeature;
import cn.gov.zenvimex.portal.util.ActivityXmlReader;

import java.util.List;

/**
 * The type Function manager.
 */
public class FunctionManager {

    private List<AppFeature> beans;
    private Context context;

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object.
     */
    private static volatile FunctionManager instance;

    private FunctionManager(Context context) {
        this.context = context;
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static FunctionManager getInstance(Context context) {
        // Only the first call's context is stored; later calls return the same object and ignore
        // their argument. The second null check inside the lock stops two racing threads from each
        // building an instance.
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager(context);
                }
            }
        }
        return instance;
    }

    private ActivityXmlReader<AppFeature> xmlReader;

    /**
     * Gets beans.
     *
     * @return the beans
     */
    public List<AppFeature> getBeans() {
        return beans;
    }

    /**
     * Sets beans.
     *
     * @param beans the beans
     */
    public void setBeans(List<AppFeature> beans) {
        this.beans = beans;
    }

    /**
     * 启动相关页面
     *
     * @param position 点击位置
     * @throws ClassNotFoundException 找不到对应页面类时抛出
     */
    public void lauchFunction(int position) throws ClassNotFoundException {
        // Stays empty when a branch below has already handled the entry, so the isEmpty check
        // returns before any class lookup.
        String className = "";
        AppFeature bean = beans.get(position);
        if (bean.getType().equals("1")) {
            if (!bean.getName().equals("名称申请")) {
                className = context.getPackageName() + ".activity.home.CurrencyWebViewActivity_";
            } else {
                Intent intent = new Intent();
                // Only receivers registered with this app's LocalBroadcastManager for action
                // FORBID_NAME_APPLY get this; no screen opens here.
                intent.setAction("FORBID_NAME_APPLY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } else {
            if (!bean.getName().equals("企业年报")) {
                // For nativePage "Query" this gives the package name plus
                // ".activity.home.QueryActivity_"; Class.forName below throws
                // ClassNotFoundException if no such class exists.
                className = context.getPackageName() + ".activity.home." + bean.getNativePage() + "Activity_";
            } else {
                Intent annualIntent = new Intent();
                // Reads isLogin from the private preferences file JSGS and defaults to false, so
                // with no saved flag the user lands on LoginAnnualActivity_.
                if (context.getSharedPreferences("JSGS", Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
                    annualIntent.setClass(context, AnnualActivity_.class);
                } else {
                    annualIntent.setClass(context, LoginAnnualActivity_.class);
                }
                context.startActivity(annualIntent);
            }
        }

        if (className.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, Class.forName(className));
        if (bean.getType().equals("1")) {
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("name", bean.getName());
        }
        context.startActivity(intent);
    }

}
