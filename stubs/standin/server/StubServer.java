/*
 * Stand-in for the app's remote servers (portal API, annual-report API, update server, licence server).
 * Not the real servers: one small JDK HTTP(S) server a port, on this machine, whose routes keep what
 * is posted and answer from it. The host names in the app's URLs reach it through the JVM's hosts file
 * (src/test/resources/hosts); HTTPS uses the key in stubs/standin/server/standin.p12, whose certificate
 * is the app's asset sparksoft_corporation.cer.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One request as a route sees it. */
    public static class Req {
        public String method, path, body, contentType;
        public final Map<String, String> query = new LinkedHashMap<>();
        /** url-encoded form fields (a multipart body is kept whole in body) */
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        /** a parameter from the query or the form */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** Answers a request with a body (JSON, text, or bytes as ISO-8859-1), or null for 404. */
    public interface Route {
        String handle(Req req) throws Exception;
    }

    private static final Map<Integer, StubServer> SERVERS = new ConcurrentHashMap<>();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** The server on this port, started on first use (https or plain http). */
    public static synchronized StubServer on(int port, boolean https) {
        StubServer s = SERVERS.get(port);
        if (s == null) {
            try {
                s = new StubServer(port, https);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server on port " + port, e);
            }
            SERVERS.put(port, s);
        } else if (System.getProperties().get("standin.owner." + port) != s) {
            s.serveHere(); // another sandbox had taken the port over since
        }
        return s;
    }

    private StubServer(int port, boolean https) throws Exception {
        // Each Robolectric sandbox loads this class anew; the JDK server of an earlier sandbox keeps the port, so it
        // is kept JVM-wide (the JDK's own classes are shared) and handed to this sandbox's routes.
        String key = "standin.server." + port;
        HttpServer running = (HttpServer) System.getProperties().get(key);
        if (running != null) {
            server = running;
            serveHere();
            return;
        }
        InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
        if (https) {
            HttpsServer hs = HttpsServer.create(addr, 0);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pw = "standin".toCharArray();
            try (InputStream in = StubServer.class.getResourceAsStream("standin.p12")) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = hs;
        } else {
            server = HttpServer.create(addr, 0);
        }
        server.start();
        System.getProperties().put(key, server);
        serveHere();
    }

    /** Makes this sandbox's routes answer on the port. */
    private void serveHere() {
        try {
            server.removeContext("/");
        } catch (IllegalArgumentException none) {
            // no context yet
        }
        server.createContext("/", this::serve);
        System.getProperties().put("standin.owner." + server.getAddress().getPort(), this);
    }

    /** Adds a route: the longest path prefix that matches answers. */
    public StubServer route(String pathPrefix, Route r) {
        routes.put(pathPrefix, r);
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            Req req = read(ex);
            Route best = null;
            int len = -1;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (req.path.startsWith(e.getKey()) && e.getKey().length() > len) {
                    best = e.getValue();
                    len = e.getKey().length();
                }
            }
            String body = best == null ? null : best.handle(req);
            if (body == null) {
                status = 404;
                body = "{\"code\":404}";
            }
            out = body.getBytes(body.startsWith("{") || body.startsWith("[") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            if (body.startsWith("{") || body.startsWith("[")) {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.contentType = r.headers.getOrDefault("content-type", "");
        parse(ex.getRequestURI().getRawQuery(), r.query);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(b);
        r.body = b.toString(StandardCharsets.UTF_8);
        if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(r.body, r.form);
        }
        return r;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
