package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 'feedback / certify upload': the pictures the app uploads (multipart, field picture, plus ide or type) and
 * the feedback entries that name them. Data key "feedback": "pictures" [{relative, absolute, user_id, ide,
 * filename, content_type, size, content (base64)}] and "entries" [{id, user_id, type, content, version,
 * photos [relative paths], time}].
 */
public final class Feedback extends Area {

    Feedback() {
        on("/v1/certify/upload", this::upload);
        on("/v1/user/userfeedback", this::feedback);
    }

    @Override
    String key() {
        return "feedback";
    }

    /** Multipart picture: the whole body is OpinionFeedBackData {success, msg, data {absolute, relative}}. */
    private void upload(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        Map<String, Part> parts = multipart(call);
        Part picture = parts.get("picture");
        if (picture == null || picture.data.length == 0) {
            call.fail("-1", "请选择图片");
            return;
        }
        JsonArray pictures = list(data(), "pictures");
        String relative = "/picture/feedback/" + str(user, "id") + "_" + (pictures.size() + 1) + ".jpg";
        JsonObject stored = new JsonObject();
        stored.addProperty("relative", relative);
        stored.addProperty("absolute", "http://cdn.sample.example" + relative);
        stored.addProperty("user_id", str(user, "id"));
        stored.addProperty("ide", parts.containsKey("ide") ? parts.get("ide").text() : null);
        stored.addProperty("type", parts.containsKey("type") ? parts.get("type").text() : null);
        stored.addProperty("filename", picture.filename);
        stored.addProperty("content_type", picture.contentType);
        stored.addProperty("size", picture.data.length);
        stored.addProperty("content", Base64.getEncoder().encodeToString(picture.data));
        pictures.add(stored);
        JsonObject result = new JsonObject();
        result.addProperty("absolute", str(stored, "absolute"));
        result.addProperty("relative", relative);
        call.ok("上传成功", result);
    }

    /** type, content, version, photo (comma list of uploaded relative paths): stores the entry. */
    private void feedback(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (empty(call.param("content"))) {
            call.fail("-1", "反馈内容不能为空");
            return;
        }
        JsonArray photos = new JsonArray();
        if (!empty(call.param("photo"))) {
            for (String relative : call.param("photo").split(",")) {
                JsonObject picture = find(list(data(), "pictures"), "relative", relative);
                if (picture == null || !str(user, "id").equals(str(picture, "user_id"))) {
                    call.fail("-1", "图片不存在, 请重新上传");
                    return;
                }
                photos.add(relative);
            }
        }
        JsonArray entries = list(data(), "entries");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(entries.size() + 1));
        entry.addProperty("user_id", str(user, "id"));
        entry.addProperty("type", call.param("type"));
        entry.addProperty("content", call.param("content"));
        entry.addProperty("version", call.param("version"));
        entry.add("photos", photos);
        entry.addProperty("time", System.currentTimeMillis());
        entries.add(entry);
        call.ok("感谢您的反馈", null);
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of the call's multipart/form-data body by field name. */
    private static Map<String, Part> multipart(Call call) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so positions in the text are positions in the body
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headStart = start + boundary.length();
            if (text.startsWith("--", headStart)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(text.substring(headStart, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                parts.put(name, part);
            }
            start = next + 2;
        }
        return parts;
    }

    private static String attribute(String line, String name) {
        int at = line.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = line.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        int to = line.indexOf('"', from);
        return to < 0 ? null : line.substring(from, to);
    }
}
