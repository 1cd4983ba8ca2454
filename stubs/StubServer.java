// Replacement for the app's server (PHP on the maker's host), which can't be had here.
// Run with `java stubs/StubServer.java [port]` from the project's root (port 8080 by default).
// Serves the endpoints the app calls from stubs/videos.tsv (views, video code, title, description).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class StubServer {

    static final int PAGE = 20;
    static final Map<String, String> userIds = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", "videos.tsv"))) {
            if (!line.isBlank()) {
                videos.add(line.split("\t"));
            }
        }
        // Most viewed first.
        videos.sort(Comparator.comparingLong((String[] v) -> Long.parseLong(v[0])).reversed());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getTrendingVideos.php", ex -> {
            Map<String, String> q = query(ex);
            String filter = q.getOrDefault("filter", "").toLowerCase();
            int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
            reply(ex, videos.stream().filter(v -> v[2].toLowerCase().contains(filter))
                    .skip(offset).limit(PAGE).map(StubServer::json).collect(Collectors.joining(",", "[", "]")));
        });
        server.createContext("/getNotificationVideo2.php", ex -> reply(ex, json(videos.get(0))));
        server.createContext("/getUserId.php", ex -> {
            String device = query(ex).getOrDefault("deviceid", "");
            reply(ex, quote(userIds.computeIfAbsent(device, d -> String.valueOf(userIds.size() + 1))));
        });
        server.start();
        System.out.println("Stub server on http://localhost:" + port + "/");
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String json(String[] v) {
        return "{\"videoCode\":" + quote(v[1]) + ",\"title\":" + quote(v[2]) + ",\"description\":" + quote(v[3]) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
