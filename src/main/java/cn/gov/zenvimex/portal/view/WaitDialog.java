/*
 * A title-less dialog with a spinner and an optional message, plus a static per-owner list of
 * pending OkHttp requests. setOwner switches the shared static requestList to the list stored for
 * that owner. addRequest, removeRequest and getRequestList then act on that list, so setOwner has
 * to be called before them.
 */
package cn.gov.zenvimex.portal.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 等待框; 每个界面一张请求表记下它正在等待的请求, 表空时由 BaseActivity 收起该界面的等待框.
 * 静态的 getRequestList / addRequest / removeRequest 用 setOwner 选定的界面的表
 */
public class WaitDialog extends Dialog {
    /**
     * Keys are the owning screens. Being a WeakHashMap, an entry goes away once its owner is no
     * longer strongly reachable.
     */
    private static final Map<Object, List<Request>> requestLists = new WeakHashMap<>();
    /**
     * The list of the last owner passed to setOwner. Before any setOwner call, it is a fresh list
     * that is not stored in the map.
     */
    private static List<Request> requestList = new ArrayList<>();

    private final TextView messageView;

    public WaitDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // An empty or null message hides the text line, leaving only the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * 显示或收起等待框之前, 选定 owner (显示它的界面) 自己的请求表
     */
    public static void setOwner(Object owner) {
        // The first call for an owner creates and stores its list. Later calls return that same
        // list, so requests added earlier are still there.
        requestList = requestLists.get(owner);
        if (requestList == null) {
            requestList = new ArrayList<>();
            requestLists.put(owner, requestList);
        }
    }

    public static List<Request> getRequestList() {
        return requestList;
    }

    public static void addRequest(Request request) {
        requestList.add(request);
    }

    public static void removeRequest(Request request) {
        requestList.remove(request);
    }
}
