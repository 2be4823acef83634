/*
 * Lazily created singleton over the application context. Its constructor runs initMobileIMSDK,
 * which starts ClientCoreSDK and registers a fresh ChatBaseEventImpl and ChatTransDataEventImpl.
 * The init flag makes repeat calls do nothing. release shuts down the SDK and clears the flag, so
 * the next initMobileIMSDK registers new listener objects.
 */
package com.quavovia.businessmodule.mobilesdk.event;

import android.content.Context;

import com.quavovia.businessmodule.mobilesdk.ChatTransDataEventImpl;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

/**
 * Starts the IM SDK once and registers the module's listeners (login events, pushed signing requests).
 */
public class IMClientManager {
    private static IMClientManager instance = null;
    private boolean init = false;
    private final Context context;
    private ChatBaseEventImpl baseEventListener;
    private ChatTransDataEventImpl transDataListener;

    public static IMClientManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not hold on to the calling
            // screen.
            instance = new IMClientManager(context.getApplicationContext());
        }
        return instance;
    }

    private IMClientManager(Context context) {
        this.context = context;
        initMobileIMSDK();
    }

    public void initMobileIMSDK() {
        if (!init) {
            ClientCoreSDK.getInstance().init(context);
            baseEventListener = new ChatBaseEventImpl();
            transDataListener = new ChatTransDataEventImpl();
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatTransDataEvent(transDataListener);
            init = true;
        }
    }

    public boolean isInit() {
        return init;
    }

    public void release() {
        ClientCoreSDK.getInstance().release();
        resetInitFlag();
    }

    public void resetInitFlag() {
        init = false;
    }

    /**
     * After a re-init this returns a new object, so an observer set on the old listener is not
     * carried over.
     */
    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }

    public ChatTransDataEventImpl getTransDataListener() {
        return transDataListener;
    }
}
