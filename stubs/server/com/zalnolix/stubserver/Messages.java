package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages ('messages'): the list by type, read marks, deleting, and the unread counts that the
 * hub shows as badges. Data key "messages": "list" of {id, user_id, type (0 system, 1 unit, 2 mission),
 * status ("0" unread, "1" read), title, content, crt_time}.
 */
public final class Messages extends Area {

    Messages() {
        on("/api/v1/unread-msg-count", this::unreadCount);
        on("/api/v1/app-msg-list", this::messageList);
        on("/api/v1/app-msg-status", this::markRead);
        on("/api/v1/app-msg-status-all", this::markAllRead);
        on("/api/v1/app-msg-remove", this::remove);
        on("/api/v1/app-msg-remove-all", this::removeAll);
    }

    @Override
    String key() {
        return "messages";
    }

    /** data = MessageData {unit, mission, system, total}: the user's unread messages by type. */
    private void unreadCount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            call.ok(counts(str(user, "id")));
        }
    }

    /** limit, offset, optional type and status: data {rows}, the user's messages, newest first. */
    private void messageList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String type = call.param("type");
        String status = call.param("status");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : of(str(user, "id"))) {
            if ((empty(type) || type.equals(str(message, "type"))) && (empty(status) || status.equals(str(message, "status")))) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> str(b, "crt_time").compareTo(str(a, "crt_time")));
        int offset = empty(call.param("offset")) ? 0 : Integer.parseInt(call.param("offset"));
        int limit = empty(call.param("limit")) ? mine.size() : Integer.parseInt(call.param("limit"));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) {
            JsonObject row = mine.get(i).deepCopy();
            row.remove("user_id");
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        call.ok(result);
    }

    /** id: marks the user's message read. */
    private void markRead(Call call) throws IOException {
        JsonObject message = own(call);
        if (message != null) {
            message.addProperty("status", "1");
            call.ok("", null);
        }
    }

    /** status: gives every message of the user that status; data = the unread counts after. */
    private void markAllRead(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String status = empty(call.param("status")) ? "1" : call.param("status");
        for (JsonObject message : of(str(user, "id"))) {
            message.addProperty("status", status);
        }
        call.ok(counts(str(user, "id")));
    }

    /** id: deletes the user's message. */
    private void remove(Call call) throws IOException {
        JsonObject message = own(call);
        if (message != null) {
            list(data(), "list").remove(message);
            call.ok("删除成功", null);
        }
    }

    /** Deletes every message of the user; data = the unread counts after. */
    private void removeAll(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        for (JsonObject message : of(str(user, "id"))) {
            list(data(), "list").remove(message);
        }
        call.ok(counts(str(user, "id")));
    }

    /** The message named by the id parameter when it is the caller's, else answers the error and null. */
    private JsonObject own(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return null;
        }
        JsonObject message = find(list(data(), "list"), "id", call.param("id"));
        if (message == null || !str(user, "id").equals(str(message, "user_id"))) {
            call.fail("-1", "消息不存在");
            return null;
        }
        return message;
    }

    /** The user's messages (the live objects). */
    private List<JsonObject> of(String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : list(data(), "list")) {
            if (userId.equals(str(e.getAsJsonObject(), "user_id"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** MessageData {unit, mission, system, total} of the user's unread messages. */
    private JsonObject counts(String userId) {
        int[] byType = new int[3];
        for (JsonObject message : of(userId)) {
            if ("0".equals(str(message, "status"))) {
                int type = Integer.parseInt(str(message, "type"));
                if (type >= 0 && type < 3) {
                    byType[type]++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("unit", byType[1]);
        result.addProperty("mission", byType[2]);
        result.addProperty("system", byType[0]);
        result.addProperty("total", byType[0] + byType[1] + byType[2]);
        return result;
    }
}
