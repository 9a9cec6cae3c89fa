/*
 * Serves the county-union request paths registered in the constructor, keeping every union,
 * application, token and history entry as JSON under this area's data and answering each call
 * through call.ok or call.fail. Most handlers first require call.login and stop without answering
 * further when it gives null. A unit needs a token from buyTokens before create or apply can use
 * it, and create and agree each use the token up. A union moves to status 1 when agree brings it
 * to FULL units, and to status 3 through dissolve or upgrade. Leaving and asking out are blocked
 * during an established union's contract period, and dissolving during its covenant period, both
 * checked by inPeriod.
 */
package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * County unions (联盟郡, the district-union calls of 'country: units / districts / centurion / population'): a
 * user makes a union of two or more of the units he owns that belong to no 郡, each having a 结义令 token
 * (bought here: from the unit's fund, else from the user's balance); other owners apply with one of their units;
 * the promoter agrees or rejects, may ask a joined unit out, and may dissolve the union (or upgrade it once it has
 * 20 units); a member unit may leave. Every join and leave goes to the history. Data key "county_union": "price"
 * of a token, "tokens" (ids of units that hold one), "seq" (the next number for new ids), "unions" ({id (the
 * district_union_id), district_id, name, promoter, covenant_period, contract_period, status 0 building / 1
 * established / 3 dissolved, create_time, success_time, units [{companyId, base, join_date}], applies [{id,
 * companyId, status (0 waiting, 1 agreed, 2 cancelled, 3 rejected, 4 void, 5 asked out, 6 left), create_date}]})
 * and "log" ({companyId, union, join_date, leave_date, reason 0 asked out / 1 left / 2 dissolved}).
 */
public final class CountyUnion extends Area {

    /** Units a union has when it is established. */
    private static final int FULL = 20;

    CountyUnion() {
        on("/mobile/district-union/district-list", this::districtList);
        on("/mobile/district-union/get-parents-info", this::parents);
        on("/mobile/district-union/get-district-union-unit-info", this::unitUnionInfo);
        on("/mobile/district-union/get-district-union-base-unit", this::baseUnits);
        on("/mobile/district-union/batch-buy-JieYiLing", this::buyTokens);
        on("/mobile/district-union/create-district-union", this::create);
        on("/mobile/district-union/find-district-union-list", this::findUnions);
        on("/mobile/district-union/check-curr-company-eqt", this::checkToken);
        on("/mobile/district-union/apply-join", this::apply);
        on("/mobile/district-union/get-my-apply-records", this::myApplies);
        on("/mobile/district-union/cancel-apply", this::cancelApply);
        on("/mobile/district-union/get-district-union-log", this::history);
        on("/mobile/district-union/get-district-union-info", this::info);
        on("/mobile/district-union/get-district-union-unit", this::members);
        on("/mobile/district-union/get-district-apply-num", this::applyNum);
        on("/mobile/district-union/get-district-union-apply", this::applies);
        on("/mobile/district-union/agree-apply", this::agree);
        on("/mobile/district-union/reject-apply", this::reject);
        on("/mobile/district-union/please-out", this::pleaseOut);
        on("/mobile/district-union/get-active-out-unit-list", this::leavable);
        on("/mobile/district-union/batch-active-out", this::leave);
        on("/mobile/district-union/dissolution", this::dissolve);
        on("/mobile/district-union/upgrade", this::upgrade);
    }

    @Override
    String key() {
        return "county_union";
    }

    // ---- unions and units ----

    private JsonArray unions() {
        return list(data(), "unions");
    }

    private JsonObject byDistrict(String districtId) {
        return find(unions(), "district_id", districtId);
    }

    private static boolean active(JsonObject union) {
        int status = union.get("status").getAsInt();
        return status == 0 || status == 1;
    }

    /** The building or established union the unit is in, or null. */
    private JsonObject unionOf(String unitId) {
        for (JsonElement e : unions()) {
            JsonObject union = e.getAsJsonObject();
            if (active(union) && find(list(union, "units"), "companyId", unitId) != null) {
                return union;
            }
        }
        return null;
    }

    /** Whether the unit belongs to no formal district and no union. */
    private boolean free(JsonObject unit) {
        return empty(str(unit, "district")) && unionOf(str(unit, "id")) == null;
    }

    private boolean hasToken(String unitId) {
        return has(list(data(), "tokens"), unitId);
    }

