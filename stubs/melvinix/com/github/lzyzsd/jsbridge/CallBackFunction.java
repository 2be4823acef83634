// Stand-in for the JsBridge library (lzyzsd JsBridge under the maker's package; served by no registry here): a reply.
package melvinix.com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
