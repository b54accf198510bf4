/*
 * Stand-in for the app's back end, which cannot be had: a small HTTP server on 127.0.0.1 that
 * serves the catalogue in catalogue.json. It answers the remote settings (whose search and play
 * addresses point back at itself), the catalogue pages and devotional categories in the app's AES
 * request/response coding, the play and like counters (it counts them), the search (paged through
 * next_href, null on the last page) with the track and stream look-ups a player makes, and the
 * audio and thumbnail files the catalogue names (a generated tone, a plain image). From
 * promos.json it serves the more-apps list (without the asking app), the games categories in the
 * same response coding (the last one without an icon), and the promos' images and pages.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import app.support.AppConfig;
import app.support.UrlSafeCrypto;

public class BackendServer {

    public static final String CLIENT_ID = "stand-in-client";
    private static final int SAMPLE_RATE = 8000;
    private static final int TONE_MS = 2000;

    private final JSONArray catalogue;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    public BackendServer() throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts listening on a free port of 127.0.0.1 and returns the server's base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public String getConfigUrl() {
        return base + "/config";
    }

    /** How many times a count of this kind ("playback_count", "love_count") was sent for the item. */
    public int getCount(String itemId, String kind) {
        return counts.getOrDefault(itemId + "/" + kind, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/config")) {
                send(exchange, 200, "application/json", config().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/holiday/DevotionalRingtones.php")) {
                JSONObject request = new JSONObject(UrlSafeCrypto.decryptUrlSafe(
                        params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("datas")));
                JSONObject body = new JSONObject().put("data", UrlSafeCrypto.encryptUrlSafe(answer(request).toString()));
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/search")) {
                send(exchange, 200, "application/json", search(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/tracks/")) {
                JSONObject song = find("item_id", path.substring("/tracks/".length()));
                JSONObject format = new JSONObject().put("protocol", "progressive").put("mime_type", "audio/wav");
                JSONObject transcoding = new JSONObject().put("url", base + "/stream/" + song.getString("item_id"))
                        .put("preset", "wav").put("duration", TONE_MS).put("format", format);
                JSONObject track = new JSONObject().put("id", Long.parseLong(song.getString("item_id")))
                        .put("title", song.getString("title")).put("duration", TONE_MS).put("streamable", true)
                        .put("media", new JSONObject().put("transcodings", new JSONArray().put(transcoding)));
                send(exchange, 200, "application/json", new JSONArray().put(track).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stream/") && CLIENT_ID.equals(query.get("client_id"))) {
                JSONObject song = find("item_id", path.substring("/stream/".length()));
                JSONObject stream = new JSONObject().put("url", base + "/audio/" + song.getString("file"));
                send(exchange, 200, "application/json", stream.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/audio/")) {
                send(exchange, 200, "audio/wav", tone(find("file", path.substring("/audio/".length()))));
            } else if (path.startsWith("/thumbs/")) {
                send(exchange, 200, "image/png", image(find("thumb", path.substring("/thumbs/".length()))));
            } else if (path.equals("/more") || path.equals("/game") || path.startsWith("/promos/")) {
                promos(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject config() throws Exception {
        JSONArray keywords = new JSONArray();
        for (String category : categories()) {
            keywords.put(category);
        }
        return new JSONObject().put("keyword_search", keywords)
                .put("url_search", base + "/search?limit=5&q=KEY_SEARCH")
                .put("search_next", "&client_id=" + CLIENT_ID)
                .put("url_search_play", base + "/tracks/{SONG_ID}")
                .put("client_id", CLIENT_ID)
                .put("keyword_ignore", new JSONArray())
                .put("track_id_ignore", new JSONArray());
    }

    /** The answer to a coded request: a count, the categories or a catalogue page. */
    private JSONObject answer(JSONObject request) throws Exception {
        String type = request.optString("type");
        if (type.equals("push_count")) {
            counts.merge(request.getString("item_id") + "/" + request.getString("type_push"), 1, Integer::sum);
            return new JSONObject().put("status", "ok");
        }
        JSONObject dataApps = new JSONObject();
        if (type.equals("search")) {
            JSONArray list = new JSONArray();
            for (String category : categories()) {
                list.put(new JSONObject().put("name", category));
            }
            dataApps.put("categories", list);
        } else {
            int page = request.getInt("page");
            int limit = request.getInt("limit");
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * limit; i >= 0 && i < Math.min(page * limit, catalogue.length()); i++) {
                JSONObject song = catalogue.getJSONObject(i);
                list.put(new JSONObject().put("item_id", song.getString("item_id")).put("title", song.getString("title"))
                        .put("artist", song.getString("artist")).put("file", song.getString("file"))
                        .put("thumb", song.getString("thumb"))
                        .put("play_count", getCount(song.getString("item_id"), "playback_count"))
                        .put("love_count", getCount(song.getString("item_id"), "love_count")));
            }
            dataApps.put("list", list).put("sub_url", base + "/audio/").put("sub_thumb", base + "/thumbs/")
                    .put("current_page", page).put("total_page", (catalogue.length() + limit - 1) / limit);
        }
        return new JSONObject().put("data_apps", dataApps);
    }

    /** Songs whose title, artist or category holds the words, a page at a time. */
    private JSONObject search(Map<String, String> query) throws Exception {
        String words = query.get("q").toLowerCase();
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "5"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject song = catalogue.getJSONObject(i);
            String text = (song.getString("title") + " " + song.getString("artist") + " " + song.getString("category")).toLowerCase();
            if (text.contains(words)) {
                found.put(song);
            }
        }
        JSONArray collection = new JSONArray();
        for (int i = offset; i < Math.min(offset + limit, found.length()); i++) {
            JSONObject song = found.getJSONObject(i);
            collection.put(new JSONObject().put("id", Long.parseLong(song.getString("item_id")))
                    .put("title", song.getString("title")).put("genre", song.getString("artist"))
                    .put("playback_count", getCount(song.getString("item_id"), "playback_count"))
                    .put("likes_count", getCount(song.getString("item_id"), "love_count")));
        }
        // the last page's continuation is null, as a paged API gives it
        Object next = offset + limit < found.length() ? base + "/search?limit=" + limit + "&q="
                + URLEncoder.encode(words, "UTF-8") + "&offset=" + (offset + limit) : JSONObject.NULL;
        return new JSONObject().put("total_results", found.length()).put("next_href", next).put("collection", collection);
    }

    private Set<String> categories() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < catalogue.length(); i++) {
            names.add(catalogue.getJSONObject(i).getString("category"));
        }
        return names;
    }

    private JSONObject find(String key, String value) throws Exception {
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).getString(key).equals(value)) {
                return catalogue.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no " + key + " " + value);
    }

    /** A short sine tone as a 16-bit mono WAV file, its pitch set by the song's id. */
    private static byte[] tone(JSONObject song) {
        int samples = SAMPLE_RATE * TONE_MS / 1000;
        double pitch = 220 + Math.abs(song.optString("item_id").hashCode() % 440);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE) * 8000));
        }
        return wav.array();
    }

    /** A plain square PNG in one colour per category. */
    private static byte[] image(JSONObject song) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.abs(song.optString("category").hashCode() % 360) / 360f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The more-apps list, the games categories, and the promos' plain images and pages. */
    private void promos(HttpExchange exchange, String path) throws Exception {
        JSONObject promos;
        try (InputStream in = BackendServer.class.getResourceAsStream("promos.json")) {
            promos = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (path.endsWith(".png")) {
            send(exchange, 200, "image/png", image(new JSONObject().put("category", path)));
            return;
        }
        if (path.endsWith(".html")) {
            String page = "<html><body><h1>" + path.substring("/promos/".length()) + "</h1></body></html>";
            send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String asking = new JSONObject(form.get("params")).getString(AppConfig.paramPackage);
        JSONObject body = new JSONObject();
        if (path.equals("/more")) {
            JSONArray dudes = new JSONArray();
            JSONArray apps = promos.getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                String id = app.getString("id");
                String pkg = app.getString("packageName");
                if (!pkg.equals(asking)) {
                    dudes.put(new JSONObject(app.toString()).put("iconUrl", base + "/promos/" + id + "-icon.png")
                            .put("coverUrl", base + "/promos/" + id + "-cover.png")
                            .put("backgroundUrl", base + "/promos/" + id + "-background.png")
                            .put("htmlUrl", base + "/promos/" + id + ".html?source={SOURCE}")
                            .put("link", "market://details?id=" + pkg + "&referrer=source%3D{SOURCE}%26ads%3D{ADS_TYPE}"));
                }
            }
            body.put("apps", new JSONObject().put("dudes", dudes).toString());
        } else {
            JSONArray categories = new JSONArray();
            JSONArray games = promos.getJSONArray("games");
            for (int i = 0; i < games.length(); i++) {
                // the last category comes without an icon
                categories.put(new JSONObject().put("name", games.getString(i))
                        .put("icon", i == games.length() - 1 ? "" : base + "/promos/game-" + i + ".png"));
            }
            JSONObject dataApps = new JSONObject().put("apps", categories).put("header", promos.getString("header"));
            body.put("data", UrlSafeCrypto.encryptUrlSafe(new JSONObject().put("data_apps", dataApps).toString()));
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
