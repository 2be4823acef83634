// Stand-in for the JsBridge library: answers one named call from the page.
package melvinix.com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
