package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Location missions ('missions / tasks'): the hub's new-mission check and taking the new missions, the user's
 * mission lists and counts, the public list, a mission's detail, its questionnaire and the answers (commit),
 * abandoning and appreciating. Data key "missions": "catalog" (missions, with "open": true while they can be
 * taken, and their "questions") and "held" (user id -> list of {mission_id, status, create_date, ...});
 * status follows the app's list numbers: 1 new (taken, not started), 2 unfinished (questionnaire opened),
 * 6 in progress, 3 finished, 0 abandoned (never given again). "appreciated" (user id -> mission ids).
 * The missions' pictures (/picture/mission/...) are drawn as placeholders showing the picture's number.
 */
public final class Missions extends Area {

    private static final int PAGE_SIZE = 10;

    Missions() {
        on("/v4/mission/pre-check", this::preCheck);
        on("/v5/mission/accept", this::accept);
        onPrefix("/v1/user/missions/", this::userMissions);
        on("/v1/user/statistics", this::statistics);
        on("/v2/mission/list-user-mission", this::history);
        on("/v2/mission/list", this::publicList);
        onPrefix("/v2/mission/list/", this::publicList);
        onPrefix("/v4/mission/detail/", this::detail);
        onPrefix("/v2/mission/questionnaire/", this::questionnaire);
        on("/v4/mission/commit", this::commit);
        onPrefix("/v4/mission/abandon/", this::abandon);
        onPrefix("/v2/mission/appreciate/", this::appreciate);
        onPrefix("/picture/mission/", call -> call.send(200, "image/png",
                Captcha.png(call.path.replaceAll("\\D", ""), 320, 180)));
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
                entry.addProperty("create_date", now());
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

    /** /v1/user/missions/{status}: the user's missions in that status, as one page (MissionResultProtocol). */
    private void userMissions(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String status = call.path.substring("/v1/user/missions/".length());
        JsonArray items = new JsonArray();
        for (JsonElement e : held(str(user, "id"))) {
            JsonObject entry = e.getAsJsonObject();
            if (status.equals(str(entry, "status"))) {
                JsonObject item = mission(str(entry, "mission_id")).deepCopy();
                item.addProperty("isNewMission", "1".equals(status));
                items.add(item);
            }
        }
        call.ok(page(items, 0, Math.max(items.size(), 1)));
    }

    /** data {mission:[{status, count}]}: how many missions the user holds in each status. */
    private void statistics(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray counts = new JsonArray();
        for (int status : new int[]{1, 2, 3, 6}) {
            int count = 0;
            for (JsonElement e : held(str(user, "id"))) {
                if (String.valueOf(status).equals(str(e.getAsJsonObject(), "status"))) {
                    count++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("status", status);
            item.addProperty("count", count);
            counts.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("mission", counts);
        call.ok(result);
    }

    /** page (the offset of the first day), pageSize, status: the user's missions in that status, by finish day. */
    private void history(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String status = empty(call.param("status")) ? "3" : call.param("status");
        JsonArray days = new JsonArray();
        for (JsonElement e : held(str(user, "id"))) {
            JsonObject entry = e.getAsJsonObject();
            if (!status.equals(str(entry, "status"))) {
                continue;
            }
            JsonObject mission = mission(str(entry, "mission_id"));
            String finished = str(entry, "finish_date");
            String day = finished == null ? "" : finished.substring(0, 10);
            JsonObject item = new JsonObject();
            item.addProperty("id", str(mission, "id"));
            item.addProperty("name", str(mission, "name"));
            item.addProperty("type", mission.get("type_id").getAsInt());
            item.addProperty("awardGold", mission.get("award_gold").getAsInt());
            item.addProperty("awardExp", mission.get("award_exp").getAsInt());
            item.addProperty("viewCount", mission.get("view_count").getAsInt());
            item.addProperty("largeImg4App", str(mission, "picture"));
            item.addProperty("link", str(mission, "link"));
            item.addProperty("startDate", str(mission, "start_date"));
            item.addProperty("endDate", str(mission, "end_date"));
            item.addProperty("status", entry.get("status").getAsInt());
            item.addProperty("hasRewarded", entry.has("actual") ? 1 : 0);
            item.addProperty("finishDateStr", finished);
            JsonObject group = find(days, "dateStr", day);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("dateStr", day);
                group.add("userMissiondtos", new JsonArray());
                days.add(group);
            }
            group.getAsJsonArray("userMissiondtos").add(item);
        }
        call.ok(page(days, number(call.param("page"), 0), number(call.param("pageSize"), PAGE_SIZE)));
    }

    /** /v2/mission/list[/{page}]: the open missions, to anyone (MissionResultProtocol). */
    private void publicList(Call call) throws IOException {
        String rest = call.path.substring("/v2/mission/list".length()).replace("/", "");
        JsonArray items = new JsonArray();
        for (JsonElement e : list(data(), "catalog")) {
            if (isOpen(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject().deepCopy());
            }
        }
        call.ok(page(items, (Math.max(number(rest, 1), 1) - 1) * PAGE_SIZE, PAGE_SIZE));
    }

    /** /v4/mission/detail/{id}: the mission with the caller's status in it (-1 for no login, 0 not taken). */
    private void detail(Call call) throws IOException {
        JsonObject mission = mission(call.path.substring("/v4/mission/detail/".length()));
        if (mission == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        JsonObject result = mission.deepCopy();
        result.remove("questions");
        result.addProperty("status", -1);
        JsonObject user = call.user();
        if (user != null) {
            JsonObject entry = find(held(str(user, "id")), "mission_id", str(mission, "id"));
            result.addProperty("status", entry == null ? 0 : entry.get("status").getAsInt());
            if (entry != null) {
                result.addProperty("create_date", str(entry, "create_date"));
                result.addProperty("finish_date", str(entry, "finish_date"));
                if (entry.has("actual")) {
                    result.add("actual", entry.get("actual").deepCopy());
                }
            }
        }
        call.ok(result);
    }

    /** /v2/mission/questionnaire/{id}: the questions of a mission the user holds; the mission is then started (2). */
    private void questionnaire(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String missionId = call.path.substring("/v2/mission/questionnaire/".length());
        JsonObject entry = find(held(str(user, "id")), "mission_id", missionId);
        if (entry == null || !isUnderway(entry)) {
            call.fail("-1", "您没有领取此任务");
            return;
        }
        if ("1".equals(str(entry, "status"))) {
            entry.addProperty("status", 2);
        }
        entry.addProperty("identity_key", UUID.randomUUID().toString().replace("-", ""));
        JsonObject result = new JsonObject();
        result.addProperty("mission_id", missionId);
        result.addProperty("identity_key", str(entry, "identity_key"));
        result.add("list", list(mission(missionId), "questions").deepCopy());
        call.ok(result);
    }

    /**
     * mission_id, vkey, vcode (the captcha), data (the answers [{id, items, content}]), identity_key: every
     * question answered with its own options finishes the mission (3) and pays its gold (cents) to the balance.
     */
    private void commit(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject entry = find(held(str(user, "id")), "mission_id", call.param("mission_id"));
        if (entry == null || !isUnderway(entry) || empty(call.param("identity_key"))
                || !call.param("identity_key").equals(str(entry, "identity_key"))) {
            call.fail("-1", "任务已失效, 请重新答题");
            return;
        }
        if (!Captcha.check(call.param("vkey"), call.param("vcode"))) {
            call.fail("-2", "验证码错误");
            return;
        }
        JsonArray answers;
        try {
            answers = JsonParser.parseString(call.param("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            answers = new JsonArray();
        }
        for (JsonElement q : list(mission(str(entry, "mission_id")), "questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject answer = find(answers, "id", str(question, "id"));
            if (answer == null || !answered(question, answer)) {
                call.fail("-3", "请回答: " + str(question, "name"));
                return;
            }
        }
        JsonObject mission = mission(str(entry, "mission_id"));
        int gold = mission.get("award_gold").getAsInt();
        entry.addProperty("status", 3);
        entry.addProperty("finish_date", now());
        entry.add("answers", answers);
        JsonObject actual = new JsonObject();
        actual.addProperty("actual_income", gold);
        actual.addProperty("msg", "任务奖励已发放");
        entry.add("actual", actual);
        JsonObject balance = Account.balance(str(user, "id"));
        balance.addProperty("personal", String.format(Locale.ROOT, "%.2f",
                Double.parseDouble(str(balance, "personal")) + gold / 100.0));
        call.ok("答案提交成功", null);
    }

    /** /v4/mission/abandon/{id}: a mission the user holds and may abandon is dropped for good (0). */
    private void abandon(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String missionId = call.path.substring("/v4/mission/abandon/".length());
        JsonObject entry = find(held(str(user, "id")), "mission_id", missionId);
        if (entry == null || !isUnderway(entry)) {
            call.fail("-1", "您没有可放弃的此任务");
        } else if (!mission(missionId).get("can_abandon").getAsBoolean()) {
            call.fail("-1", "此任务禁止放弃.");
        } else {
            entry.addProperty("status", 0);
            call.ok("已放弃此任务", null);
        }
    }

    /** /v2/mission/appreciate/{id}: data {exp}, the mission's experience the first time a user appreciates it. */
    private void appreciate(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject mission = mission(call.path.substring("/v2/mission/appreciate/".length()));
        if (mission == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        JsonArray seen = list(child(data(), "appreciated"), str(user, "id"));
        int exp = 0;
        if (!has(seen, str(mission, "id"))) {
            seen.add(str(mission, "id"));
            exp = mission.get("award_exp").getAsInt();
            user.addProperty("experience", String.valueOf(Long.parseLong(str(user, "experience")) + exp));
        }
        JsonObject result = new JsonObject();
        result.addProperty("exp", exp);
        call.ok(result);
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

    /** Missions the user holds and has neither finished nor abandoned. */
    static int heldCount(String userId) {
        int count = 0;
        for (JsonElement e : held(userId)) {
            if (isUnderway(e.getAsJsonObject())) {
                count++;
            }
        }
        return count;
    }

    private static boolean isUnderway(JsonObject entry) {
        String status = str(entry, "status");
        return "1".equals(status) || "2".equals(status) || "6".equals(status);
    }

    private static boolean isOpen(JsonObject mission) {
        return mission.has("open") && mission.get("open").getAsBoolean();
    }

    private static JsonObject mission(String id) {
        return find(list(StubServer.section("missions"), "catalog"), "id", id);
    }

    /** A question is answered by text when it has no options, else by options of its own only. */
    private static boolean answered(JsonObject question, JsonObject answer) {
        JsonArray options = list(question, "items");
        JsonArray chosen = list(answer, "items");
        if (options.size() == 0) {
            return !empty(str(answer, "content"));
        }
        if (chosen.size() == 0 || (question.get("type").getAsInt() != 2 && chosen.size() > 1)) {
            return false;
        }
        for (JsonElement c : chosen) {
            if (find(options, "id", c.getAsString()) == null) {
                return false;
            }
        }
        return true;
    }

    /** The items from offset on, as one page of the app's page object {no, limit, pages, total, next, pre, list}. */
    private static JsonObject page(JsonArray items, int offset, int limit) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(items.size(), offset + limit); i++) {
            slice.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("no", offset / limit + 1);
        result.addProperty("limit", limit);
        result.addProperty("pages", Math.max(1, (items.size() + limit - 1) / limit));
        result.addProperty("total", items.size());
        result.addProperty("next", offset + limit < items.size());
        result.addProperty("pre", offset > 0);
        result.add("list", slice);
        return result;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
