/*
 * Wraps one shared OkHttp client for asynchronous multipart uploads and file downloads. Each call
 * is queued on OkHttp's own threads, and its outcome is posted through a Handler on the main
 * looper, so every callback runs on the UI thread. Uploads parse the reply body into the type
 * named by the callback's generic parameter, or hand over the raw text. Downloads stream the body
 * into a file and report its path. setCertificates replaces the client's socket factory, so it
 * affects every request made through this client afterwards.
 */
package cn.gov.zenvimex.portal.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * OkHttp 客户端 (单例): 信任 setCertificates 给出的证书, 异步上传文件 (postAsyn) 与下载 (downloadAsyn), 结果回到主线程
 */
public class OkHttpClientManager {
    /**
     * Created lazily in getInstance, and the static upload and download methods all go through it.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // Allows 30 seconds to connect and 30 seconds between reads. No write timeout is set here.
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * synchronized, so two threads calling at the same moment cannot build two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    Handler getDelivery() {
        return mDelivery;
    }

    Gson getGson() {
        return mGson;
    }

    /**
     * 只信任给出的证书 (https)
     */
    public void setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the certificates given below end up in
            // it.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each certificate's alias is its position, "0", "1" and so on, so every entry is
                // unique. Each stream is closed right after it is parsed.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) certificate.close();
                } catch (IOException e) {
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new java.security.SecureRandom());
            // Installed only after every step above has succeeded, so on a failure the client
            // keeps its previous socket factory.
            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a certificate that cannot be parsed, is rethrown as an
            // unchecked exception that carries the cause.
            throw new IllegalStateException("certificate setup failed", e);
        }
    }

    /**
     * 上传回调, 与 ResultCallback 相同: T 由泛型参数决定
     */
    public static abstract class ResultCallback2<T> {
        Type mType;

        public ResultCallback2() {
            // Read from the subclass's declared superclass: new ResultCallback2<Foo>(){} gives
            // Foo, while a raw subclass gives String.class and receives the body text. Only the
            // immediate superclass is checked, so a class that extends a non-generic subclass also
            // falls back to String.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType() : String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 上传文件: files 为文件路径 (不是文件的值按文本字段发出), fileKeys 为各自的表单名
     */
    public static void postAsyn(String url, ResultCallback2 callback, String[] files, String[] fileKeys) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < files.length; i++) {
            // Example: files {"/x/a.jpg", "abc"} with keys {"img", "note"}. If /x/a.jpg is a
            // regular file, img is sent as a file part, and if no file named abc exists, note is
            // sent as the text abc. A null entry becomes an empty text field. fileKeys needs at
            // least files.length entries, or the loop throws ArrayIndexOutOfBoundsException.
            File file = files[i] == null ? null : new File(files[i]);
            if (file != null && file.isFile()) {
                builder.addFormDataPart(fileKeys[i], file.getName(), RequestBody.create(guessMime(file.getName()), file));
            } else {
                builder.addFormDataPart(fileKeys[i], files[i] == null ? "" : files[i]);
            }
        }
        getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * 上传文件: fileKeys 为各文件的表单名
     */
    public static void postAsyn(String url, ResultCallback2 callback, File[] files, String[] fileKeys) throws IOException {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < files.length; i++) {
            // Every entry is sent as a file part, so a null entry throws NullPointerException.
            // fileKeys[i] is the form name for files[i].
            builder.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(guessMime(files[i].getName()), files[i]));
        }
        getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private static MediaType guessMime(String name) {
        // Looks the type up by file name extension only. A name the table does not know falls back
        // to application/octet-stream.
        String type = java.net.URLConnection.getFileNameMap().getContentTypeFor(name);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    /**
     * Shared by both upload methods, so they report results in the same way.
     */
    private void deliver(final Request request, final ResultCallback2 callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The status code is not checked, so the body of an error reply is also parsed
                    // and passed to onResponse. string() reads the whole body into memory.
                    String string = response.body().string();
                    // Compared by identity with String.class. Any other type goes through Gson,
                    // and a body that does not match that type throws, which the catch below turns
                    // into onError.
                    final Object o = callback.mType == String.class ? string : mGson.fromJson(string, callback.mType);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(o);
                        }
                    });
                } catch (final Exception e) {
                    // Reading and parsing errors take the same path as network failures, so the
                    // caller sees onError on the main thread. Exceptions that are not IOExceptions
                    // are wrapped in one.
                    onFailure(response.request(), e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }

    /**
     * 下载到 destFileDir/fileName, 成功时交出文件的绝对路径
     */
    public static void downloadAsyn(String url, String destFileDir, String fileName, ResultCallback<String> callback) {
        getInstance().download(new Request.Builder().url(url).build(), destFileDir, fileName, callback, null);
    }

    /**
     * When after is non-null, it runs on the main thread just before the callback, on both the
     * success and the failure path.
     */
    void download(final Request request, final String destFileDir, final String fileName, final ResultCallback<String> callback, final Runnable after) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (after != null) after.run();
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the body and fails with a message such as "HTTP
                    // 404", which reaches onError in the same way as a network failure.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destFileDir);
                    // The result of mkdirs is ignored. If the directory cannot be made, the
                    // FileOutputStream below throws and the call reports onError.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    is = response.body().byteStream();
                    // Any existing file with this name is overwritten.
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1, so the whole body is never
                    // held in memory at once.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (after != null) after.run();
                            callback.onResponse(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    // Reports with the original request. The finally block then closes both
                    // streams whether or not the copy succeeded.
                    onFailure(request, e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
