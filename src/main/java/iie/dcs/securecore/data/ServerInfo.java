package iie.dcs.securecore.data;

/** One key server (address and port), as the licence module hands the servers to setServerAuthInfo. */
public class ServerInfo {
    private String ip;
    private int port;

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
