// Stand-in for the app's content backend, which can't be reached here: a plain loopback HTTP
// server (the JDK's com.sun.net.httpserver) that answers the endpoints of
// com.norsalix.art.request.CommonApi from the data folder beside it (stubs/server/data) and
// records what the app posts. "{base}" inside a served JSON file becomes the server's own base
// URL, so that picture and content links point back at it. Start it, then point the app's
// setting at it: System.setProperty("api.base_url", server.baseUrl()).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {

    /** One request the app posted: its path and body. */
    public static final class Posted {
        public final String path;
        public final String body;

        Posted(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private static final Pattern LIST = Pattern.compile("\"list\"\\s*:\\s*\\[(.*)\\]", Pattern.DOTALL);

    private final Path dataDir;
    private final HttpServer server;
    private final List<Posted> posted = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();
    private final Map<String, String> saves = new ConcurrentHashMap<>();

    /** A server on a free loopback port, serving the given data folder. */
    public ContentServer(Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/", this::handle);
    }

    /** The data folder beside this file, relative to the project's root. */
    public ContentServer() throws IOException {
        this(Paths.get("stubs", "server", "data"));
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public List<Posted> posted() {
        synchronized (posted) {
            return new ArrayList<>(posted);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                posted.add(new Posted(path, body));
                if (path.startsWith("votes/")) {
                    String type = path.substring("votes/".length());
                    votes.merge(type, 1, Integer::sum);
                    sendJson(exchange, "{\"error_code\":0}");
                    return;
                }
                if (path.startsWith("save/")) {
                    // a cloud save keeps the last value posted for its type
                    String value = parseQuery(body).get("value");
                    saves.put(path, value != null ? value : body);
                    sendJson(exchange, "{\"error_code\":0}");
                    return;
                }
                Path file = jsonFile(path);
                sendJson(exchange, file != null ? read(file) : "{\"code\":0,\"msg\":\"ok\"}");
                return;
            }
            if (path.startsWith("save/")) {
                String saved = saves.get(path);
                sendJson(exchange, saved == null ? "{\"code\":0,\"msg\":\"ok\"}"
                        : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"json\":" + quote(saved) + "}}");
                return;
            }
            if (path.equals("server-data")) {
                // the server's date: today, as the device sees it here
                java.time.LocalDate today = java.time.LocalDate.now();
                sendJson(exchange, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"year\":" + today.getYear()
                        + ",\"month\":" + today.getMonthValue() + ",\"day\":" + today.getDayOfMonth() + "}}");
                return;
            }
            if (path.equals("votes")) {
                sendJson(exchange, voteStats());
                return;
            }
            if (path.equals("search")) {
                sendJson(exchange, search(query.getOrDefault("keyword", "")));
                return;
            }
            if (path.equals("tasks")) {
                sendJson(exchange, page(query.get("category"), intOf(query.get("page"), 1), intOf(query.get("size"), 20)));
                return;
            }
            Path file = jsonFile(path);
            if (file != null) {
                sendJson(exchange, read(file));
                return;
            }
            Path raw = dataDir.resolve(path).normalize();
            if (raw.startsWith(dataDir) && Files.isRegularFile(raw)) {
                send(exchange, 200, contentType(raw), Files.readAllBytes(raw));
                return;
            }
            send(exchange, 404, "text/plain", ("no data for " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON file answering a path: data/<path>.json. */
    private Path jsonFile(String path) {
        Path file = dataDir.resolve(path + ".json").normalize();
        return file.startsWith(dataDir) && Files.isRegularFile(file) ? file : null;
    }

    /** One page (1-based) of the list in data/tasks/<category>.json. */
    private String page(String category, int page, int size) throws IOException {
        Path file = category == null ? null : jsonFile("tasks/" + category);
        if (file == null) {
            return "{\"code\":0,\"data\":{\"list\":[]}}";
        }
        String json = read(file);
        Matcher m = LIST.matcher(json);
        if (!m.find()) {
            return json;
        }
        List<String> items = splitObjects(m.group(1));
        int from = Math.max(0, (page - 1) * size);
        List<String> pageItems = from >= items.size() ? Collections.emptyList()
                : items.subList(from, Math.min(items.size(), from + size));
        return json.substring(0, m.start(1)) + String.join(",", pageItems) + json.substring(m.end(1));
    }

    /**
     * The pictures of every list in data/tasks whose title or tags hold the keyword (ignoring
     * case), each once; when none does, the gallery's pictures are recommended instead.
     */
    private String search(String keyword) throws IOException {
        String needle = keyword.trim().toLowerCase(java.util.Locale.ROOT);
        Map<String, String> found = new LinkedHashMap<>();
        List<Path> lists = new ArrayList<>();
        try (java.util.stream.Stream<Path> files = Files.list(dataDir.resolve("tasks"))) {
            files.filter(f -> f.toString().endsWith(".json")).sorted().forEach(lists::add);
        }
        for (Path file : lists) {
            Matcher m = LIST.matcher(read(file));
            if (!m.find()) continue;
            for (String item : splitObjects(m.group(1))) {
                Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(item);
                Matcher title = Pattern.compile("\"title\"\\s*:\\s*\"([^\"]*)\"").matcher(item);
                Matcher tags = Pattern.compile("\"tags\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(item);
                String text = (title.find() ? title.group(1) : "") + " " + (tags.find() ? tags.group(1) : "");
                if (!needle.isEmpty() && id.find() && text.toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                    found.putIfAbsent(id.group(1), item);
                }
            }
        }
        String rec = "";
        if (found.isEmpty()) {
            Path gallery = jsonFile("tasks/gallery");
            Matcher m = gallery == null ? null : LIST.matcher(read(gallery));
            if (m != null && m.find()) rec = m.group(1);
        }
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"keywords\":" + quote(keyword) + ",\"search_list\":["
                + String.join(",", found.values()) + "],\"rec_list\":[" + rec + "]}}";
    }

    /** The top-level {...} objects of a JSON array's contents. */
    private static List<String> splitObjects(String array) {
        List<String> items = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inString = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth++ == 0) start = i;
            } else if (c == '}') {
                if (--depth == 0) items.add(array.substring(start, i + 1));
            }
        }
        return items;
    }

    private String voteStats() throws IOException {
        Path file = jsonFile("votes");
        String json = file != null ? read(file) : "{\"code\":0,\"data\":{\"list\":[]}}";
        for (Map.Entry<String, Integer> vote : votes.entrySet()) {
            // each recorded vote raises that option's count
            Matcher m = Pattern.compile("(\"type\"\\s*:\\s*\"" + Pattern.quote(vote.getKey()) + "\"\\s*,\\s*\"count\"\\s*:\\s*)(\\d+)").matcher(json);
            if (m.find()) {
                json = json.substring(0, m.start(2)) + (Long.parseLong(m.group(2)) + vote.getValue()) + json.substring(m.end(2));
            }
        }
        return json;
    }

    private String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
