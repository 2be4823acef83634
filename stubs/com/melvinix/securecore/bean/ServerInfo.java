// Stand-in for the SecureCore SDK's server entry (address of the cooperative key server).
package com.melvinix.securecore.bean;

public class ServerInfo {
    private String ip;
    private int port;
    public void setIP(String ip) { this.ip = ip; }
    public String getIP() { return ip; }
    public void setPort(int port) { this.port = port; }
    public int getPort() { return port; }
}
