// Stand-in for MobileIMSDK's UDP socket holder; the stand-in opens no socket.
package net.openmob.mobileimsdk.android.core;

public class LocalUDPSocketProvider {
    private static final LocalUDPSocketProvider INSTANCE = new LocalUDPSocketProvider();
    public static LocalUDPSocketProvider getInstance() { return INSTANCE; }
    public void closeLocalUDPSocket() { }
}
