// Stand-in for the app's servers, for tests only: the Picasa Web Albums feed (album list and
// album photo feeds), the Cloudinary Admin API (folder and resource lists, HTTP Basic auth), the
// Firebase Remote Config fetch, and the image hosts. It serves the JSON and images of the data
// folder over HTTPS on port 443 of feed.address; the JVM's hosts file (jdk.net.hosts.file) maps
// the real host names to that address and the build's trust store trusts its certificate, so the
// app's own URLs reach it unchanged. System properties (set by the pom's surefire argLine):
// feed.address, feed.data, feed.keystore and feed.keystore.password. Cloudinary requests must carry
// Basic auth with the AppConstants default key and secret.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request passes through handle, which logs it into requests before answering, so tests can
 * read the calls in order through requests(). remoteConfig is filled once from remote_config.json
 * and stays mutable, so a test can change the served entries while the server runs. Use start to
 * build and open the server; close stops it and its daemon threads.
 */
public class FeedServer {
    private static final Pattern ALBUMS = Pattern.compile("/data/feed/api/user/[^/]+");
    private static final Pattern ALBUM = Pattern.compile("/data/feed/api/user/[^/]+/albumid/([^/]+)");
    private static final Pattern FOLDERS = Pattern.compile("/v1_1/[^/]+/folders");
    private static final Pattern RESOURCES = Pattern.compile("/v1_1/[^/]+/resources/image/upload");
    private static final Pattern PREFIX = Pattern.compile("(?:^|&)prefix=([^&]*)");
    private static final String AUTH = "YOUR_CLOUDINARY_API_KEY:YOUR_CLOUDINARY_API_SECRET";
    private static final String REMOTE_CONFIG_HOST = "firebaseremoteconfig.googleapis.com";

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "FeedServer");
        thread.setDaemon(true);
        return thread;
    });
    private final Path data = Paths.get(System.getProperty("feed.data", "stubs/server/data"));
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> remoteConfig = new ConcurrentHashMap<>();

    private FeedServer() throws IOException, GeneralSecurityException {
        try (Reader reader = Files.newBufferedReader(data.resolve("remote_config.json"))) {
            Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            remoteConfig.putAll(entries);
        }
        char[] password = System.getProperty("feed.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("feed.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("feed.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on port 443 of feed.address. */
    public static FeedServer start() throws IOException {
        try {
            FeedServer feedServer = new FeedServer();
            feedServer.server.start();
            return feedServer;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unusable key store " + System.getProperty("feed.keystore"), e);
        }
    }

    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The requests received so far, each "METHOD host path?query", in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The live entries served at the Remote Config fetch URL. */
    public Map<String, String> remoteConfig() {
        return remoteConfig;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + host + " " + path + (query == null ? "" : "?" + query));
        Matcher album = ALBUM.matcher(path);
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, null, null);
        } else if (host.equals(REMOTE_CONFIG_HOST) && path.endsWith("/namespaces/firebase:fetch")) {
            byte[] body = new Gson().toJson(Collections.singletonMap("entries", remoteConfig)).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", body);
        } else if (ALBUMS.matcher(path).matches()) {
            // Any user name and any query get the same albums.json, unlike the Picasa feed, whose
            // answer depends on the user.
            sendFile(exchange, "picasa/albums.json");
        } else if (album.matches()) {
            sendFile(exchange, "picasa/album-" + album.group(1) + ".json");
        } else if (FOLDERS.matcher(path).matches() || RESOURCES.matcher(path).matches()) {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            String expected = "Basic " + Base64.getEncoder().encodeToString(AUTH.getBytes(StandardCharsets.UTF_8));
            Matcher prefix = PREFIX.matcher(query == null ? "" : query);
            if (header == null || !header.trim().equals(expected)) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"cloudinary\"");
                send(exchange, 401, null, null);
            } else if (FOLDERS.matcher(path).matches()) {
                sendFile(exchange, "cloudinary/folders.json");
            } else if (prefix.find()) {
                // The raw prefix names one whole file, and no prefix gives 404, unlike the
                // Cloudinary Admin API, which lists resources whose public IDs start with the
                // prefix, or all of them.
                sendFile(exchange, "cloudinary/resources-" + prefix.group(1) + ".json");
            } else {
                send(exchange, 404, null, null);
            }
        } else {
            // Any other path, on any host, is served from images by its last segment.
            sendFile(exchange, "images/" + path.substring(path.lastIndexOf('/') + 1));
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        Path file = data.resolve(name);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        String type = Files.probeContentType(file);
        if (name.endsWith(".json")) {
            type = "application/json; charset=utf-8";
        }
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().add("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
