package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The 动态 tab's feed ('dynamics (feed)'): the news of the units, and praise (once per user). Data key "feed":
 * "items", newest first, each a DynamicStateItemList {id, code, name, content, time (ms), praise, unitId,
 * unitName, taxName, isH5, url, ...} with "kind" ("1" news of the unit the user belongs to, "2" of a unit whose
 * card the user holds) and "praisers" (ids of the users who praised it); isPraise is worked out per user.
 */
public final class Feed extends Area {

    Feed() {
        on("/api/v3/dynamic/tax-dynamic", this::items);
        onPrefix("/api/v1/dynamic/praise-dynamic/", this::praise);
    }

    @Override
    String key() {
        return "feed";
    }

    /** type (0 all, 1, 2), limit, offset: data {success, dynamics {cnt, list}}. */
    private void items(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String type = call.param("type");
        JsonArray matching = new JsonArray();
        for (JsonElement e : list(data(), "items")) {
            JsonObject item = e.getAsJsonObject();
            if (empty(type) || "0".equals(type) || type.equals(str(item, "kind"))) {
                matching.add(item);
            }
        }
        int offset = empty(call.param("offset")) ? 0 : Integer.parseInt(call.param("offset"));
        int limit = empty(call.param("limit")) ? 10 : Integer.parseInt(call.param("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < matching.size() && i < offset + limit; i++) {
            JsonObject item = matching.get(i).getAsJsonObject();
            JsonObject row = item.deepCopy();
            row.remove("praisers");
            row.remove("kind");
            row.addProperty("praise", String.valueOf(list(item, "praisers").size()));
            row.addProperty("isPraise", String.valueOf(has(list(item, "praisers"), str(user, "id"))));
            page.add(row);
        }
        JsonObject dynamics = new JsonObject();
        dynamics.addProperty("cnt", matching.size());
        dynamics.add("list", page);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("dynamics", dynamics);
        call.ok(result);
    }

    /** /{id}, type 1 praise, 0 take the praise back: data = DynamicOperationProtocol {success, count}. */
    private void praise(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject item = find(list(data(), "items"), "id", call.path.substring(call.path.lastIndexOf('/') + 1));
        if (item == null) {
            call.fail("-1", "动态不存在");
            return;
        }
        JsonArray praisers = list(item, "praisers");
        String userId = str(user, "id");
        boolean praised = has(praisers, userId);
        if ("0".equals(call.param("type"))) {
            if (!praised) {
                call.fail("-1", "您还没有赞过");
                return;
            }
            for (int i = praisers.size() - 1; i >= 0; i--) {
                if (praisers.get(i).getAsString().equals(userId)) {
                    praisers.remove(i);
                }
            }
        } else {
            if (praised) {
                call.fail("-1", "您已经赞过了");
                return;
            }
            praisers.add(userId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("count", String.valueOf(praisers.size()));
        call.ok(result);
    }
}
