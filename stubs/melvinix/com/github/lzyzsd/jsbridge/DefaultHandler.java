// Stand-in for the JsBridge library: the handler for the page's send() calls that name no handler; it answers
// with an empty reply.
package melvinix.com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
