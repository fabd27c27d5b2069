/*
 * Replacement for the YouTube Data API v3 and the thumbnails at i.ytimg.com, which can't be
 * reached here: a small HTTP server on 127.0.0.1 that answers the calls the app makes from the
 * playlists and videos of a data file (setting youtube.data, by default stubs/youtube/data.json).
 * Once started, the app's https requests to www.googleapis.com and i.ytimg.com go to it: the
 * setting youtube.url holds its address, and an https handler opens that address instead.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class YouTubeDataApi {

    public static final String DATA = "youtube.data";
    public static final String ADDRESS = "youtube.url";

    private final JSONObject playlists;
    private final JSONObject videos;
    private final byte[] thumbnail;

    private YouTubeDataApi(Path data) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        playlists = json.getJSONObject("playlists");
        videos = json.getJSONObject("videos");
        thumbnail = Files.readAllBytes(Paths.get("stubs/youtube/thumbnail.png"));
    }

    /** Starts the server once a JVM and points the https requests at it. */
    public static synchronized void start() throws Exception {
        if (System.getProperty(ADDRESS) != null) {
            return;
        }
        final YouTubeDataApi api = new YouTubeDataApi(Paths.get(System.getProperty(DATA, "stubs/youtube/data.json")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.handle(exchange);
            }
        });
        server.start();
        System.setProperty(ADDRESS, "http://127.0.0.1:" + server.getAddress().getPort());
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!"https".equals(protocol)) {
                    return null;
                }
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        if (!u.getHost().equals("www.googleapis.com") && !u.getHost().equals("i.ytimg.com")) {
                            throw new IOException("No network here for " + u);
                        }
                        return new URL(System.getProperty(ADDRESS) + u.getFile()).openConnection();
                    }
                };
            }
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try {
            if (path.equals("/youtube/v3/playlistItems")) {
                playlistItems(exchange, query);
            } else if (path.equals("/youtube/v3/videos")) {
                videos(exchange, query.get("id"));
            } else if (path.matches("/vi/[^/]+/0\\.jpg")) {
                // Every /vi/<id>/0.jpg path gets the same PNG, sent as image/png, whatever the id,
                // while i.ytimg.com serves a JPEG specific to each video.
                send(exchange, 200, "image/png", thumbnail);
            } else {
                error(exchange, 404, "notFound");
            }
        } catch (JSONException | RuntimeException e) {
            error(exchange, 400, "badRequest");
        }
    }

    private void playlistItems(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        // The stub reads only playlistId, pageToken and maxResults; it ignores part and key, which
        // the real API requires, and it does not enforce the real API's limit of 50 results per
        // page.
        JSONArray ids = playlists.optJSONArray(String.valueOf(query.get("playlistId")));
        if (ids == null) {
            error(exchange, 404, "playlistNotFound");
            return;
        }
        String token = query.get("pageToken");
        // Page tokens here are plain item offsets as decimal strings, while the real API hands out
        // opaque tokens.
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int end = Math.min(ids.length(), start + Integer.parseInt(query.getOrDefault("maxResults", "5")));
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            String id = ids.getString(i);
            // Each item carries only a title and a video id; real playlist items also hold further
            // snippet fields such as position, publishedAt and thumbnails.
            items.put(new JSONObject().put("snippet", new JSONObject()
                    .put("title", videos.getJSONObject(id).getString("title"))
                    .put("resourceId", new JSONObject().put("videoId", id))));
        }
        JSONObject answer = new JSONObject().put("items", items);
        if (end < ids.length()) {
            answer.put("nextPageToken", String.valueOf(end));
        }
        sendJson(exchange, 200, answer);
    }

    private void videos(HttpExchange exchange, String ids) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject video = videos.optJSONObject(id);
            if (video != null) {
                items.put(new JSONObject().put("id", id)
                        .put("snippet", new JSONObject().put("title", video.getString("title")))
                        .put("contentDetails", new JSONObject().put("duration", video.getString("duration"))));
            }
        }
        sendJson(exchange, 200, new JSONObject().put("items", items));
    }

    private void error(HttpExchange exchange, int code, String reason) throws IOException {
        try {
            sendJson(exchange, code, new JSONObject().put("error",
                    new JSONObject().put("code", code).put("message", reason)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void sendJson(HttpExchange exchange, int code, JSONObject body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
