// Stand-in for MobileIMSDK's data event (MobileIMSDK is a UDP instant-messaging SDK that no registry serves).
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {
    void onTransBuffer(String fingerPrint, int from, String dataContent);
    void onErrorResponse(int errorCode, String errorMsg);
}
