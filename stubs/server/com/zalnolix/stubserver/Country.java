package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The country ('country: units / districts / centurion / population'): its units (府) with their owners (知府),
 * members (the population: role "owner", "mngr" for a 百夫长 or "" for a 布衣), card holders, finances and
 * equipment; the formal districts (郡) units belong to; each unit's management log and business log; the
 * members' dynamics and recent state. Data key "country": "guo_name", "districts", "units", "telescopes" (ids
 * of users who may look into any unit), "manage_log", "business_log", "business_condition", "dynamics",
 * "recent" (user id -> "yyyy-MM" -> {signs, missions, bks}), "intentions" (user id -> the unit of his career
 * intention). Ids of units and users are kept as text.
 */
public final class Country extends Area {

    Country() {
        on("/user/info", this::subjection);
        on("/user/assets/v2", this::held);
        on("/user/assets/v3", this::search);
        on("/mobile/unit/select-unit", this::unitInfo);
        on("/unit/users", this::population);
        on("/unit/delete-user", this::expel);
        on("/v2/user/belong-user-info", this::memberInfo);
        on("/api/v2/dynamic/user", this::dynamics);
        on("/v2/user/recently-state", this::recentState);
        on("/mobile/manage/condition", this::manageCondition);
        on("/mobile/manage/query", this::manageQuery);
        on("/mobile/business/condition", this::businessCondition);
        on("/mobile/business/query-log", this::businessQuery);
        onPrefix("/mobile/business/detail/", this::businessDetail);
        on("/mobile/district/get-district-info", this::districtInfo);
        on("/mobile/district/get-district-unit", this::districtUnits);
        on("/mobile/centurion/query-perference-unit", this::intentionUnits);
        on("/mobile/centurion/perference-save", this::saveIntention);
    }

    @Override
    String key() {
        return "country";
    }

    // ---- the units and their people ----

    static JsonObject section() {
        return StubServer.section("country");
    }

    static JsonArray units() {
        return list(section(), "units");
    }

    static JsonObject unit(String id) {
        return find(units(), "id", id);
    }

    static JsonObject district(String id) {
        return empty(id) ? null : find(list(section(), "districts"), "id", id);
    }

    static JsonObject member(JsonObject unit, String userId) {
        return find(list(unit, "members"), "id", userId);
    }

    /** "owner" for the unit's 知府, "mngr" for its 百夫长, "" for anyone else. */
    static String role(JsonObject unit, String userId) {
        if (userId.equals(str(unit, "owner"))) {
            return "owner";
        }
        JsonObject member = member(unit, userId);
        return member != null && "mngr".equals(str(member, "role")) ? "mngr" : "";
    }

    /** How many cards of the unit the user holds. */
    static int holding(JsonObject unit, String userId) {
        JsonObject holder = find(list(unit, "holders"), "user_id", userId);
        return holder == null ? 0 : holder.get("amount").getAsInt();
    }

    /** Whether the user owns, belongs to or holds cards of the unit. */
    static boolean related(JsonObject unit, String userId) {
        return userId.equals(str(unit, "owner")) || member(unit, userId) != null || holding(unit, userId) > 0;
    }

    /** The name of a user: an account's name, else the name the unit members list gives. */
    static String userName(String userId) {
        JsonObject user = Users.byId(userId);
        if (user != null) {
            return str(user, "name");
        }
        JsonObject person = person(userId);
        return person == null ? "" : str(person, "name");
    }

    /** A member record of this user in any unit, or null. */
    static JsonObject person(String userId) {
        for (JsonElement e : units()) {
            JsonObject member = member(e.getAsJsonObject(), userId);
            if (member != null) {
                return member;
            }
        }
        return null;
    }

