/*
 * Sends strings from native code to a BridgeWebView page through its "fromNative" handler, posting
 * each call on the UI thread of a stored Activity. Subclasses supply received. webView and context
 * are static and shared by every instance, so setWebView and initData must run before callSafe or
 * callWeb.
 */
package ph.b;

import android.app.Activity;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import melvinix.com.github.lzyzsd.jsbridge.CallBackFunction;

public abstract class SafeCoreListen{
    private static BridgeWebView webView;
 
    public static Activity context;
    public SafeCoreListen(){
    }
    public void setWebView(BridgeWebView p_webView) {
        SafeCoreListen.webView = p_webView;
    }
    public abstract void received(String backcall);
    /**
     * The page's reply to the handler is ignored.
     */
    public void callSafe(final String backcall){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webView.callHandler("fromNative", backcall, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });

    }
    public static void callWeb(final String backcall){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.callHandler("fromNative", backcall, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });

    }
    public boolean initData(String p_BufferCode,Activity activity){
        boolean result = false;
        try {
            // context is assigned before the write, so it stays set even when the write fails and
            // the method returns false.
            context = activity;
            FileAction tempWriter = new FileAction();
            // Replaces buffer.txt in the app's files directory with p_BufferCode.
            tempWriter.writer(activity,"buffer.txt",p_BufferCode);
            result = true;
        }catch(java.lang.Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
