package com.zalnolix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The H5 pages that the app opens in its WebViews and the videos of its player: plain HTML
 * pages whose links call the app through its bridge (http://objc/{json}, chance://, stock://, stockpile://
 * {json}), and small video files. Pages and videos have no fixed paths, so this area answers every path no
 * other area answers: a page or video it holds, else the router's own 404. Data key "h5": "pages" (path ->
 * {title, text, links [{text, href}]}; the JSON after http://objc/ or stockpile:// is URL-encoded as a page
 * does) and "videos" (paths). A page opened with a valid ?ticket= greets its user.
 */
public final class Pages extends Area {

    /** The head of an MP4 file (its ftyp box): enough for a player that is only given the URL. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    Pages() {
        onPrefix("/", this::page);
    }

    @Override
    String key() {
        return "h5";
    }

    private void page(Call call) throws IOException {
        if (has(list(data(), "videos"), call.path)) {
            call.send(200, "video/mp4", VIDEO);
            return;
        }
        JsonElement found = child(data(), "pages").get(call.path);
        if (found == null || !"GET".equals(call.method)) {
            call.send(404, "application/json;charset=UTF-8",
                    ("{\"success\":false,\"code\":\"404\",\"msg\":\"stub: no route for " + call.path + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject page = found.getAsJsonObject();
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(str(page, "title"))
                + "</title></head>\n<body>\n<h3>" + escape(str(page, "title")) + "</h3>\n");
        JsonObject user = Passport.userOfSt(call.param("ticket"));
        if (user != null) {
            html.append("<p>您好, ").append(escape(str(user, "name"))).append("</p>\n");
        }
        if (!empty(str(page, "text"))) {
            html.append("<p>").append(escape(str(page, "text"))).append("</p>\n");
        }
        for (JsonElement e : list(page, "links")) {
            JsonObject link = e.getAsJsonObject();
            html.append("<p><a href=\"").append(escape(href(str(link, "href")))).append("\">")
                    .append(escape(str(link, "text"))).append("</a></p>\n");
        }
        html.append("</body></html>\n");
        call.send(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The link as the page writes it: the JSON of the bridge calls URL-encoded. */
    private static String href(String href) {
        for (String scheme : new String[]{"http://objc/", "stockpile://"}) {
            if (href.startsWith(scheme)) {
                return scheme + URLEncoder.encode(href.substring(scheme.length()), StandardCharsets.UTF_8);
            }
        }
        return href;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
