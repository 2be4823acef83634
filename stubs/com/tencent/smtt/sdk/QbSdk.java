// Stand-in for the Tencent X5 (TBS) SDK's QbSdk: there is no X5 core here, so initialisation ends at once
// with the system web view (android.webkit) as the core, as X5 does when its core is absent.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static boolean downloadWithoutWifi;
    private static boolean inited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean allow) {
        downloadWithoutWifi = allow;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        inited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** true once initX5Environment has run in this process */
    public static boolean isTbsCoreInited() {
        return inited;
    }
}
