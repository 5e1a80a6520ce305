/*
 * The constructor loads config.json, songs.tsv with its header row skipped, and the placeholder
 * from the class's resources. start binds both ports to the same handle, which routes on the first
 * path segment, and stop frees them so a later start can bind again. search matches every word
 * case-insensitively and slices PAGE_SIZE results: seven matches on page 3 give from 6, to 7, and
 * no next link.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend server (not reachable here), on the JDK's HTTP server. It listens
 * on 127.0.0.1, port 8080 (the init check) and port 80 (the rest), and answers from the data files
 * beside it: config.json, the app's settings, where "{base}" stands for this server's address as
 * the request named it, and songs.tsv, the song catalog (id, title, singer, upload text, the charts
 * it is on, the download sources that have it).
 * <pre>
 *   /init.do                        true
 *   /longw/data                     the config
 *   /charts/kor|global|uni|jap      that chart's songs: a JSON array of {songName, singer, img}
 *   /search1 and /search2 ?q=&amp;page=  the songs whose title or singer hold every word of q,
 *                                   PAGE_SIZE a page with a link to the next, in two markups
 *   /down1|down2/audio|video/{id}   that source's file URL as plain text; 404 when it lacks the id
 *   /img/...                        a placeholder PNG
 * </pre>
 * Run it by itself with main(); tests start and stop it in-process.
 */
public class BackendServer {

    static final int PAGE_SIZE = 3;

    /** The settings served at /longw/data; a test may change them before the app asks. */
    public final JsonObject config;
    private final List<String[]> songs = new ArrayList<>();
    private final byte[] placeholder;
    private final List<HttpServer> servers = new ArrayList<>();

    public BackendServer() throws IOException {
        config = JsonParser.parseString(new String(read("config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("songs.tsv"), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) {
                songs.add(line.split("\t"));
            }
        }
        placeholder = read("placeholder.png");
    }

    public static void main(String[] args) throws IOException {
        new BackendServer().start();
        System.out.println("Backend stand-in on http://127.0.0.1:80 and :8080");
    }

    public BackendServer start() throws IOException {
        for (int port : new int[] {80, 8080}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String route = path[0];
        if (route.equals("init.do")) {
            send(exchange, 200, "text/plain", "true");
        } else if (route.equals("longw") && path.length == 2 && path[1].equals("data")) {
            send(exchange, 200, "application/json", config.toString().replace("{base}", base));
        } else if (route.equals("charts") && path.length == 2) {
            chart(exchange, base, path[1]);
        } else if (route.equals("search1") || route.equals("search2")) {
            search(exchange, route, query.getOrDefault("q", ""), Integer.parseInt(query.getOrDefault("page", "1")));
        } else if ((route.equals("down1") || route.equals("down2")) && path.length == 3) {
            // substring(4) of down1 or down2 gives the source number, 1 or 2, which is matched
            // against the sources column and placed in the file URL.
            download(exchange, base, route.substring(4), path[1], path[2]);
        } else if (route.equals("img")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, placeholder.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(placeholder);
            }
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private void chart(HttpExchange exchange, String base, String chart) throws IOException {
        if (!Arrays.asList("kor", "global", "uni", "jap").contains(chart)) {
            send(exchange, 404, "text/plain", "no such chart");
            return;
        }
        JsonArray rows = new JsonArray();
        for (String[] song : songs) {
            if (Arrays.asList(song[4].split(",")).contains(chart)) {
                JsonObject row = new JsonObject();
                row.addProperty("songName", song[1]);
                row.addProperty("singer", song[2]);
                row.addProperty("img", base + "/img/" + song[0] + ".png");
                rows.add(row);
            }
        }
        send(exchange, 200, "application/json", rows.toString());
    }

    private void search(HttpExchange exchange, String route, String q, int page) throws IOException {
        List<String[]> found = new ArrayList<>();
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] song : songs) {
            String text = (song[1] + " " + song[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(song);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        int to = Math.min(from + PAGE_SIZE, found.size());
        String next = to < found.size() ? escape("/" + route + "?q=" + q + "&page=" + (page + 1)) : null;
        StringBuilder html = new StringBuilder("<html><head>");
        if (route.equals("search1")) {
            html.append("</head><body><ul class=\"results\">");
            for (String[] song : found.subList(from, to)) {
                html.append("\n<li class=\"item\"><a class=\"title\" title=\"").append(escape(song[1]))
                        .append("\" href=\"/watch/").append(song[0]).append("/v\">").append(escape(song[1]))
                        .append("</a> <span class=\"uploaded\">").append(escape(song[3])).append("</span></li>");
            }
            html.append("</ul>");
            if (next != null) {
                html.append("<a class=\"next\" href=\"").append(next).append("\">Next</a>");
            }
        } else {
            if (next != null) {
                html.append("<link rel=\"next\" href=\"").append(next).append("\">");
            }
            html.append("</head><body>");
            for (String[] song : found.subList(from, to)) {
                html.append("\n<div class=\"video\"><h3>").append(escape(song[1])).append("</h3><a class=\"watch\" href=\"/v/")
                        .append(song[0]).append("/play\">Watch</a><p class=\"meta\">").append(escape(song[3])).append("</p></div>");
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private void download(HttpExchange exchange, String base, String source, String kind, String id) throws IOException {
        String extension = kind.equals("audio") ? ".mp3" : kind.equals("video") ? ".mp4" : null;
        for (String[] song : songs) {
            if (extension != null && song[0].equals(id) && song[5].contains(source)) {
                send(exchange, 200, "text/plain", base + "/files/" + source + "/" + id + extension);
                return;
            }
        }
        send(exchange, 404, "text/plain", "unknown id");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
