// Stand-in for MobileIMSDK's core (a UDP instant-messaging SDK that no registry serves). Plain stand-in: it keeps
// the login state and the event listeners, and hands the IM server's messages to the logged-in user's data listener;
// nothing is sent over the network.
package net.openmob.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

public class ClientCoreSDK {
    private static final ClientCoreSDK INSTANCE = new ClientCoreSDK();
    private boolean init;
    private int currentUserId;
    private String currentLoginName;
    private int nextUserId = 10000;
    private boolean connected;
    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;

    public static ClientCoreSDK getInstance() { return INSTANCE; }

    public void init(Context context) { init = true; }
    public void release() { init = false; connected = false; currentUserId = 0; currentLoginName = null; }
    public boolean isInitialed() { return init; }

    /** The id the server gives a session at login (0 when logged out). */
    public int getCurrentUserId() { return currentUserId; }
    public String getCurrentLoginName() { return currentLoginName; }
    public void setLoggedIn(String loginName) { currentLoginName = loginName; currentUserId = loginName == null ? 0 : ++nextUserId; }
    public boolean isConnectedToServer() { return connected; }
    public void setConnectedToServer(boolean c) { connected = c; }

    public ChatBaseEvent getChatBaseEvent() { return chatBaseEvent; }
    public void setChatBaseEvent(ChatBaseEvent e) { chatBaseEvent = e; }
    public ChatTransDataEvent getChatTransDataEvent() { return chatTransDataEvent; }
    public void setChatTransDataEvent(ChatTransDataEvent e) { chatTransDataEvent = e; }

    /** The IM server sends a message (from user 0, the server) to loginName; false when loginName is not logged in here. */
    public boolean receiveFromServer(String loginName, String dataContent) {
        final ChatTransDataEvent e = chatTransDataEvent;
        if (!connected || loginName == null || !loginName.equals(currentLoginName) || e == null) return false;
        new Handler(Looper.getMainLooper()).post(() -> e.onTransBuffer(java.util.UUID.randomUUID().toString(), 0, dataContent));
        return true;
    }
}
