package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The talent market ('talent market'): units post recruits, users apply for them, the owners of the units (or
 * of their district) agree or refuse; each user has a career intention. Data key "talents": "roles" (user id ->
 * role type: 1 talent, 2/3 unit owner, 4 district owner, 5 owner of several units; others are 1), "districts"
 * {unitId, unitName, ownerId}, "units" {unitId, unitName, code, unitPicture, mansion, districtId, ownerId},
 * "recruits" (the TalentsBazaarEntity fields, with unitId), "applications" {applyId, recruitId, unitId, userId,
 * status (0 waiting, 1 agreed, 2 refused), time, decided}, "members" (user id -> unit id joined), "intentions"
 * (user id -> {code, unitId, time}), "holds" (user id -> list of {unitId, amount}).
 */
public final class Talents extends Area {

    private static final long DAY = 24L * 3600 * 1000;

    Talents() {
        String p = "/mobile/talent-market/";
        on(p + "get-role-type", this::roleType);
        on(p + "query-recruit", this::recruits);
        on(p + "apply-job", this::apply);
        on(p + "job-applicants", this::applicants);
        on(p + "agree-application", call -> decide(call, "1", "已同意入职申请"));
        on(p + "refuse-application", call -> decide(call, "2", "已拒绝入职申请"));
        on(p + "talent-sum", this::statistics);
        on(p + "district-sum", this::districts);
        on(p + "district-to-unit", this::districtUnits);
        on(p + "unit-sum", this::ownUnits);
        on(p + "get-user-perference", this::intention);
        on(p + "save-perference", this::saveIntention);
        on(p + "get-stock-holds", this::holds);
        on(p + "query-perference-units", this::searchUnits);
    }

    @Override
    String key() {
        return "talents";
    }

