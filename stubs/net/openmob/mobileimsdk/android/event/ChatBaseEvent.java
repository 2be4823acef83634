// Stand-in for MobileIMSDK's login/link event.
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {
    void onLoginMessage(int dwErrorCode);
    void onLinkCloseMessage(int dwErrorCode);
}
