// Stand-in for the eldero SDK's HTTP helper (com.eldero.android.utils.http.HttpUtils): a form POST on a
// background thread; the answer or the failure comes back on the main thread.
package com.eldero.android.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.utils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private final String url;
    private final StringBuilder form = new StringBuilder();

    private HttpUtils(String url) {
        this.url = url;
    }

    public static HttpUtils post(String url) {
        return new HttpUtils(url);
    }

    public HttpUtils upForms(String name, String value) {
        try {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The whole body at once (the gateway's encrypted content). */
    public HttpUtils upForms(String body) {
        form.append(body);
        return this;
    }

    public void execute(final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    final int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    final String text = body.toString("UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) callBack.onSuccess(text);
                            else callBack.onFail(code, text);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
