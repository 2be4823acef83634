package ph.c;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * Blocking JSON posts of the BL SDK; the caller runs them off the UI thread.
 */
public class OkHttpUtils {
    private static final MediaType JSON_GB = MediaType.parse("application/json; charset=GBK");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    /** Posts the JSON text in GBK and returns the body of the answer; a non-2xx answer throws. */
    public static String postNativeGB(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON_GB, json.getBytes(Charset.forName("GBK")))).build();
        Response response = client().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code());
        }
        return response.body().string();
    }
}
