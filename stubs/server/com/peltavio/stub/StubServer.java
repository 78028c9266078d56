package com.peltavio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school's REST servers, which cannot be had: HTTPS on port 443 and HTTP on port 80
 * of the loopback address that the hosts setting (stubs/hosts) gives every host the app names,
 * inside the test JVM. One router answers all of them on the path, from the in-memory {@link Store}.
 */
public final class StubServer {

    /** Answers one request. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: method, path, query and form fields, uploaded files. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }
    }

    /** A raw answer: status, content type and bytes. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final List<String[]> LOG = new ArrayList<>();
    private static int active;
    private static long lastDone;
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpsServer https;
    private static HttpServer http;

    private StubServer() {
    }

    /** Starts both listeners once per JVM, with the routes of every area. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        Routes.register();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The address the hosts setting gives the app's hosts: this machine's loopback.
        InetAddress address = InetAddress.getByName("institution.schoolhub.example");
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", StubServer::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /**
     * Routes a path suffix (compared without case, with or without a leading "/api"). A key ending
     * in "/" routes every path that holds it, such as "/photolibrary/" for the files below it.
     */
    public static void route(String pathSuffix, Route route) {
        ROUTES.put(pathSuffix.toLowerCase(), route);
    }

    /** True when no request is being answered and none has ended for this long. */
    public static synchronized boolean quietFor(long millis) {
        return active == 0 && System.currentTimeMillis() - lastDone >= millis;
    }

    /** The method and path of each request so far, in order. */
    public static synchronized List<String[]> log() {
        return new ArrayList<>(LOG);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        synchronized (StubServer.class) {
            active++;
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        try {
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(body, type, request);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            } else {
                request.body = new String(body, StandardCharsets.UTF_8);
            }
            synchronized (StubServer.class) {
                LOG.add(new String[]{request.method, path});
            }
            Route route = find(path);
            if (route == null) {
                System.err.println("stub: no route for " + request.method + " " + path + " " + request.params.keySet());
            }
            Object answer = route == null ? new Raw(404, "text/plain", "no route".getBytes()) : route.handle(request);
            Raw raw = answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", raw.type);
            exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(raw.bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
            synchronized (StubServer.class) {
                active--;
                lastDone = System.currentTimeMillis();
            }
        }
    }

    private static Route find(String path) {
        String p = path.toLowerCase();
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            String key = e.getKey();
            if ((key.endsWith("/") ? p.contains(key) : p.endsWith(key) && (p.length() == key.length()
                    || p.charAt(p.length() - key.length() - 1) == '/' || key.startsWith("/"))) && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