    /** The unit the user is subject to (隶属), or null. */
    static JsonObject subjectionOf(String userId) {
        for (JsonElement e : units()) {
            if (member(e.getAsJsonObject(), userId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A unit as the country lists show it (CountryUnitListEntity.SunbjectionMansion). */
    private static JsonObject mansion(JsonObject unit, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(unit, "id"));
        o.addProperty("name", str(unit, "name"));
        o.addProperty("code", str(unit, "code"));
        o.addProperty("picture", str(unit, "picture"));
        o.addProperty("star_level", unit.get("star_level").getAsInt());
        o.addProperty("amount", String.valueOf(holding(unit, userId)));
        JsonObject member = member(unit, userId);
        o.addProperty("ranking", member == null ? "" : str(member, "ranking"));
        o.addProperty("mngr", userName(str(unit, "owner")));
        o.addProperty("mngr_type", role(unit, userId));
        o.addProperty("role_icon", "");
        o.addProperty("brief", str(unit, "brief"));
        o.addProperty("level", str(unit, "star_level"));
        return o;
    }

    /** data = the unit the user is subject to; code "2" when there is none yet. Read as a raw body. */
    private void subjection(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject unit = subjectionOf(userId);
        if (unit == null) {
            call.fail("2", "您还没有隶属的府");
        } else {
            call.ok(mansion(unit, userId));
        }
    }

    /** offset (page number), limit: data {list, total}, the units whose cards the user holds. */
    private void held(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonArray all = new JsonArray();
        for (JsonElement e : units()) {
            if (holding(e.getAsJsonObject(), userId) > 0) {
                all.add(mansion(e.getAsJsonObject(), userId));
            }
        }
        call.ok(pageOf(all, "list", page(call, "offset", 0), call));
    }

    /** name, offset (page number), limit: data = CountrySearchEntity, the units whose name or code holds it. */
    private void search(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String name = call.param("name");
        if (empty(name)) {
            call.fail("-1", "请输入搜索内容");
            return;
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : units()) {
            JsonObject unit = e.getAsJsonObject();
            if (str(unit, "name").contains(name.trim()) || str(unit, "code").equalsIgnoreCase(name.trim())) {
                all.add(mansion(unit, str(user, "id")));
            }
        }
        JsonObject result = pageOf(all, "list", page(call, "offset", 0), call);
        result.addProperty("canFire", false);
        call.ok(result);
    }

    /** offset, limit, unit (part of a name; none lists all): data {page: {rows: [{id, name, picture}]}}. */
    private void intentionUnits(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        String word = empty(call.param("unit")) ? "" : call.param("unit").trim();
        JsonArray all = new JsonArray();
        for (JsonElement e : units()) {
            JsonObject unit = e.getAsJsonObject();
            if (str(unit, "name").contains(word)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(unit, "id"));
                row.addProperty("name", str(unit, "name"));
                row.addProperty("picture", str(unit, "picture"));
                all.add(row);
            }
        }
        JsonObject page = slice(all, page(call, "offset", 0), number(call.param("limit"), 20));
        page.add("rows", page.remove("list"));
        JsonObject result = new JsonObject();
        result.add("page", page);
        call.ok(result);
    }

    /** unitId: keeps that unit as the user's career intention. */
    private void saveIntention(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject unit = unit(call.param("unitId"));
        if (unit == null) {
            call.fail("-1", "请选择意向府");
            return;
        }
        child(section(), "intentions").addProperty(str(user, "id"), str(unit, "id"));
        call.ok(new JsonObject());
    }

    /**
     * unitId: the unit's details (XUnitInfoEntity) as the user may see them; code -92 (no telescope) when
     * the user neither owns, belongs to nor holds cards of the unit and has no telescope. Read as a raw body.
     */
    private void unitInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject unit = unit(call.param("unitId"));
        if (unit == null) {
            call.fail("-1", "府不存在");
            return;
        }
        if (!related(unit, userId) && !has(list(section(), "telescopes"), userId)) {
            call.fail("-92", "您没有望远镜装备，无法查看该府");
            return;
        }
        JsonObject info = child(unit, "finance").deepCopy();
        info.addProperty("unitName", str(unit, "name"));
        info.addProperty("unitPicture", str(unit, "picture"));
        info.addProperty("unitOwnerName", userName(str(unit, "owner")));
        info.addProperty("star_level", unit.get("star_level").getAsInt());
        String role = role(unit, userId);
        info.addProperty("roleType", "owner".equals(role) ? "3" : "mngr".equals(role) ? "2" : "1");
        info.addProperty("isOwner", "owner".equals(role));
        JsonObject member = member(unit, userId);
        info.addProperty("isSubjection", member != null);
        info.addProperty("personalRank", member == null ? "" : str(member, "ranking"));
        info.addProperty("amount", String.valueOf(holding(unit, userId)));
        info.addProperty("population", String.valueOf(list(unit, "members").size()));
        info.addProperty("populationCap", str(unit, "population_cap"));
        JsonArray centurions = new JsonArray();
        for (JsonElement e : list(unit, "members")) {
            JsonObject m = e.getAsJsonObject();
            if ("mngr".equals(str(m, "role"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", m.get("id").getAsInt());
                c.addProperty("name", str(m, "name"));
                c.addProperty("picture", str(m, "photo"));
                centurions.add(c);
            }
        }
        info.add("centurions", centurions);
        info.add("equipments", list(unit, "equipments").deepCopy());
        call.ok(info);
    }

    /** The unit of param unitId when the user manages it (owner or 百夫长); otherwise answers why not. */
    private static JsonObject managed(Call call, String userId) throws IOException {
        JsonObject unit = unit(call.param("unitId"));
        if (unit == null) {
            call.fail("-1", "府不存在");
        } else if (role(unit, userId).isEmpty()) {
            call.fail("-1", "只有知府和百夫长可以管理本府人口");
            unit = null;
        }
        return unit;
    }

    /**
     * unitId, workstate (0 all, else 1..4), keywords, no (from 1), limit: data {total, list, canFire}, the
     * members of a unit the user manages.
     */
    private void population(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : managed(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        String workstate = call.param("workstate");
        String keywords = call.param("keywords");
        JsonArray all = new JsonArray();
        for (JsonElement e : list(unit, "members")) {
            JsonObject m = e.getAsJsonObject();
            if ((empty(workstate) || "0".equals(workstate) || workstate.equals(str(m, "workstate")))
                    && (empty(keywords) || str(m, "name").contains(keywords.trim()))) {
                all.add(m.deepCopy());
            }
        }
        JsonObject result = pageOf(all, "list", page(call, "no", 1) - 1, call);
        result.addProperty("canFire", true);
        call.ok(result);
    }

    /** unitId, userId, reason: expels a 布衣 from a unit the user manages and writes it to the management log. */
    private void expel(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : managed(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        String reason = call.param("reason");
        JsonObject member = member(unit, call.param("userId"));
        if (empty(reason)) {
            call.fail("-1", "请输入驱逐理由");
        } else if (member == null) {
            call.fail("-1", "该用户不是本府人口");
        } else if (!empty(str(member, "role")) || str(member, "id").equals(str(unit, "owner"))) {
            call.fail("-1", "只能驱逐布衣");
        } else {
            list(unit, "members").remove(member);
            JsonObject log = new JsonObject();
            log.addProperty("id", "M" + System.nanoTime());
            log.addProperty("unitId", str(unit, "id"));
            log.addProperty("type", "1");
            log.addProperty("typeText", "驱逐布衣");
            log.addProperty("managerId", str(user, "id"));
            log.addProperty("manageName", str(user, "name"));
            log.addProperty("userId", str(member, "id"));
            log.addProperty("userName", str(member, "name"));
            log.addProperty("note", reason.trim());
            log.addProperty("createDate", System.currentTimeMillis());
            list(section(), "manage_log").add(log);
            call.ok("已将" + str(member, "name") + "驱逐出本府", null);
        }
    }

    /** userId: data = BelongUserInfoProtocol, a member's card. */
    private void memberInfo(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        String userId = call.param("userId");
        JsonObject member = person(userId);
        if (member == null) {
            call.fail("-1", "用户不存在");
            return;
        }
        JsonObject o = member.deepCopy();
        o.addProperty("work_state", member.get("workstate").getAsInt());
        o.addProperty("work_state_name", workstateName(member.get("workstate").getAsInt()));
        o.addProperty("is_vip", member.get("vip").getAsBoolean());
        JsonObject unit = subjectionOf(userId);
        o.addProperty("subjection", str(unit, "name"));
        o.addProperty("subjection_id", unit.get("id").getAsInt());
        call.ok(o);
    }

    private static String workstateName(int workstate) {
        switch (workstate) {
            case 4:
                return "优秀";
            case 3:
                return "普通";
            case 2:
                return "懒人";
            case 1:
                return "僵尸";
            default:
                return "会员";
        }
    }

    /** userid, offset, limit: data {success, dynamics {cnt, list}}, a member's dynamics, newest first. */
    private void dynamics(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : list(section(), "dynamics")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(call.param("userid"))) {
                all.add(e.deepCopy());
            }
        }
        JsonObject dynamics = slice(all, number(call.param("offset"), 0), number(call.param("limit"), 10));
        dynamics.addProperty("cnt", all.size());
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("dynamics", dynamics);
        call.ok(result);
    }

    /** userid, time (yyyy-MM): data = CalendarEntity, the days of that month the member signed, did missions, shopped. */
    private void recentState(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject month = child(child(child(section(), "recent"), String.valueOf(call.param("userid"))),
                String.valueOf(call.param("time")));
        JsonObject result = new JsonObject();
        result.addProperty("today", System.currentTimeMillis());
        for (String key : new String[]{"signs", "missions", "bks"}) {
            result.add(key, list(month, key).deepCopy());
        }
        call.ok(result);
    }

    /** The unit of param unitId when the user owns, belongs to or holds cards of it; otherwise answers why not. */
    private static JsonObject relatedUnit(Call call, String userId) throws IOException {
        JsonObject unit = unit(call.param("unitId"));
        if (unit == null) {
            call.fail("-1", "府不存在");
        } else if (!related(unit, userId)) {
            call.fail("-1", "您无权查看本府日志");
            unit = null;
        }
        return unit;
    }

    // ---- management log ----

    /** unitId: data = ManagerCondition, the dates, managers and log types to filter the log by. */
    private void manageCondition(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : relatedUnit(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("serverDate", dayAgo(0, Calendar.DATE));
        o.addProperty("tomorow_date", dayAgo(-1, Calendar.DATE));
        o.addProperty("week_ago_date", dayAgo(7, Calendar.DATE));
        o.addProperty("month_ago_date", dayAgo(1, Calendar.MONTH));
        o.addProperty("three_month_ago_date", dayAgo(3, Calendar.MONTH));
        JsonArray managers = new JsonArray();
        managers.add(pair("name", "全部", "userId", ""));
        managers.add(pair("name", userName(str(unit, "owner")), "userId", str(unit, "owner")));
        for (JsonElement e : list(unit, "members")) {
            JsonObject m = e.getAsJsonObject();
            if ("mngr".equals(str(m, "role"))) {
                managers.add(pair("name", str(m, "name"), "userId", str(m, "id")));
            }
        }
        o.add("managerList", managers);
        o.add("managerLogType", list(section(), "manage_log_types").deepCopy());
        call.ok(o);
    }

    /** unitId, type, user_id (the manager), sd, ed (yyyy-MM-dd, end excluded), offset, limit: data {rows}. */
    private void manageQuery(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : relatedUnit(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        String type = call.param("type");
        String manager = call.param("user_id");
        long from = parseDay(call.param("sd"), Long.MIN_VALUE);
        long to = parseDay(call.param("ed"), Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(section(), "manage_log")) {
            JsonObject log = e.getAsJsonObject();
            long at = log.get("createDate").getAsLong();
            if (str(unit, "id").equals(str(log, "unitId")) && (empty(type) || type.equals(str(log, "type")))
                    && (empty(manager) || manager.equals(str(log, "managerId"))) && at >= from && at < to) {
                rows.add(log);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(row -> all.add(row.deepCopy()));
        JsonObject page = slice(all, number(call.param("offset"), 0), number(call.param("limit"), 20));
        JsonObject result = new JsonObject();
        result.add("rows", page.get("list"));
        call.ok(result);
    }

    // ---- business log ----

    /** unitId: data = BusinessCondition; its months are this month and every month the unit's log has. */
    private void businessCondition(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : relatedUnit(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        TreeSet<String> months = new TreeSet<>();
        months.add(new SimpleDateFormat("yyyy-MM").format(new Date()));
        for (JsonElement e : list(section(), "business_log")) {
            if (str(unit, "id").equals(str(e.getAsJsonObject(), "unitId"))) {
                months.add(new SimpleDateFormat("yyyy-MM").format(new Date(e.getAsJsonObject().get("time").getAsLong())));
            }
        }
        JsonObject o = child(section(), "business_condition").deepCopy();
        JsonArray dates = new JsonArray();
        for (String month : months.descendingSet()) {
            dates.add(pair("name", month.replace("-", "年") + "月", "value", month));
        }
        o.add("date", dates);
        call.ok(o);
    }

    /**
     * unitId, accountType (006 unit, 010 fund), direction (-1 all, 1 in, 2 out), type (account id, 0 all),
     * date (yyyy-MM), offset, limit: data {list}, the unit's business log, newest first.
     */
    private void businessQuery(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject unit = user == null ? null : relatedUnit(call, str(user, "id"));
        if (unit == null) {
            return;
        }
        String direction = call.param("direction");
        String type = call.param("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(section(), "business_log")) {
            JsonObject log = e.getAsJsonObject();
            if (str(unit, "id").equals(str(log, "unitId"))
                    && String.valueOf(call.param("accountType")).equals(str(log, "accountType"))
                    && (empty(direction) || "-1".equals(direction) || direction.equals(str(log, "direction")))
                    && (empty(type) || "0".equals(type) || type.equals(str(log, "type")))
                    && month(log).equals(call.param("date"))) {
                rows.add(log);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(row -> all.add(businessItem(row)));
        call.ok(slice(all, number(call.param("offset"), 0), number(call.param("limit"), 20)));
    }

    /** /mobile/business/detail/{code}/{month}: data = BusinessQueryItem, one entry of a business log. */
    private void businessDetail(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String[] parts = call.path.substring("/mobile/business/detail/".length()).split("/");
        JsonObject log = find(list(section(), "business_log"), "code", parts[0]);
        if (log == null || parts.length < 2 || !month(log).equals(parts[1])
                || !related(unit(str(log, "unitId")), str(user, "id"))) {
            call.fail("-1", "记录不存在");
        } else {
            call.ok(businessItem(log));
        }
    }

    private static String month(JsonObject log) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(log.get("time").getAsLong()));
    }

    private static JsonObject businessItem(JsonObject log) {
        JsonObject o = log.deepCopy();
        o.addProperty("formatedCreateTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(log.get("time").getAsLong())));
        o.addProperty("remakeMobile", str(log, "remark"));
        return o;
    }

    /** Writes an entry into a unit's business log (direction 1 in, 2 out; type an account id). */
    static void addBusiness(String unitId, String accountType, int direction, int type, String title, double change,
                            String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("code", "B" + System.nanoTime());
        log.addProperty("unitId", unitId);
        log.addProperty("accountType", accountType);
        log.addProperty("direction", String.valueOf(direction));
        log.addProperty("type", String.valueOf(type));
        log.addProperty("title", title);
        log.addProperty("change", change);
        log.addProperty("remark", remark);
        log.addProperty("time", System.currentTimeMillis());
        list(section(), "business_log").add(log);
    }

    // ---- formal districts (郡) ----

    /** districtId: data = FormalUnionDetailEntity, a formal district with its units, summary and taxes. */
    private void districtInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject district = district(call.param("districtId"));
        if (district == null) {
            call.fail("-1", "郡不存在");
            return;
        }
        String userId = str(user, "id");
        JsonObject info = new JsonObject();
        info.addProperty("district_union_id", "");
        info.addProperty("district_id", district.get("id").getAsInt());
        info.addProperty("name", str(district, "name"));
        info.addProperty("picture", str(district, "picture"));
        info.addProperty("star_level", district.get("star_level").getAsInt());
        info.addProperty("status", 2);
        boolean cishi = userId.equals(str(district, "cishi"));
        info.addProperty("identity", cishi ? 1 : 2);
        info.addProperty("isCiShow", cishi ? 1 : 0);
        JsonObject period = new JsonObject();
        period.addProperty("currBeginDate", str(district, "create_time"));
        period.addProperty("currEndDate", str(district, "end_time"));
        period.addProperty("betweenDays",
                (System.currentTimeMillis() - parseDay(str(district, "create_time"), 0)) / 86400000L);
        info.add("periodSurvey", period);
        JsonObject summary = new JsonObject();
        summary.add("district_value", district.get("value"));
        summary.add("totalRevenue", district.get("revenue"));
        summary.add("totalChiKaTax", district.get("chika_tax"));
        JsonArray companies = new JsonArray();
        int population = 0;
        int cap = 0;
        for (JsonElement e : units()) {
            JsonObject unit = e.getAsJsonObject();
            if (str(district, "id").equals(str(unit, "district"))) {
                companies.add(company(unit, 1, 0));
                population += list(unit, "members").size();
                cap += unit.get("population_cap").getAsInt();
            }
        }
        summary.addProperty("actual_population", population);
        summary.addProperty("default_population", String.valueOf(cap));
        JsonObject taxes = new JsonObject();
        taxes.addProperty("code", "200");
        taxes.addProperty("success", true);
        taxes.add("data", list(district, "taxes").deepCopy());
        JsonObject result = new JsonObject();
        result.add("districtInfo", info);
        result.add("districtSummary", summary);
        result.add("companyList", companies);
        result.add("sevenTaxes", taxes);
        result.add("equipment", list(district, "equipment").deepCopy());
        call.ok(result);
    }

    /** districtId: data = the units of a formal district (UnionUnitEntity list). */
    private void districtUnits(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject district = district(call.param("districtId"));
        if (district == null) {
            call.fail("-1", "郡不存在");
            return;
        }
        JsonArray companies = new JsonArray();
        for (JsonElement e : units()) {
            if (str(district, "id").equals(str(e.getAsJsonObject(), "district"))) {
                companies.add(company(e.getAsJsonObject(), 1, 0));
            }
        }
        call.ok(companies);
    }

    /** A unit as the district and union lists show it (UnionUnitEntity / UnitListEntity). */
    static JsonObject company(JsonObject unit, int status, long createDate) {
        JsonObject o = new JsonObject();
        o.add("companyId", new JsonPrimitive(Long.parseLong(str(unit, "id"))));
        o.addProperty("picture", str(unit, "picture"));
        o.addProperty("name", str(unit, "name"));
        o.addProperty("level", unit.get("star_level").getAsInt());
        o.addProperty("status", status);
        o.addProperty("company_manage_name", userName(str(unit, "owner")));
        int hold = 0;
        for (JsonElement e : list(unit, "holders")) {
            hold += e.getAsJsonObject().get("amount").getAsInt();
        }
        o.addProperty("hold", hold);
        o.addProperty("create_date", createDate);
        return o;
    }

    // ---- small helpers ----

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int page(Call call, String name, int fallback) {
        return Math.max(0, number(call.param(name), fallback));
    }

    /** {listKey: the rows of page `page` (from 0) of `limit` rows, total: all rows, as text}. */
    private static JsonObject pageOf(JsonArray all, String listKey, int page, Call call) {
        int limit = number(call.param("limit"), 10);
        JsonObject result = slice(all, page * limit, limit);
        result.add(listKey, result.remove("list"));
        result.addProperty("total", String.valueOf(all.size()));
        return result;
    }

    /** {list: `limit` rows from `offset`}. */
    static JsonObject slice(JsonArray all, int offset, int limit) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && rows.size() < limit; i++) {
            rows.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", rows);
        return result;
    }

    /** The day `amount` units of `field` before today, as yyyy-MM-dd (a negative amount is after today). */
    private static String dayAgo(int amount, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    static long parseDay(String day, long fallback) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (Exception e) {
            return fallback;
        }
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
