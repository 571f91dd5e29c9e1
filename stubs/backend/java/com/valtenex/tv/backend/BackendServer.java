// Replacement for the app's backend, which cannot be had here: the config API, the IP look-up, the
// Firebase Realtime Database's REST read and the channels' signed HLS streams, on one port of this
// machine, answering from stubs/backend/data.json and the media files in stubs/backend/media.
package com.valtenex.tv.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private final HttpServer server;
    /** The data file's content; a test may change it while the server runs. */
    public final Map<String, Object> data;
    /** Config requests answered or refused so far, and the client IP the last one carried. */
    public volatile int configRequests;
    public volatile String lastClientIp;

    /** Starts on the given port of this machine, 0 for a free one. */
    @SuppressWarnings("unchecked")
    public BackendServer(int port) throws IOException {
        data = (Map<String, Object>) json.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this::config);
        server.createContext("/ip", exchange -> send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.createContext("/firebase/", this::firebase);
        server.createContext("/live/", this::live);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // The API key and token the app sends must be the data file's; others are refused.
    private void config(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        configRequests++;
        lastClientIp = headers.getFirst("X-Client-Ip");
        if (!data.get("api_key").equals(headers.getFirst("X-Api-Key")) || !data.get("api_token").equals(headers.getFirst("X-Api-Token"))) {
            send(exchange, 401, "refused");
            return;
        }
        send(exchange, 200, json.toJson(data.get("config")).replace("{base}", url()));
    }

    // GET /firebase/<path>.json answers the value at that path, null where there is none.
    private void firebase(HttpExchange exchange) throws IOException {
        // Query parameters such as shallow or orderBy are ignored here, whereas the Firebase
        // Realtime Database REST API applies them.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/firebase/", "").replaceFirst("\\.json$", "");
        send(exchange, 200, json.toJson(firebaseValue(path)));
    }

    private Object firebaseValue(String path) {
        Object value = data.get("firebase");
        for (String name : path.split("/")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        }
        return value;
    }

    // GET /live/<id>/<file>?token=<hash>-<end>-<start>: a channel's playlist, which names its segments
    // with the same query, and its segments, served only when hash is SHA-256 of start + "ua" + id +
    // "lu" + salt + stream key + end and end has not passed. The playlist itself is not refused: the
    // player's looping source never reports a refused first playlist, only refused segments.
    private void live(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getRawQuery();
        Matcher token = Pattern.compile("token=([0-9a-f]{64})-(\\d{1,18})-(\\d{1,18})").matcher(query == null ? "" : query);
        if (path.length != 4 || !path[3].endsWith(".m3u8") && (!token.matches() || Long.parseLong(token.group(2)) < System.currentTimeMillis() / 1000L
                || !token.group(1).equals(sha256(token.group(3) + "ua" + path[2] + "lu" + data.get("token_salt")
                + firebaseValue("StreamingData/String") + token.group(2))))) {
            send(exchange, 403, "refused");
            return;
        }
        byte[] file = Files.readAllBytes(Paths.get("stubs/backend/media", path[3]));
        if (path[3].endsWith(".m3u8")) {
            file = new String(file, StandardCharsets.UTF_8).replace("{query}", query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, file);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the replacement on its own: java ... BackendServer [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement at " + server.url());
    }
}
