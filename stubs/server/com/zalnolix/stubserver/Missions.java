package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Location missions ('missions / tasks'): the hub's new-mission check and taking the new missions. Data key
 * "missions": "catalog" (missions, with "open": true while they can be taken) and "held" (user id -> list of
 * {mission_id, status}); status follows the app's list numbers: 1 new (taken, not started), 2 unfinished,
 * 6 in progress, 3 finished.
 */
public final class Missions extends Area {

    Missions() {
        on("/v4/mission/pre-check", this::preCheck);
        on("/v5/mission/accept", this::accept);
    }

    @Override
    String key() {
        return "missions";
    }

    /** data {count}: how many open missions the user has not taken yet. */
    private void preCheck(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("count", openCount(str(user, "id")));
            call.ok(result);
        }
    }

    /** Takes every open mission the user does not hold yet (as status 1); msg tells how many. */
    private void accept(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonArray held = held(userId);
        int taken = 0;
        for (JsonElement e : list(data(), "catalog")) {
            JsonObject mission = e.getAsJsonObject();
            if (isOpen(mission) && find(held, "mission_id", str(mission, "id")) == null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("mission_id", str(mission, "id"));
                entry.addProperty("status", 1);
                entry.addProperty("place", call.param("place"));
                held.add(entry);
                taken++;
            }
        }
        if (taken == 0) {
            call.fail("-1", "暂无可领取的任务");
        } else {
            call.ok("成功领取" + taken + "个新任务", null);
        }
    }

    /** The live list of missions a user holds. */
    static JsonArray held(String userId) {
        return list(child(StubServer.section("missions"), "held"), userId);
    }

    /** Open missions the user has not taken. */
    static int openCount(String userId) {
        JsonArray held = held(userId);
        int count = 0;
        for (JsonElement e : list(StubServer.section("missions"), "catalog")) {
            JsonObject mission = e.getAsJsonObject();
            if (isOpen(mission) && find(held, "mission_id", str(mission, "id")) == null) {
                count++;
            }
        }
        return count;
    }

    /** Missions the user holds and has not finished. */
    static int heldCount(String userId) {
        int count = 0;
        for (JsonElement e : held(userId)) {
            if (!"3".equals(str(e.getAsJsonObject(), "status"))) {
                count++;
            }
        }
        return count;
    }

    private static boolean isOpen(JsonObject mission) {
        return mission.has("open") && mission.get("open").getAsBoolean();
    }
}