    private static boolean owns(JsonObject unit, String userId) {
        return unit != null && userId.equals(str(unit, "owner"));
    }

    private String nextId() {
        int seq = data().get("seq").getAsInt();
        data().addProperty("seq", seq + 1);
        return String.valueOf(seq);
    }

    private static int pending(JsonObject union) {
        int count = 0;
        for (JsonElement e : list(union, "applies")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                count++;
            }
        }
        return count;
    }

    /** Whether the union's months counted from its establishment (field: covenant or contract period) still run. */
    private static boolean inPeriod(JsonObject union, String field) {
        if (union.get("status").getAsInt() != 1) {
            return false;
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(union.get("success_time").getAsLong());
        end.add(Calendar.MONTH, union.get(field).getAsInt());
        return System.currentTimeMillis() < end.getTimeInMillis();
    }

    /** The union of param districtId when the user promoted it and it still stands; otherwise answers why not. */
    private JsonObject promoted(Call call, String userId) throws IOException {
        JsonObject union = byDistrict(call.param("districtId"));
        if (union == null || !active(union)) {
            call.fail("-1", "联盟郡不存在或已解散");
            return null;
        }
        if (!userId.equals(str(union, "promoter"))) {
            call.fail("-1", "只有发起人可以进行此操作");
            return null;
        }
        return union;
    }

    private void logJoin(JsonObject union, String unitId, long at) {
        JsonObject log = new JsonObject();
        log.addProperty("companyId", unitId);
        log.addProperty("union", str(union, "id"));
        log.addProperty("join_date", at);
        log.addProperty("leave_date", 0);
        log.addProperty("reason", -1);
        list(data(), "log").add(log);
    }

    /** Takes the unit out of the union, closes its history entry and marks its agreed application (if any). */
    private void removeUnit(JsonObject union, String unitId, int reason, int applyStatus) {
        list(union, "units").remove(find(list(union, "units"), "companyId", unitId));
        for (JsonElement e : list(data(), "log")) {
            JsonObject log = e.getAsJsonObject();
            if (unitId.equals(str(log, "companyId")) && str(union, "id").equals(str(log, "union"))
                    && log.get("leave_date").getAsLong() == 0) {
                log.addProperty("leave_date", System.currentTimeMillis());
                log.addProperty("reason", reason);
            }
        }
        for (JsonElement e : list(union, "applies")) {
            JsonObject apply = e.getAsJsonObject();
            if (unitId.equals(str(apply, "companyId")) && apply.get("status").getAsInt() == 1) {
                apply.addProperty("status", applyStatus);
            }
        }
    }

    private static JsonPrimitive number(String id) {
        return new JsonPrimitive(Long.parseLong(id));
    }

    /** Keys the union lists share: district_id, district_name, district_union_id, level, promoter, picture. */
    private static JsonObject unionFields(JsonObject union) {
        JsonObject o = new JsonObject();
        o.add("district_id", union.get("district_id"));
        o.addProperty("district_name", str(union, "name"));
        o.addProperty("district_union_id", str(union, "id"));
        o.add("district_union_level", union.get("star_level"));
        o.addProperty("promoter_name", Country.userName(str(union, "promoter")));
        o.addProperty("picture", str(union, "picture"));
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(joined).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ---- the country page ----

    /**
     * offset, limit: data {data {list}}, the districts of the user: the formal ones of the units he owns, belongs
     * to or holds cards of (type 0), and the unions of the units he owns (type 1 building, 2 established).
     */
    private void districtList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        Set<String> districts = new LinkedHashSet<>();
        for (JsonElement e : Country.units()) {
            JsonObject unit = e.getAsJsonObject();
            if (Country.related(unit, userId) && !empty(str(unit, "district"))) {
                districts.add(str(unit, "district"));
            }
        }
        JsonArray all = new JsonArray();
        for (String id : districts) {
            JsonObject district = Country.district(id);
            JsonObject item = new JsonObject();
            item.addProperty("district_id", id);
            item.addProperty("district_name", str(district, "name"));
            item.add("district_union_level", district.get("star_level"));
            int count = 0;
            for (JsonElement e : Country.units()) {
                count += id.equals(str(e.getAsJsonObject(), "district")) ? 1 : 0;
            }
            item.addProperty("unit_count", count);
            item.addProperty("picture", str(district, "picture"));
            item.addProperty("type", 0);
            JsonObject period = new JsonObject();
            period.addProperty("create_time", str(district, "create_time"));
            period.addProperty("end_time", str(district, "end_time"));
            item.add("period", period);
            item.addProperty("apply_num", 0);
            all.add(item);
        }
        for (JsonElement e : unions()) {
            JsonObject union = e.getAsJsonObject();
            boolean mine = false;
            for (JsonElement u : list(union, "units")) {
                mine |= owns(Country.unit(str(u.getAsJsonObject(), "companyId")), userId);
            }
            if (active(union) && mine) {
                JsonObject item = new JsonObject();
                item.addProperty("district_id", str(union, "district_id"));
                item.addProperty("district_name", str(union, "name"));
                item.add("district_union_level", union.get("star_level"));
                item.addProperty("unit_count", list(union, "units").size());
                item.addProperty("picture", str(union, "picture"));
                item.addProperty("type", union.get("status").getAsInt() == 0 ? 1 : 2);
                JsonObject period = new JsonObject();
                period.addProperty("create_time", Country.day(union.get("create_time").getAsLong()));
                period.addProperty("end_time", "");
                item.add("period", period);
                item.addProperty("apply_num", userId.equals(str(union, "promoter")) ? pending(union) : 0);
                all.add(item);
            }
        }
        JsonObject page = Country.slice(all, Country.number(call.param("offset"), 0), Country.number(call.param("limit"), 10));
        call.ok(wrap("data", page));
    }

    /**
     * unitId: data = ParentInfoEntity: the country, the province and the 郡 above the unit: jun_type "2" for the
     * union it is in, "1" for its formal district, "0" (no name) when it has neither.
     */
    private void parents(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject unit = Country.unit(call.param("unitId"));
        if (unit == null) {
            call.fail("-1", "府不存在");
            return;
        }
        JsonObject union = unionOf(str(unit, "id"));
        JsonObject district = Country.district(str(unit, "district"));
        JsonObject jun = new JsonObject();
        jun.addProperty("jun_type", union != null ? "2" : district != null ? "1" : "0");
        jun.addProperty("jun_id", union != null ? str(union, "district_id") : district != null ? str(district, "id") : "");
        jun.addProperty("jun_name", union != null ? str(union, "name") : district != null ? str(district, "name") : "");
        JsonObject result = new JsonObject();
        result.add("jun_info", jun);
        result.addProperty("zhou_name", district != null ? str(district, "zhou_name") : str(unit, "zhou_name"));
        result.addProperty("guo_name", str(Country.section(), "guo_name"));
        call.ok(result);
    }

    /** unitId: data {create_time, promoter_name} of the union the unit is in. */
    private void unitUnionInfo(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject union = unionOf(call.param("unitId"));
        if (union == null) {
            call.fail("-1", "该府尚未加入任何联盟郡");
            return;
        }
        JsonObject entry = find(list(union, "units"), "companyId", call.param("unitId"));
        JsonObject result = new JsonObject();
        result.addProperty("create_time", Country.day(entry.get("join_date").getAsLong()));
        result.addProperty("promoter_name", Country.userName(str(union, "promoter")));
        call.ok(result);
    }

    // ---- creating a union ----

    /** data {list, total}: the units the user may make a union of (owned, in no 郡), isEquip = holds a token. */
    private void baseUnits(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : Country.units()) {
            JsonObject unit = e.getAsJsonObject();
            if (owns(unit, str(user, "id")) && free(unit)) {
                JsonObject o = new JsonObject();
                o.addProperty("company_id", str(unit, "id"));
                o.addProperty("company_name", str(unit, "name"));
                o.addProperty("picture", str(unit, "picture"));
                o.addProperty("hold", String.valueOf(Country.holding(unit, str(user, "id"))));
                o.add("level", unit.get("star_level"));
                o.addProperty("isEquip", hasToken(str(unit, "id")));
                o.addProperty("isSelect", false);
                all.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", all);
        result.addProperty("total", all.size());
        call.ok(result);
    }

    /**
     * companyIds, type: buys a token for each of the user's units that has none, paid from the unit's fund,
     * else from the user's balance; data {total, result [{companyId, type 1 equipped / 0 not}]}.
     */
    private void buyTokens(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        BigDecimal price = new BigDecimal(str(data(), "price"));
        JsonArray result = new JsonArray();
        int equipped = 0;
        int bought = 0;
        String why = "请选择您名下的府";
        for (String id : ids(call.param("companyIds"))) {
            JsonObject unit = Country.unit(id);
            boolean ok = false;
            if (!owns(unit, str(user, "id"))) {
                why = "请选择您名下的府";
            } else if (hasToken(id)) {
                ok = true;
            } else {
                BigDecimal fund = unit.get("fund").getAsBigDecimal();
                JsonObject balance = Account.balance(str(user, "id"));
                BigDecimal personal = new BigDecimal(str(balance, "personal"));
                if (fund.compareTo(price) >= 0) {
                    unit.addProperty("fund", fund.subtract(price));
                    Country.addBusiness(id, "006", 2, 602, "购买结义令", price.negate().doubleValue(), "结义令×1");
                    ok = true;
                } else if (personal.compareTo(price) >= 0) {
                    balance.addProperty("personal", personal.subtract(price).setScale(2).toPlainString());
                    ok = true;
                } else {
                    why = "余额不足，结义令购买失败";
                }
                if (ok) {
                    list(data(), "tokens").add(id);
                    bought++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("companyId", id);
            item.addProperty("type", ok ? 1 : 0);
            result.add(item);
            equipped += ok ? 1 : 0;
        }
        if (equipped == 0) {
            call.fail("-1", why);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", equipped);
        answer.add("result", result);
        call.ok("成功购买" + bought + "个结义令", answer);
    }

    /**
     * baseCompanyIds, covenantPeriod, contractPeriod (2, 6 or 12 months): makes a union of two or more of the
     * user's free units holding a token (each token is used up); data {district_id, district_union_id}.
     */
    private void create(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        List<String> ids = ids(call.param("baseCompanyIds"));
        List<String> periods = Arrays.asList("2", "6", "12");
        if (ids.size() < 2) {
            call.fail("-1", "基础府至少2个");
            return;
        }
        if (!periods.contains(call.param("covenantPeriod")) || !periods.contains(call.param("contractPeriod"))) {
            call.fail("-1", "请设置缔盟期和合约期");
            return;
        }
        for (String id : ids) {
            JsonObject unit = Country.unit(id);
            if (!owns(unit, str(user, "id"))) {
                call.fail("-1", "只能用您名下的府创建联盟郡");
                return;
            }
            if (!free(unit)) {
                call.fail("-1", str(unit, "name") + "已属于郡或联盟郡");
                return;
            }
            if (!hasToken(id)) {
                call.fail("-1", str(unit, "name") + "尚未装备结义令");
                return;
            }
        }
        String seq = nextId();
        long now = System.currentTimeMillis();
        JsonObject first = Country.unit(ids.get(0));
        JsonObject union = new JsonObject();
        union.addProperty("id", "DU" + seq);
        union.addProperty("district_id", Integer.parseInt(seq));
        union.addProperty("name", str(first, "name").replaceAll("[府郡]$", "") + "联盟郡");
        union.addProperty("picture", str(first, "picture"));
        union.addProperty("star_level", 0);
        union.addProperty("promoter", str(user, "id"));
        union.addProperty("covenant_period", Integer.parseInt(call.param("covenantPeriod")));
        union.addProperty("contract_period", Integer.parseInt(call.param("contractPeriod")));
        union.addProperty("status", 0);
        union.addProperty("create_time", now);
        union.addProperty("success_time", 0);
        JsonArray units = list(union, "units");
        list(union, "applies");
        for (String id : ids) {
            list(data(), "tokens").remove(new JsonPrimitive(id));
            JsonObject entry = new JsonObject();
            entry.addProperty("companyId", id);
            entry.addProperty("base", true);
            entry.addProperty("join_date", now);
            units.add(entry);
            logJoin(union, id, now);
        }
        unions().add(union);
        JsonObject result = new JsonObject();
        result.add("district_id", union.get("district_id"));
        result.addProperty("district_union_id", str(union, "id"));
        call.ok("联盟郡创建成功", result);
    }

    // ---- joining a union ----

    /**
     * offset, limit, covenantPeriod, contractPeriod (empty or 0: any): data {result {data, total}}, the unions
     * that still take units.
     */
    private void findUnions(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        String covenant = call.param("covenantPeriod");
        String contract = call.param("contractPeriod");
        JsonArray all = new JsonArray();
        for (JsonElement e : unions()) {
            JsonObject union = e.getAsJsonObject();
            if (active(union) && list(union, "units").size() < FULL
                    && (empty(covenant) || "0".equals(covenant) || covenant.equals(str(union, "covenant_period")))
                    && (empty(contract) || "0".equals(contract) || contract.equals(str(union, "contract_period")))) {
                JsonObject item = new JsonObject();
                item.add("promoter", number(str(union, "promoter")));
                item.addProperty("promoter_name", Country.userName(str(union, "promoter")));
                item.add("district_id", union.get("district_id"));
                item.addProperty("id", str(union, "id"));
                item.addProperty("district_name", str(union, "name"));
                item.add("contract_period", union.get("contract_period"));
                item.add("covenant_period", union.get("covenant_period"));
                item.addProperty("unit_count", list(union, "units").size());
                item.addProperty("photo", str(union, "picture"));
                all.add(item);
            }
        }
        JsonObject page = Country.slice(all, Country.number(call.param("offset"), 0), Country.number(call.param("limit"), 10));
        JsonObject result = wrap("data", page.get("list"));
        result.addProperty("total", all.size());
        call.ok(wrap("result", result));
    }

    /** companyId: data {company_name, isEqt 1|0}: whether the user's unit holds a token. */
    private void checkToken(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject unit = Country.unit(call.param("companyId"));
        if (!owns(unit, str(user, "id"))) {
            call.fail("-1", "只能用您名下的府申请加入联盟郡");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("company_name", str(unit, "name"));
        result.addProperty("isEqt", hasToken(str(unit, "id")) ? 1 : 0);
        call.ok(result);
    }

    /** companyId, id (district_union_id): the user's free unit with a token applies to join the union. */
    private void apply(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject union = find(unions(), "id", call.param("id"));
        JsonObject unit = Country.unit(call.param("companyId"));
        String unitId = call.param("companyId");
        if (union == null || !active(union)) {
            call.fail("-1", "联盟郡不存在或已解散");
        } else if (!owns(unit, str(user, "id"))) {
            call.fail("-1", "只能用您名下的府申请加入联盟郡");
        } else if (!free(unit)) {
            call.fail("-1", "该府已属于郡或联盟郡");
        } else if (!hasToken(unitId)) {
            call.fail("-1", "该府尚未装备结义令");
        } else if (list(union, "units").size() >= FULL) {
            call.fail("-1", "该联盟郡已满");
        } else {
            for (JsonElement e : list(union, "applies")) {
                if (unitId.equals(str(e.getAsJsonObject(), "companyId")) && e.getAsJsonObject().get("status").getAsInt() == 0) {
                    call.fail("-1", "您已提交过申请，请等待审核");
                    return;
                }
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", "A" + nextId());
            apply.addProperty("companyId", unitId);
            apply.addProperty("status", 0);
            apply.addProperty("create_date", System.currentTimeMillis());
            list(union, "applies").add(apply);
            call.ok("申请已提交，请等待发起人审核", null);
        }
    }

    /** companyId, offset, limit: data {data {total, list}}, the applications of the user's unit, newest first. */
    private void myApplies(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String unitId = call.param("companyId");
        if (!owns(Country.unit(unitId), str(user, "id"))) {
            call.fail("-1", "只能查看您名下的府的申请");
            return;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : unions()) {
            JsonObject union = e.getAsJsonObject();
            for (JsonElement a : list(union, "applies")) {
                JsonObject apply = a.getAsJsonObject();
                if (unitId.equals(str(apply, "companyId"))) {
                    JsonObject item = unionFields(union);
                    item.add("status", apply.get("status"));
                    item.addProperty("id", str(apply, "id"));
                    item.add("create_date", apply.get("create_date"));
                    rows.add(item);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("create_date").getAsLong(), a.get("create_date").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject page = Country.slice(all, Country.number(call.param("offset"), 0), Country.number(call.param("limit"), 10));
        page.addProperty("total", String.valueOf(all.size()));
        call.ok(wrap("data", page));
    }

    /** id: cancels a waiting application of the user's unit; data {success, msg}. */
    private void cancelApply(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        for (JsonElement e : unions()) {
            JsonObject apply = find(list(e.getAsJsonObject(), "applies"), "id", call.param("id"));
            if (apply != null && owns(Country.unit(str(apply, "companyId")), str(user, "id"))) {
                if (apply.get("status").getAsInt() != 0) {
                    call.fail("-1", "该申请已处理，无法取消");
                    return;
                }
                apply.addProperty("status", 2);
                JsonObject result = new JsonObject();
                result.addProperty("success", true);
                result.addProperty("msg", "已取消申请");
                call.ok(result);
                return;
            }
        }
        call.fail("-1", "申请不存在");
    }

    /** companyId, offset, limit: data {data {list}}, the unions the user's unit joined and left, newest first. */
    private void history(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String unitId = call.param("companyId");
        if (!owns(Country.unit(unitId), str(user, "id"))) {
            call.fail("-1", "只能查看您名下的府的记录");
            return;
        }
        JsonArray all = new JsonArray();
        JsonArray logs = list(data(), "log");
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject log = logs.get(i).getAsJsonObject();
            if (unitId.equals(str(log, "companyId"))) {
                JsonObject item = unionFields(find(unions(), "id", str(log, "union")));
                item.add("join_date", log.get("join_date"));
                item.add("leave_date", log.get("leave_date"));
                item.add("reason", log.get("reason"));
                all.add(item);
            }
        }
        call.ok(wrap("data", Country.slice(all, Country.number(call.param("offset"), 0), Country.number(call.param("limit"), 10))));
    }

    // ---- the union pages ----

    /** districtId: data = UnionDetailEntity, the union as the user sees it (identity 1 promoter, 2 other). */
    private void info(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject union = byDistrict(call.param("districtId"));
        if (union == null) {
            call.fail("-1", "联盟郡不存在");
            return;
        }
        JsonObject info = unionFields(union);
        info.remove("district_union_level");
        info.remove("promoter_name");
        info.add("star_level", union.get("star_level"));
        info.addProperty("success_date", (System.currentTimeMillis() - union.get("create_time").getAsLong()) / 86400000L);
        info.add("status", union.get("status"));
        info.addProperty("identity", str(user, "id").equals(str(union, "promoter")) ? 1 : 2);
        info.addProperty("apply_num", pending(union));
        info.add("covenant_period", union.get("covenant_period"));
        info.add("contract_period", union.get("contract_period"));
        JsonArray units = unitList(union);
        double value = 0;
        double revenue = 0;
        int population = 0;
        int cap = 0;
        for (JsonElement e : list(union, "units")) {
            JsonObject unit = Country.unit(str(e.getAsJsonObject(), "companyId"));
            value += child(unit, "finance").get("value").getAsDouble();
            revenue += child(unit, "finance").get("revenue").getAsDouble();
            population += list(unit, "members").size();
            cap += unit.get("population_cap").getAsInt();
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("district_value", value);
        summary.addProperty("totalRevenue", revenue);
        summary.addProperty("totalChiKaTax", 0);
        summary.addProperty("actual_population", population);
        summary.addProperty("default_population", String.valueOf(cap));
        JsonObject taxes = new JsonObject();
        taxes.addProperty("code", "200");
        taxes.addProperty("success", true);
        taxes.add("data", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("districtUnionInfo", info);
        result.add("districtSummary", summary);
        result.add("unitList", units);
        result.add("sevenTaxes", taxes);
        result.add("equipment", new JsonArray());
        call.ok(result);
    }

    /** The units of a union (status 0 base, 1 joined). */
    private static JsonArray unitList(JsonObject union) {
        JsonArray units = new JsonArray();
        for (JsonElement e : list(union, "units")) {
            JsonObject entry = e.getAsJsonObject();
            units.add(Country.company(Country.unit(str(entry, "companyId")), entry.get("base").getAsBoolean() ? 0 : 1,
                    entry.get("join_date").getAsLong()));
        }
        return units;
    }

    /** districtId: data = the union's units (UnionUnitEntity list). */
    private void members(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject union = byDistrict(call.param("districtId"));
        if (union == null) {
            call.fail("-1", "联盟郡不存在");
        } else {
            call.ok(unitList(union));
        }
    }

    /** districtIds (comma separated): data [{district_id, apply_num}], the waiting applications of each union. */
    private void applyNum(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonArray result = new JsonArray();
        for (String id : ids(call.param("districtIds"))) {
            JsonObject union = byDistrict(id);
            if (union != null) {
                JsonObject item = new JsonObject();
                item.addProperty("district_id", id);
                item.addProperty("apply_num", pending(union));
                result.add(item);
            }
        }
        call.ok(result);
    }

    /** districtUnionId, offset, limit: data = the union's applications (UnionApplyEntity list), for its promoter. */
    private void applies(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject union = find(unions(), "id", call.param("districtUnionId"));
        if (union == null || !str(user, "id").equals(str(union, "promoter"))) {
            call.fail("-1", "只有发起人可以查看申请");
            return;
        }
        JsonArray all = new JsonArray();
        JsonArray applies = list(union, "applies");
        for (int i = applies.size() - 1; i >= 0; i--) {
            JsonObject apply = applies.get(i).getAsJsonObject();
            JsonObject unit = Country.unit(str(apply, "companyId"));
            JsonObject item = new JsonObject();
            item.addProperty("districtUnionApplyId", str(apply, "id"));
            item.add("companyId", number(str(unit, "id")));
            item.add("status", apply.get("status"));
            item.add("level", unit.get("star_level"));
            item.addProperty("picture", str(unit, "picture"));
            item.addProperty("name", str(unit, "name"));
            item.addProperty("company_manager_name", Country.userName(str(unit, "owner")));
            all.add(item);
        }
        call.ok(Country.slice(all, Country.number(call.param("offset"), 0), Country.number(call.param("limit"), 10)).get("list"));
    }

    /** The waiting application of param districtUnionApplyId in a union the user promoted, or null (answered). */
    private JsonObject[] waiting(Call call, String userId) throws IOException {
        for (JsonElement e : unions()) {
            JsonObject union = e.getAsJsonObject();
            JsonObject apply = find(list(union, "applies"), "id", call.param("districtUnionApplyId"));
            if (apply == null) {
                continue;
            }
            if (!userId.equals(str(union, "promoter")) || !active(union)) {
                call.fail("-1", "只有发起人可以审核申请");
            } else if (apply.get("status").getAsInt() != 0) {
                call.fail("-1", "该申请已处理");
            } else {
                return new JsonObject[]{union, apply};
            }
            return null;
        }
        call.fail("-1", "申请不存在");
        return null;
    }

    /** districtUnionApplyId: the promoter agrees; the unit joins (its token is used up), its other applications lapse. */
    private void agree(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject[] found = user == null ? null : waiting(call, str(user, "id"));
        if (found == null) {
            return;
        }
        JsonObject union = found[0];
        JsonObject apply = found[1];
        String unitId = str(apply, "companyId");
        JsonObject unit = Country.unit(unitId);
        if (!free(unit) || !hasToken(unitId)) {
            apply.addProperty("status", 4);
            call.fail("-1", "该府已无法加入联盟郡，申请已失效");
            return;
        }
        if (list(union, "units").size() >= FULL) {
            call.fail("-1", "该联盟郡已满");
            return;
        }
        for (JsonElement e : unions()) {
            for (JsonElement a : list(e.getAsJsonObject(), "applies")) {
                if (unitId.equals(str(a.getAsJsonObject(), "companyId")) && a.getAsJsonObject().get("status").getAsInt() == 0) {
                    a.getAsJsonObject().addProperty("status", 4);
                }
            }
        }
        apply.addProperty("status", 1);
        list(data(), "tokens").remove(new JsonPrimitive(unitId));
        long now = System.currentTimeMillis();
        JsonObject entry = new JsonObject();
        entry.addProperty("companyId", unitId);
        entry.addProperty("base", false);
        entry.addProperty("join_date", now);
        list(union, "units").add(entry);
        logJoin(union, unitId, now);
        if (list(union, "units").size() >= FULL) {
            union.addProperty("status", 1);
            union.addProperty("success_time", now);
        }
        call.ok("已同意" + str(unit, "name") + "加入联盟郡", null);
    }

    /** districtUnionApplyId: the promoter rejects a waiting application. */
    private void reject(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject[] found = user == null ? null : waiting(call, str(user, "id"));
        if (found != null) {
            found[1].addProperty("status", 3);
            call.ok("已拒绝该申请", null);
        }
    }

    /** districtId, companyId: the promoter asks a joined (not base) unit out, outside the contract period. */
    private void pleaseOut(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject union = user == null ? null : promoted(call, str(user, "id"));
        if (union == null) {
            return;
        }
        String unitId = call.param("companyId");
        JsonObject entry = find(list(union, "units"), "companyId", unitId);
        if (entry == null || entry.get("base").getAsBoolean()) {
            call.fail("-1", "只能请出入郡府");
        } else if (inPeriod(union, "contract_period")) {
            call.fail("-1", "合同期内无法请出该府");
        } else {
            removeUnit(union, unitId, 0, 5);
            call.ok("已请出" + str(Country.unit(unitId), "name"), null);
        }
    }

    /** districtId: data = the user's joined (not base) units in the union, which may leave it. */
    private void leavable(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject union = byDistrict(call.param("districtId"));
        if (union == null || !active(union)) {
            call.fail("-1", "联盟郡不存在或已解散");
            return;
        }
        JsonArray units = new JsonArray();
        for (JsonElement e : list(union, "units")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject unit = Country.unit(str(entry, "companyId"));
            if (owns(unit, str(user, "id")) && !entry.get("base").getAsBoolean()) {
                units.add(Country.company(unit, 1, entry.get("join_date").getAsLong()));
            }
        }
        call.ok(units);
    }

    /** districtId, companyIds: the user's joined units leave the union, outside the contract period; data {success, msg}. */
    private void leave(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject union = byDistrict(call.param("districtId"));
        List<String> ids = ids(call.param("companyIds"));
        if (union == null || !active(union) || ids.isEmpty()) {
            call.fail("-1", "请选择需要退出的府");
            return;
        }
        for (String id : ids) {
            JsonObject entry = find(list(union, "units"), "companyId", id);
            if (entry == null || entry.get("base").getAsBoolean() || !owns(Country.unit(id), str(user, "id"))) {
                call.fail("-1", "只能退出您名下的入郡府");
                return;
            }
        }
        if (inPeriod(union, "contract_period")) {
            call.fail("-1", "合同期内无法退出联盟郡");
            return;
        }
        for (String id : ids) {
            removeUnit(union, id, 1, 6);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("msg", "已退出联盟郡");
        call.ok(result);
    }

    /** districtId: the promoter dissolves the union (not within the covenant period): every unit leaves it. */
    private void dissolve(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject union = user == null ? null : promoted(call, str(user, "id"));
        if (union == null) {
            return;
        }
        if (inPeriod(union, "covenant_period")) {
            call.fail("-1", "有效期内无法解散联盟郡");
            return;
        }
        for (JsonElement e : list(union, "units").deepCopy()) {
            removeUnit(union, str(e.getAsJsonObject(), "companyId"), 2, 4);
        }
        for (JsonElement e : list(union, "applies")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                e.getAsJsonObject().addProperty("status", 4);
            }
        }
        union.addProperty("status", 3);
        call.ok("联盟郡已解散", null);
    }

    /** districtId: the promoter turns a union of 20 units into a formal 郡 whose 刺史 he is. */
    private void upgrade(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject union = user == null ? null : promoted(call, str(user, "id"));
        if (union == null) {
            return;
        }
        if (list(union, "units").size() < FULL) {
            call.fail("-1", "联盟郡满" + FULL + "个府才能升级为正式郡");
            return;
        }
        JsonObject first = Country.unit(str(list(union, "units").get(0).getAsJsonObject(), "companyId"));
        JsonObject district = new JsonObject();
        district.addProperty("id", str(union, "district_id"));
        district.addProperty("name", str(union, "name").replace("联盟郡", "郡"));
        district.addProperty("zhou_name", str(first, "zhou_name"));
        district.addProperty("picture", str(union, "picture"));
        district.add("star_level", union.get("star_level"));
        district.addProperty("cishi", str(union, "promoter"));
        district.addProperty("create_time", Country.day(System.currentTimeMillis()));
        district.addProperty("end_time", "");
        district.addProperty("value", 0);
        district.addProperty("revenue", 0);
        district.addProperty("chika_tax", 0);
        list(Country.section(), "districts").add(district);
        for (JsonElement e : list(union, "units").deepCopy()) {
            String id = str(e.getAsJsonObject(), "companyId");
            Country.unit(id).addProperty("district", str(union, "district_id"));
            removeUnit(union, id, 2, 4);
        }
        union.addProperty("status", 3);
        call.ok("联盟郡已升级为正式郡", null);
    }
}
