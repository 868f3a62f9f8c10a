// Stand-in for the ad servers that the in-app ad SDKs request: answers each endpoint from the data files beside it.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443. The host names the code requests point
 * here through the hosts file beside this folder (-Djdk.net.hosts.file), and the https key, made
 * at build time by keytool for those names, is trusted through -Djavax.net.ssl.trustStore.
 *
 * Each line of the file "routes" reads "host path answer": host is a name or *, path is exact or
 * ends in * for a prefix, and may carry "?text" that the query must contain. The answer is a file
 * under data/ (a folder when it ends in /, the rest of the path naming the file) or a bare status
 * code with an empty body (200 for trackers). The first matching line answers; no match is 404.
 * Queries are not decoded. Use it as a JUnit rule, or start() and stop() it.
 */
public final class AdServer extends ExternalResource {
    public static final File DIR = new File(System.getProperty("adserver.dir", "stubs/adserver"));
    public static final String KEYSTORE = System.getProperty("adserver.keystore", "target/adserver/server.p12");
    public static final char[] PASSWORD = "adserver".toCharArray();

    /** Every request so far, as "host/path?query". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The requests that came over plain http, as "host/path". */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
    private final List<String[]> routes = new CopyOnWriteArrayList<String[]>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public AdServer start() throws Exception {
        for (String line : Files.readAllLines(new File(DIR, "routes").toPath())) {
            String[] route = line.trim().split("\\s+");
            if (route.length == 3 && !route[0].startsWith("#")) {
                routes.add(route);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        });
        // Another build on this machine may hold the ports for a while: wait for them.
        long deadline = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                break;
            } catch (BindException e) {
                stop();
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        http = null;
        https = null;
    }

    /** Answers host and path (as on a line of "routes") with answer, ahead of the file's routes: a test's own case. */
    public void answer(String host, String path, String answer) {
        routes.add(0, new String[] {host, path, answer});
    }

    /** How many requests so far contain the text. */
    public int count(String text) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.contains(text)).count();
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(host + path + (query == null ? "" : "?" + query));
        if (!(exchange instanceof HttpsExchange)) {
            cleartext.add(host + path);
        }
        int status = 404;
        byte[] body = new byte[0];
        String type = "text/plain";
        for (String[] route : routes) {
            String[] pattern = route[1].split("\\?", 2);
            boolean prefix = pattern[0].endsWith("*");
            String start = prefix ? pattern[0].substring(0, pattern[0].length() - 1) : pattern[0];
            if ((route[0].equals("*") || route[0].equalsIgnoreCase(host))
                    && (prefix ? path.startsWith(start) : path.equals(start))
                    && (pattern.length == 1 || (query != null && query.contains(pattern[1])))) {
                if (route[2].matches("\\d+")) {
                    status = Integer.parseInt(route[2]);
                } else {
                    File file = new File(new File(DIR, "data"), route[2].endsWith("/") ? route[2] + path.substring(start.length()) : route[2]);
                    if (file.isFile()) {
                        status = 200;
                        body = Files.readAllBytes(file.toPath());
                        type = file.getName().endsWith(".png") ? "image/png"
                                : file.getName().endsWith(".json") ? "application/json" : "text/html; charset=utf-8";
                    }
                }
                break;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
