// Stand-in for the JsBridge library's BridgeWebView (on the X5 WebView stand-in). It keeps the registered
// handlers, enables JavaScript and gives each page window.WebViewJavascriptBridge (registerHandler, callHandler,
// send), which posts the page's messages to handleMessageFromPage through a JavaScript interface. A message
// {handlerName, data, callbackId} goes to that handler (or the default one) and its reply goes back to the page
// as {responseId, responseData}; callHandler sends {handlerName, data, callbackId} to the page the same way.
// callFromPage plays a page's call from Java (where no page runs) and hands the reply to the given callback.
package melvinix.com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},u=1,d=null;"
            + "function s(m,cb){if(cb){var id='js_'+(u++);c[id]=cb;m.callbackId=id;}_bridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,f){h[n]=f;},init:function(f){d=f;},"
            + "callHandler:function(n,v,cb){s({handlerName:n,data:v},cb);},send:function(v,cb){s({data:v},cb);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var r=function(v){if(m.callbackId)s({responseId:m.callbackId,responseData:v});};"
            + "var g=m.handlerName?h[m.handlerName]:d;if(g)g(m.data,r);else r();}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageFromPage(message);
                    }
                });
            }
        }, "_bridgeNative");
    }

    @Override
    protected void onPageFinished(String url) {
        // The bridge script is injected here from the inline string once each page finishes
        // loading; JsBridge instead loads its WebViewJavascriptBridge.js asset through its own
        // WebViewClient.
        evaluateJavascript(BRIDGE_JS, null);
        super.onPageFinished(url);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, CallBackFunction responseCallback) {
        sendToPage(null, data, responseCallback);
    }

    /** Calls the page's handler handlerName; its reply reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sendToPage(handlerName, data, callBack);
    }

    private void sendToPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            if (handlerName != null) m.put("handlerName", handlerName);
            if (data != null) m.put("data", data);
            if (callBack != null) {
                String callbackId = "java_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(m);
    }

    private void dispatch(JSONObject m) {
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(m.toString()) + ");", null);
    }

    /** handles one message of the page (JSON: handlerName, data, callbackId, or responseId, responseData) */
    public void handleMessageFromPage(String message) {
        final JSONObject m;
        try {
            m = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String responseId = m.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.isNull("responseData") ? null : m.optString("responseData"));
            }
            return;
        }
        final String callbackId = m.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) return;
                CallBackFunction played = pageCallbacks.remove(callbackId);
                if (played != null) {
                    played.onCallBack(data);
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("responseId", callbackId);
                    r.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(r);
            }
        };
        String handlerName = m.optString("handlerName", null);
        BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handler(m.isNull("data") ? null : m.optString("data"), reply);
        }
    }

    private final Map<String, CallBackFunction> pageCallbacks = new HashMap<>();

    /** Plays the page's call WebViewJavascriptBridge.callHandler(handlerName, data, reply). */
    public void callFromPage(String handlerName, String data, CallBackFunction reply) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            if (data != null) m.put("data", data);
            if (reply != null) {
                String callbackId = "page_" + (++uniqueId);
                pageCallbacks.put(callbackId, reply);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        handleMessageFromPage(m.toString());
    }
}
