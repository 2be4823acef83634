/*
 * Builds an OkHttp request from the builder's URL, form map, raw form text or JSON text, sends it
 * on the shared client from OkHttpClientManager, and reports the outcome through a ResultCallback.
 * Every send except a download goes through enqueue. Enqueue shows a wait dialog first. On success
 * or failure it posts one task through the manager's delivery, and that task closes the dialog and
 * the refresh state before it calls onResponse or onError. A response body is turned into the
 * callback's mType with the manager's Gson, unless that type is String.
 */
package cn.gov.zenvimex.portal.net;

import cn.gov.zenvimex.portal.view.DialogControl;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 一次请求: new OkHttpRequest.Builder().url(..).params(..).post(callback, dialogControl, pullToRefreshView).
 * 请求期间 dialogControl 显示等待框, 结束后收起它并结束 pullToRefreshView 的刷新; 回调在主线程.
 */
public class OkHttpRequest {
    /**
     * Content type of the postJson body. The form type below is used only for the raw content
     * body, because FormEncodingBuilder sets its own type.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * The built request. The same object is given to showWaitDialog and to hideWaitDialog, so the
     * dialog is shown and hidden for one matching request.
     */
    private final Request request;

    private OkHttpRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * The dialog is shown on the calling thread before the call is queued, so it is already up
     * before any result can arrive.
     */
    private void enqueue(final ResultCallback callback, final DialogControl dialogControl, final PullToRefreshView pullToRefreshView) {
        final OkHttpClientManager manager = OkHttpClientManager.getInstance();
        if (dialogControl != null) {
            WaitDialog.setOwner(dialogControl);
            dialogControl.showWaitDialog("加载中...", request);
        }
        // Shared by the failure path and the success path, and always run before the callback.
        // Both header and footer refresh are ended because the code does not know which of the two
        // started this request.
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (dialogControl != null) {
                    WaitDialog.setOwner(dialogControl);
                    dialogControl.hideWaitDialog(request);
                }
                if (pullToRefreshView != null) {
                    pullToRefreshView.onHeaderRefreshComplete();
                    pullToRefreshView.onFooterRefreshComplete();
                }
            }
        };
        // OkHttp runs these callbacks on its own worker thread, so each outcome is handed to the
        // delivery rather than touching views here.
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                manager.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        finish.run();
                        if (callback != null) callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                // Reading and parsing happen here on the worker thread. With a
                // ResultCallback<User>, for example, mType is User and Gson builds a User. A null
                // callback or a String type keeps the raw text.
                try {
                    String string = response.body().string();
                    final Object o = callback == null || callback.mType == String.class ? string
                            : manager.getGson().fromJson(string, callback.mType);
                    manager.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            finish.run();
                            if (callback != null) callback.onResponse(o);
                        }
                    });
                } catch (Exception e) {
                    // A failed read or a Gson error is sent down the failure path, so the caller
                    // gets onError and the dialog still closes. A non-IO exception is wrapped in
                    // an IOException.
                    onFailure(request, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }

    /**
     * Holds settings only. Each of post, postJson, get and getDownload builds and sends a fresh
     * request from them.
     */
    public static class Builder {
        private String url;
        private Map<String, String> params;
        private String json;
        private String content;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * postJson 的请求体
         */
        public Builder json(String json) {
            this.json = json;
            return this;
        }

        /**
         * 无参数时 post 发出的表单原文
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * With a non-empty map, entries with a null key are skipped and null values are sent as
         * empty. For example, {a:"1", b:null} gives "a=1&b=". Without a map, content is sent as it
         * is, and a null content gives an empty body.
         */
        private RequestBody formBody() {
            if (params == null || params.isEmpty()) {
                return RequestBody.create(MEDIA_TYPE_FORM, content == null ? "" : content);
            }
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return builder.build();
        }

        /**
         * 表单 POST (params)
         */
        public OkHttpRequest post(ResultCallback callback, DialogControl dialogControl, PullToRefreshView pullToRefreshView) {
            // Uses only url, params and content; json is ignored here.
            OkHttpRequest request = new OkHttpRequest(new Request.Builder().url(url).post(formBody()).build());
            request.enqueue(callback, dialogControl, pullToRefreshView);
            return request;
        }

        /**
         * JSON POST (json)
         */
        public OkHttpRequest postJson(ResultCallback callback, DialogControl dialogControl, PullToRefreshView pullToRefreshView) {
            // A null json sends an empty body with the JSON content type.
            OkHttpRequest request = new OkHttpRequest(new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json)).build());
            request.enqueue(callback, dialogControl, pullToRefreshView);
            return request;
        }

        /**
         * GET, params 附在地址后
         */
        public OkHttpRequest get(ResultCallback callback, DialogControl dialogControl, PullToRefreshView pullToRefreshView) {
            // Query parameters are added to whatever the URL already holds and are encoded by
            // HttpUrl. The json and content values are not used for a GET.
            HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            OkHttpRequest request = new OkHttpRequest(new Request.Builder().url(httpUrl.build()).get().build());
            request.enqueue(callback, dialogControl, pullToRefreshView);
            return request;
        }

        /**
         * 下载到 savePath/fileName, 成功时 callback 得到文件路径
         */
        public OkHttpRequest getDownload(String savePath, String fileName, ResultCallback<String> callback, final DialogControl dialogControl) {
            // The returned object only wraps req. The transfer itself and the later run of the
            // dialog-closing task are left to the manager's download.
            final Request req = new Request.Builder().url(url).get().build();
            if (dialogControl != null) {
                WaitDialog.setOwner(dialogControl);
                dialogControl.showWaitDialog("下载中...", req);
            }
            OkHttpClientManager.getInstance().download(req, savePath, fileName, callback, new Runnable() {
                @Override
                public void run() {
                    if (dialogControl != null) {
                        WaitDialog.setOwner(dialogControl);
                        dialogControl.hideWaitDialog(req);
                    }
                }
            });
            return new OkHttpRequest(req);
        }
    }
}
