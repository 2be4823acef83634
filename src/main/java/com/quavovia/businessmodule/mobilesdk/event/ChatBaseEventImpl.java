package com.quavovia.businessmodule.mobilesdk.event;

import android.util.Log;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

import java.util.Observer;

/**
 * Login and link events of the IM SDK; the login result goes to the observer the login screen set.
 */
public class ChatBaseEventImpl implements ChatBaseEvent {
    private static final String TAG = "ChatBaseEventImpl";
    private Observer loginOkForLaunchObserver = null;

    @Override
    public void onLoginMessage(int dwErrorCode) {
        Log.d(TAG, "IM登录结果：" + dwErrorCode);
        if (loginOkForLaunchObserver != null) {
            loginOkForLaunchObserver.update(null, dwErrorCode);
            loginOkForLaunchObserver = null;
        }
    }

    @Override
    public void onLinkCloseMessage(int dwErrorCode) {
        Log.d(TAG, "IM连接断开：" + dwErrorCode);
    }

    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }
}
