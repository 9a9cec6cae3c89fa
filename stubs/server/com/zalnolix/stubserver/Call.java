package com.zalnolix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the stand-in server: its path, host, form parameters (urlencoded body and query string), the
 * user of its service ticket, and the ways to answer it. Every answer is logged to stdout.
 */
final class Call {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method;
    final String host;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    /** The raw request body (multipart uploads are parsed by their area). */
    final byte[] body;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        this.host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        this.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        body = readAll(exchange.getRequestBody());
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A form or query parameter, or null. */
    String param(String name) {
        return params.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The user whose service ticket this call carries (header cas-client-st), or null. */
    JsonObject user() {
        return Passport.userOfSt(header("cas-client-st"));
    }

    /**
     * The user of this call; when it carries no valid ticket, answers code 023 (no ticket) or 025 (unknown or
     * dead ticket), as the app expects, and returns null.
     */
    JsonObject login() throws IOException {
        JsonObject user = user();
        if (user == null) {
            if (Area.empty(header("cas-client-st"))) {
                fail("023", "请先登录");
            } else {
                fail("025", "登录已失效, 请重新登录");
            }
        }
        return user;
    }

    /** success:true with data. */
    void ok(JsonElement data) throws IOException {
        envelope(true, "0", "", data);
    }

    /** success:true with a message for the user and data (may be null). */
    void ok(String msg, JsonElement data) throws IOException {
        envelope(true, "0", msg, data);
    }

    /** A business error: HTTP 200, success:false, the code and the message the app shows. */
    void fail(String code, String msg) throws IOException {
        envelope(false, code, msg, null);
    }

    void envelope(boolean success, String code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        json(o);
    }

    /** A raw JSON body (no envelope), HTTP 200. */
    void json(JsonElement body) throws IOException {
        send(200, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain text body. */
    void text(int status, String body) throws IOException {
        send(status, "text/plain;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] body) throws IOException {
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        String shown = contentType.startsWith("image/") || contentType.startsWith("video/") ? "<" + body.length + " bytes " + contentType + ">"
                : new String(body, StandardCharsets.UTF_8);
        if (shown.length() > 200) {
            shown = shown.substring(0, 200) + "...";
        }
        System.out.println("[stub] " + method + " " + scheme + "://" + host + path + " -> " + status + " " + shown);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
