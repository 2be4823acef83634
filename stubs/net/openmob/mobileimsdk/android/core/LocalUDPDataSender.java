// Stand-in for MobileIMSDK's sender: login and logout change the SDK's state and report to the listeners on the
// main thread, as the SDK does once its server answers; nothing goes over the network.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

public class LocalUDPDataSender {
    private static LocalUDPDataSender instance;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) instance = new LocalUDPDataSender();
        return instance;
    }

    public int sendLoginout() {
        ClientCoreSDK.getInstance().setConnectedToServer(false);
        ClientCoreSDK.getInstance().setLoggedIn(null);
        return 0;
    }

    public abstract static class SendLoginDataAsync {
        private final String loginUserId;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken, String extra) {
            this.loginUserId = loginUserId;
        }

        protected abstract void fireAfterSendLogin(int code);

        public void execute() {
            new Thread(() -> {
                // Login succeeds with only an initialised SDK and a non-null user id, and the
                // token and extra are ignored. The real SDK sends them to its server, whose answer
                // decides the login.
                final int code = ClientCoreSDK.getInstance().isInitialed() && loginUserId != null ? 0 : 203;
                new Handler(Looper.getMainLooper()).post(() -> {
                    fireAfterSendLogin(code);
                    if (code == 0) {
                        ClientCoreSDK.getInstance().setLoggedIn(loginUserId);
                        ClientCoreSDK.getInstance().setConnectedToServer(true);
                    }
                    ChatBaseEvent e = ClientCoreSDK.getInstance().getChatBaseEvent();
                    if (e != null) e.onLoginMessage(code);
                });
            }).start();
        }
    }
}
