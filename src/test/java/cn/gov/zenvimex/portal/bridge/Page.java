package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

/** Plays the H5 home page: calls a handler of HomeH5Activity through its bridge and keeps the replies. */
final class Page {
    private static final List<String> replies = new ArrayList<>();

    private Page() {
    }

    static HomeH5Activity open() {
        replies.clear();
        return Robolectric.buildActivity(HomeH5Activity.class).setup().get();
    }

    /** WebViewJavascriptBridge.callHandler(name, data, reply) as the page sends it. */
    static void call(HomeH5Activity home, String name, String data) {
        replies.clear();
        BridgeWebView webview = home.findViewById(R.id.viewpager_show);
        webview.callFromPage(name, data, replies::add);
    }

    /** A call the handler answers at once, with exactly one reply. */
    static JSONObject callOnce(HomeH5Activity home, String name, String data) {
        call(home, name, data);
        assertEquals(name + " replies once", 1, replies.size());
        return JSONObject.parseObject(replies.get(0));
    }

    static List<String> replies() {
        return replies;
    }

    static JSONObject lastReply() {
        assertFalse("no reply", replies.isEmpty());
        return JSONObject.parseObject(replies.get(replies.size() - 1));
    }
}
