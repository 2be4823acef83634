/*
 * Both entry points open a URLConnection, cast it to HttpURLConnection and hand it to call. That
 * method sends a UTF-8 JSON body only when one is given. It reads the whole answer on status 200
 * and returns null for any other status, a malformed URL or an exception.
 */
package iie.dcs.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/** The SDK's plain HTTP calls: the body of the answer, or null when the call fails. */
public final class SCHttpUtils {
    private SCHttpUtils() {
    }

    /** Posts the parameters (JSON) as the body. */
    public static byte[] doPost(String url, String paramters) {
        return call((HttpURLConnection) open(url), paramters);
    }

    /** Gets url?paramters. */
    public static byte[] doGet(String url, String paramters) {
        // Without parameters the URL is used as is, so no trailing question mark is added; url "u"
        // with "a=1" becomes "u?a=1".
        return call((HttpURLConnection) open(paramters == null || paramters.isEmpty() ? url : url + "?" + paramters), null);
    }

    static java.net.URLConnection open(String url) {
        try {
            return new URL(url).openConnection();
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] call(HttpURLConnection c, String body) {
        // open returns null for a malformed URL, and that null ends here.
        if (c == null) {
            return null;
        }
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            // A non-null body switches the request to POST; doGet passes null, so its request
            // keeps the default GET.
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                c.getOutputStream().write(body.getBytes(Charset.forName("UTF-8")));
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop reads in 4096-byte chunks until read signals end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // The disconnect runs on every path, including the early null returns inside the try.
            c.disconnect();
        }
    }
}