    /** data {roleType}. */
    private void roleType(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            String role = str(child(data(), "roles"), str(user, "id"));
            JsonObject result = new JsonObject();
            result.addProperty("roleType", role == null ? "1" : role);
            call.ok(result);
        }
    }

    /** no, limit: data {jobRecruits}, each marked with whether the user applied and whether he has a unit. */
    private void recruits(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        boolean hasUnit = str(child(data(), "members"), userId) != null;
        JsonArray page = new JsonArray();
        for (JsonElement e : page(list(data(), "recruits"), call)) {
            JsonObject recruit = e.getAsJsonObject().deepCopy();
            JsonObject unit = unit(str(recruit, "unitId"));
            recruit.addProperty("unitName", str(unit, "unitName"));
            recruit.addProperty("unitOwner", str(unit, "mansion"));
            recruit.addProperty("unitPicture", str(unit, "unitPicture"));
            recruit.addProperty("hasApply", String.valueOf(application(userId, str(recruit, "recruitId")) != null));
            recruit.addProperty("hasUnit", String.valueOf(hasUnit));
            page.add(recruit);
        }
        JsonObject result = new JsonObject();
        result.add("jobRecruits", page);
        call.ok(result);
    }

    /** recruitId: the user applies for the recruit (once; not when he already joined a unit). */
    private void apply(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject recruit = find(list(data(), "recruits"), "recruitId", call.param("recruitId"));
        if (recruit == null) {
            call.fail("-1", "该招募不存在");
        } else if (str(child(data(), "members"), userId) != null) {
            call.fail("-1", "您已入职，不能再申请");
        } else if (application(userId, str(recruit, "recruitId")) != null) {
            call.fail("-1", "您已申请过该职位");
        } else {
            JsonArray applications = list(data(), "applications");
            JsonObject application = new JsonObject();
            application.addProperty("applyId", "A" + (applications.size() + 1));
            application.addProperty("recruitId", str(recruit, "recruitId"));
            application.addProperty("unitId", str(recruit, "unitId"));
            application.addProperty("userId", userId);
            application.addProperty("status", "0");
            application.addProperty("time", System.currentTimeMillis());
            applications.add(application);
            call.ok("申请成功，请等待审核", null);
        }
    }

    /** unitId (else every unit the user manages), no, limit: data {applicants}, the newest first. */
    private void applicants(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String unitId = call.param("unitId");
        if (!empty(unitId) && !manages(userId, unit(unitId))) {
            call.fail("-1", "无权查看该单位的入职申请");
            return;
        }
        JsonArray matching = new JsonArray();
        JsonArray applications = list(data(), "applications");
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject a = applications.get(i).getAsJsonObject();
            if (empty(unitId) ? manages(userId, unit(str(a, "unitId"))) : unitId.equals(str(a, "unitId"))) {
                matching.add(applicant(a));
            }
        }
        JsonObject result = new JsonObject();
        result.add("applicants", page(matching, call));
        call.ok(result);
    }

    /** An application as the lists show it (TalentsBazaarOverviewEntity). */
    private JsonObject applicant(JsonObject a) {
        JsonObject user = Users.byId(str(a, "userId"));
        String status = str(a, "status");
        String joined = str(child(data(), "members"), str(a, "userId"));
        String text = "1".equals(status) ? "已入职" : "2".equals(status) ? "被拒绝" : "同意/拒绝";
        if ("0".equals(status) && joined != null) {
            status = "3";
            text = "入职其他府";
        }
        JsonObject o = new JsonObject();
        o.addProperty("applyId", str(a, "applyId"));
        o.addProperty("userPhoto", str(user, "photo"));
        o.addProperty("userName", str(user, "name"));
        o.addProperty("workState", str(user, "workstate_name"));
        o.addProperty("experience", str(user, "experience"));
        o.addProperty("finishMissionNum", str(user, "mission_finish"));
        o.addProperty("honor", str(user, "honor"));
        o.addProperty("statusCode", status);
        o.addProperty("statusText", text);
        return o;
    }

    /** applyId: the manager of the unit agrees (the applicant joins it) or refuses; the raw envelope. */
    private void decide(Call call, String status, String done) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject a = find(list(data(), "applications"), "applyId", call.param("applyId"));
        if (a == null || !manages(str(user, "id"), unit(str(a, "unitId")))) {
            call.fail("-1", "入职申请不存在");
        } else if (!"0".equals(str(a, "status"))) {
            call.fail("-1", "该申请已处理");
        } else if (str(child(data(), "members"), str(a, "userId")) != null) {
            call.fail("-1", "申请人已入职其他府");
        } else {
            a.addProperty("status", status);
            a.addProperty("decided", System.currentTimeMillis());
            if ("1".equals(status)) {
                child(data(), "members").addProperty(str(a, "userId"), str(a, "unitId"));
            }
            call.ok(done, null);
        }
    }

    /** unitId (else every unit the user manages): data {sevenDays}, applications and agreements a day. */
    private void statistics(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String unitId = call.param("unitId");
        long today = startOfToday();
        int[] talents = new int[7];
        int[] allowed = new int[7];
        int[] recruits = new int[7];
        for (JsonElement e : list(data(), "applications")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject unit = unit(str(a, "unitId"));
            if (empty(unitId) ? manages(userId, unit) : unitId.equals(str(a, "unitId"))) {
                count(talents, today, a.get("time"));
                if ("1".equals(str(a, "status"))) {
                    count(allowed, today, a.get("decided"));
                }
            }
        }
        for (JsonElement e : list(data(), "recruits")) {
            JsonObject r = e.getAsJsonObject();
            if (empty(unitId) ? manages(userId, unit(str(r, "unitId"))) : unitId.equals(str(r, "unitId"))) {
                count(recruits, today, r.get("time"));
            }
        }
        JsonObject days = new JsonObject();
        JsonArray dates = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(new Date(today - (6 - i) * DAY)));
        }
        days.add("dateList", dates);
        series(days, "talentSum", talents);
        series(days, "allowSum", allowed);
        series(days, "recruitSum", recruits);
        JsonObject result = new JsonObject();
        result.add("sevenDays", days);
        call.ok(result);
    }

    /** data {unitList}: the districts the user owns, with their units' waiting applications. */
    private void districts(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : list(data(), "districts")) {
            JsonObject district = e.getAsJsonObject();
            if (str(user, "id").equals(str(district, "ownerId"))) {
                int waiting = 0;
                for (JsonElement u : list(data(), "units")) {
                    if (str(district, "unitId").equals(str(u.getAsJsonObject(), "districtId"))) {
                        waiting += waiting(str(u.getAsJsonObject(), "unitId"));
                    }
                }
                list.add(entry(district, waiting));
            }
        }
        unitList(call, list);
    }

    /** unitId (a district the user owns): data {unitList}, its units. */
    private void districtUnits(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject district = find(list(data(), "districts"), "unitId", call.param("unitId"));
        if (district == null || !str(user, "id").equals(str(district, "ownerId"))) {
            call.fail("-1", "无权查看该区域");
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : list(data(), "units")) {
            JsonObject unit = e.getAsJsonObject();
            if (str(district, "unitId").equals(str(unit, "districtId"))) {
                list.add(entry(unit, waiting(str(unit, "unitId"))));
            }
        }
        unitList(call, list);
    }

    /** data {unitList}: the units the user owns. */
    private void ownUnits(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : list(data(), "units")) {
            JsonObject unit = e.getAsJsonObject();
            if (str(user, "id").equals(str(unit, "ownerId"))) {
                list.add(entry(unit, waiting(str(unit, "unitId"))));
            }
        }
        unitList(call, list);
    }

    /** data {canChange, perferenceCode, perferenceText}: the user's career intention. */
    private void intention(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject intention = child(child(data(), "intentions"), str(user, "id"));
        String code = str(intention, "code") == null ? "0" : str(intention, "code");
        String text = "1".equals(code) ? "只做知府" : "2".equals(code) ? "只做百夫长" : "5".equals(code) ? "布衣" : "未选择意向";
        JsonObject result = new JsonObject();
        result.addProperty("canChange", String.valueOf(canChange(intention)));
        result.addProperty("perferenceCode", code);
        result.addProperty("perferenceText", text);
        call.ok(result);
    }

    /** perference (1 prefect, 2 centurion of unitId, 5 commoner), unitId: once in 7 days; the raw envelope. */
    private void saveIntention(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String code = call.param("perference");
        String unitId = call.param("unitId");
        JsonObject intention = child(child(data(), "intentions"), str(user, "id"));
        if (!"1".equals(code) && !"2".equals(code) && !"5".equals(code)) {
            call.fail("-1", "请选择职业意向");
        } else if ("2".equals(code) && unit(unitId) == null) {
            call.fail("-1", "请选择意向单位");
        } else if (!canChange(intention)) {
            call.fail("-1", "7天内只能修改一次职业意向");
        } else {
            intention.addProperty("code", code);
            intention.addProperty("unitId", "2".equals(code) ? unitId : null);
            intention.addProperty("time", System.currentTimeMillis());
            call.ok("职业意向修改成功", null);
        }
    }

    /** data {holdList}: the units whose shares the user holds. */
    private void holds(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray holdList = new JsonArray();
        for (JsonElement e : list(child(data(), "holds"), str(user, "id"))) {
            JsonObject hold = e.getAsJsonObject();
            holdList.add(card(unit(str(hold, "unitId")), str(hold, "amount")));
        }
        JsonObject result = new JsonObject();
        result.add("holdList", holdList);
        call.ok(result);
    }

    /** unit (part of a name or code): data {units}. */
    private void searchUnits(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String word = call.param("unit");
        if (empty(word)) {
            call.fail("-1", "请输入搜索信息！");
            return;
        }
        JsonArray units = new JsonArray();
        for (JsonElement e : list(data(), "units")) {
            JsonObject unit = e.getAsJsonObject();
            if (str(unit, "unitName").contains(word.trim()) || str(unit, "code").contains(word.trim())) {
                JsonObject hold = find(list(child(data(), "holds"), str(user, "id")), "unitId", str(unit, "unitId"));
                units.add(card(unit, str(hold, "amount")));
            }
        }
        JsonObject result = new JsonObject();
        result.add("units", units);
        call.ok(result);
    }

    // ---- helpers ----

    private JsonObject unit(String unitId) {
        return find(list(data(), "units"), "unitId", unitId);
    }

    /** Whether the user owns the unit or its district. */
    private boolean manages(String userId, JsonObject unit) {
        if (unit == null) {
            return false;
        }
        JsonObject district = find(list(data(), "districts"), "unitId", str(unit, "districtId"));
        return userId.equals(str(unit, "ownerId")) || userId.equals(str(district, "ownerId"));
    }

    private JsonObject application(String userId, String recruitId) {
        for (JsonElement e : list(data(), "applications")) {
            JsonObject a = e.getAsJsonObject();
            if (userId.equals(str(a, "userId")) && recruitId.equals(str(a, "recruitId"))) {
                return a;
            }
        }
        return null;
    }

    /** Applications to the unit that wait for an answer. */
    private int waiting(String unitId) {
        int count = 0;
        for (JsonElement e : list(data(), "applications")) {
            JsonObject a = e.getAsJsonObject();
            if (unitId.equals(str(a, "unitId")) && "0".equals(str(a, "status"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject entry(JsonObject unit, int waiting) {
        JsonObject o = new JsonObject();
        o.addProperty("unitId", str(unit, "unitId"));
        o.addProperty("unitName", str(unit, "unitName"));
        o.addProperty("applyCount", String.valueOf(waiting));
        return o;
    }

    private static void unitList(Call call, JsonArray list) throws IOException {
        JsonObject result = new JsonObject();
        result.add("unitList", list);
        call.ok(result);
    }

    private static JsonObject card(JsonObject unit, String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("unitId", str(unit, "unitId"));
        o.addProperty("unitName", str(unit, "unitName"));
        o.addProperty("code", str(unit, "code"));
        o.addProperty("unitPicture", str(unit, "unitPicture"));
        o.addProperty("amount", amount);
        return o;
    }

    private static boolean canChange(JsonObject intention) {
        return !intention.has("time") || System.currentTimeMillis() - intention.get("time").getAsLong() >= 7 * DAY;
    }

    /** The part of the list that page "no" (from 1) of "limit" rows holds. */
    private static JsonArray page(JsonArray all, Call call) {
        int no = number(call.param("no"), 1);
        int limit = number(call.param("limit"), all.size());
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * limit; i >= 0 && i < all.size() && i < no * limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long startOfToday() {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            return day.parse(day.format(new Date())).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds one to the day (of the last seven) that the time falls on. */
    private static void count(int[] days, long today, JsonElement time) {
        if (time == null || time.isJsonNull()) {
            return;
        }
        long t = time.getAsLong();
        // today is index 6; a time before today falls on day 6 - ceil((today - t) / DAY)
        int index = t >= today ? 6 : 6 - (int) ((today - t + DAY - 1) / DAY);
        if (index >= 0) {
            days[index]++;
        }
    }

    /** name + "List" (per day), name (the total) and name with "Sum" replaced by "SumMax" (the largest day). */
    private static void series(JsonObject days, String name, int[] counts) {
        JsonArray list = new JsonArray();
        int total = 0;
        int max = 0;
        for (int c : counts) {
            list.add(String.valueOf(c));
            total += c;
            max = Math.max(max, c);
        }
        days.add(name + "List", list);
        days.addProperty(name, String.valueOf(total));
        days.addProperty(name + "Max", String.valueOf(max));
    }
}
