package com.zalnolix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The user's messages ('messages'): the unread counts that the hub shows as badges. Data key "messages":
 * "list" of {id, user_id, type (0 system, 1 unit, 2 mission), status ("0" unread, "1" read), title, content,
 * crt_time}.
 */
public final class Messages extends Area {

    Messages() {
        on("/api/v1/unread-msg-count", this::unreadCount);
    }

    @Override
    String key() {
        return "messages";
    }

    /** data = MessageData {unit, mission, system, total}: the user's unread messages by type. */
    private void unreadCount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        int[] byType = new int[3];
        for (JsonElement e : list(data(), "list")) {
            JsonObject message = e.getAsJsonObject();
            if (str(user, "id").equals(str(message, "user_id")) && "0".equals(str(message, "status"))) {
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
        call.ok(result);
    }
}
