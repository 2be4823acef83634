// Stand-in for MobileIMSDK's configuration (server address the app sets before logging in).
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {
    public static String serverIP = "";
    public static int serverUDPPort = 7901;
}
