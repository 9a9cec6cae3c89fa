package com.zalnolix.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers: one HTTP (127.0.0.1:80) and HTTPS (127.0.0.1:443) server that routes by
 * path (the Host header is ignored), keeps its data in memory, seeded from stubs/data.json (system property
 * stubs.data), and answers in the envelope the app reads ({success, code, msg, data}, HTTP 200).
 * The HTTPS key store comes from the system property stubs.keystore (PKCS12, password changeit).
 *
 * Each group of endpoints is an Area of its own; its data is the top-level key of data.json named by
 * Area.key(). A new group: write a class extending Area and add it to AREAS.
 */
public final class StubServer {

    /** Every area of endpoints; add new ones here. */
    static final List<Area> AREAS = Arrays.asList(
            new Passport(),
            new Captcha(),
            new Users(),
            new Account(),
            new Binding(),
            new Home(),
            new Missions(),
            new SignIn(),
            new InstallTasks(),
            new Messages(),
            new Feed(),
            new Feedback(),
            new Pages(),
            new AppStore(),
            new RewardTaskDetails(),
            new Talents(),
            new Hub(),
            new Open(),
            new Stock(),
            new Country(),
            new CountyUnion(),
            new Equipment(),
            new Hq(),
            new RewardTasks(),
            new WhiteWolf());

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static JsonObject data;
    private static final AtomicInteger open = new AtomicInteger();
    private static volatile long lastClosed;

    private StubServer() {
    }

    /** Starts both listeners and seeds the data; a second call in the same JVM does nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            reset();
            InetAddress local = InetAddress.getByName("127.0.0.1");
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(executor);
                server.start();
            }
            System.out.println("[stub] listening on http://127.0.0.1:80 and https://127.0.0.1:443");
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    /** Stops both listeners (if running). */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    /** Throws away all state and reseeds it from the data file. */
    public static synchronized void reset() {
        String path = System.getProperty("stubs.data", "stubs/data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + path + ": " + e, e);
        }
    }

    /** The live state: one object per area, shaped like data.json (plus what the endpoints added). */
    public static synchronized JsonObject data() {
        return data;
    }

    /** The last SMS code 'sent' to a phone number, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return Passport.lastSmsCode(phone);
    }

    /** The code drawn on the captcha image fetched with this key, or null. */
    public static synchronized String captchaCode(String key) {
        return Captcha.code(key);
    }

    /** The data of one area (the top-level key of data.json), created empty when the file has none. */
    static JsonObject section(String key) {
        return Area.child(data, key);
    }

    /** True when no call is open and none closed in the last given milliseconds. */
    public static boolean quietFor(long millis) {
        return open.get() == 0 && System.currentTimeMillis() - lastClosed >= millis;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            Call call = new Call(exchange);
            synchronized (StubServer.class) {
                route(call);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            byte[] body = ("{\"success\":false,\"code\":\"500\",\"msg\":\"stub error: " + e + "\"}")
                    .replace("\n", " ").getBytes(StandardCharsets.UTF_8);
            try {
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
            lastClosed = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private static void route(Call call) throws IOException {
        String path = call.path;
        Area.Handler best = null;
        int bestLength = -1;
        for (Area area : AREAS) {
            Area.Handler exact = area.exact.get(path);
            if (exact != null) {
                best = exact;
                break;
            }
            for (Map.Entry<String, Area.Handler> e : area.prefix.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                    best = e.getValue();
                    bestLength = e.getKey().length();
                }
            }
        }
        if (best == null) {
            call.send(404, "application/json;charset=UTF-8",
                    ("{\"success\":false,\"code\":\"404\",\"msg\":\"stub: no route for " + path + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }
        best.handle(call);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.keystore", "target/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // Under Robolectric, Conscrypt stands first among the providers, and the JDK's TLS classes cannot
        // set themselves up over its EC parameters: they are set up once here, with Conscrypt out of the list.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            context.createSSLEngine();
            return context;
        }
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        Security.removeProvider("Conscrypt");
        try {
            context.createSSLEngine();
        } finally {
            Security.insertProviderAt(conscrypt, position);
        }
        return context;
    }

    /** Starts the server and keeps it running until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }
}
