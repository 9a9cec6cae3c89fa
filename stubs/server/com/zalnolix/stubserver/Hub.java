package com.zalnolix.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The hub's own counters: the new-dynamics badge of the 动态 tab and the "new question" mark of the home menu's
 * task item. Data key "hub": "dynamic_new" (user id -> number of dynamics the user has not seen yet) and
 * "newest_question" (id of the newest reward question).
 */
public final class Hub extends Area {

    Hub() {
        on("/api/v1/dynamic/new-cnt", this::newDynamics);
        on("/reward-mission/question/new-question", this::newQuestion);
    }

    @Override
    String key() {
        return "hub";
    }

    /** data = StateMessageAmount {success, count}: the user's unseen dynamics. */
    private void newDynamics(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String count = str(child(data(), "dynamic_new"), str(user, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("success", "true");
        result.addProperty("count", count == null ? "0" : count);
        call.ok(result);
    }

    /** lastQuestionId: data {newQuestion}, whether a question newer than the one the user last saw exists. */
    private void newQuestion(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        long last;
        try {
            last = Long.parseLong(call.param("lastQuestionId").trim());
        } catch (RuntimeException e) {
            last = 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("newQuestion", data().has("newest_question") && data().get("newest_question").getAsLong() > last);
        call.ok(result);
    }
}
