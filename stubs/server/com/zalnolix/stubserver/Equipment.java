package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Equipment ('equipment (ept)'): the equipment on sale and who owns it. Data key "equipment": "identities"
 * (roles from lowest to highest, {code, role}: a user's highest identity is the last of his roles),
 * "unit_roles" (roles that buy for a 郡 or 府), "units" (user id -> {type, data}: the 郡/府 he manages, as
 * /unit/manage-unit-info answers it), "catalogue" (every equipment, as /v1/ept/list answers it, with "group":
 * user 布衣, fu 府 or ju 郡), "unit_epts" (unit id -> equipment bought for it), "tips" (the payment page's note)
 * and "next_id". Equipment a user buys for himself goes to profile.epts, which /v1/ept/list-user-ept (Users)
 * lists; it is paid from his 财富 (the "personal" balance of Account).
 */
public final class Equipment extends Area {

    Equipment() {
        on("/v1/user/max-identity", this::maxIdentity);
        on("/v1/ept/list", this::list);
        on("/v1/ept/can-buy-num", this::canBuyNum);
        on("/v1/ept/get-cac-account", this::cacAccount);
        on("/v1/ept/buy-ept", this::buy);
        on("/user/buy-ept-auth", this::buyAuth);
        on("/unit/manage-unit-info", this::unitInfo);
    }

    @Override
    String key() {
        return "equipment";
    }

    /** data = JurisdictionResultProtocol {code, role} of the user's highest role. */
    private void maxIdentity(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject highest = null;
        for (JsonElement e : list(data(), "identities")) {
            if (has(list(user, "roles"), str(e.getAsJsonObject(), "code"))) {
                highest = e.getAsJsonObject();
            }
        }
        if (highest == null) {
            call.fail("-1", "未获取到当前用户角色...");
            return;
        }
        call.ok(highest.deepCopy());
    }

    /** type 0 (布衣) or 1 (郡 and 府): data = EquipData {userEpt, fuEpt, juEpt}. */
    private void list(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject result = new JsonObject();
        if ("0".equals(call.param("type"))) {
            result.add("userEpt", group("user"));
        } else {
            result.add("fuEpt", group("fu"));
            result.add("juEpt", group("ju"));
        }
        call.ok(result);
    }

    private JsonArray group(String group) {
        JsonArray items = new JsonArray();
        for (JsonElement e : list(data(), "catalogue")) {
            if (group.equals(str(e.getAsJsonObject(), "group"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("group");
                items.add(item);
            }
        }
        return items;
    }

    /** equipmentId, unitId (0: for the user himself): {success, data {hasCnt, canBuyCnt}}. */
    private void canBuyNum(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject ept = find(list(data(), "catalogue"), "id", call.param("equipmentId"));
        if (ept == null) {
            call.fail("-1", "装备不存在");
            return;
        }
        int held = held(holdings(str(user, "id"), call.param("unitId")), str(ept, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("hasCnt", String.valueOf(held));
        result.addProperty("canBuyCnt", String.valueOf(Math.max(0, ept.get("maxNum").getAsInt() - held)));
        call.ok(result);
    }

    /** The 财富 that pays: data {data [{name, money}], tips}. */
    private void cacAccount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("name", "财富余额");
        item.addProperty("money", str(Account.balance(str(user, "id")), "personal"));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject result = new JsonObject();
        result.add("data", items);
        result.addProperty("tips", str(data(), "tips"));
        call.ok(result);
    }

    /**
     * eptId, num, unitId (0: for the user himself), unitName, autoRenewal: price x num leaves 财富 and the
     * equipment joins the holder's list. A 财富 too small answers a message holding "资金不足".
     */
    private void buy(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject ept = find(list(data(), "catalogue"), "id", call.param("eptId"));
        int num;
        try {
            num = Integer.parseInt(String.valueOf(call.param("num")));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (ept == null || "生产中".equals(str(ept, "statusStr"))) {
            call.fail("-1", "该装备暂不能购买");
            return;
        }
        String unitId = call.param("unitId");
        boolean forUnit = !empty(unitId) && !"0".equals(unitId);
        if (forUnit != !"user".equals(str(ept, "group")) || (forUnit && !canBuyForUnit(user))) {
            call.fail("-1", "您没有购买该装备的权限");
            return;
        }
        JsonArray holdings = holdings(userId, unitId);
        if (num <= 0 || num > ept.get("maxNum").getAsInt() - held(holdings, str(ept, "id"))) {
            call.fail("-1", "购买数量超出可购买数量");
            return;
        }
        BigDecimal cost = new BigDecimal(str(ept, "price")).multiply(new BigDecimal(num));
        if (!Account.take(userId, "personal", cost)) {
            call.fail("-1", "财富资金不足, 无法购买");
            return;
        }
        String id = String.valueOf(nextId());
        Account.record(userId, "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "001", "3",
                "购买装备", cost.negate(), "购买" + str(ept, "name") + " x" + num, false);
        holdings.add(held(id, ept, num, "true".equals(call.param("autoRenewal"))));
        call.ok("购买成功", null);
    }

    /** A held equipment, shaped as /v1/ept/list-user-ept answers it (UserEptsEntity). */
    private static JsonObject held(String id, JsonObject ept, int num, boolean autoRenewal) {
        int days = ept.get("days").getAsInt();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, days);
        JsonObject equipment = new JsonObject();
        equipment.addProperty("id", ept.get("id").getAsInt());
        for (String field : new String[]{"code", "name", "description", "picture"}) {
            equipment.addProperty(field, str(ept, field));
        }
        equipment.addProperty("price", ept.get("price").getAsDouble());
        for (String field : new String[]{"type", "usage", "days", "status", "isUnit", "maxNum"}) {
            equipment.addProperty(field, ept.get(field).getAsInt());
        }
        JsonObject held = new JsonObject();
        held.addProperty("id", id);
        held.addProperty("crtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        held.addProperty("num", num);
        held.addProperty("status", 1);
        held.addProperty("eqtId", ept.get("id").getAsInt());
        held.addProperty("endDateStr", days == 0 ? "永久" : new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        held.addProperty("autoRenewal", autoRenewal);
        held.add("equipment", equipment);
        return held;
    }

    /** body {success}: whether the user may buy equipment for a 郡 or 府. */
    private void buyAuth(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("success", canBuyForUnit(user));
            call.json(result);
        }
    }

    /** {success, type, data}: the 郡 and 府 the user manages (type CS, ZF or BF). */
    private void unitInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonElement units = child(data(), "units").get(str(user, "id"));
        if (units == null) {
            call.fail("-1", "您没有可管理的郡或府");
            return;
        }
        JsonObject result = units.getAsJsonObject().deepCopy();
        result.addProperty("success", true);
        result.addProperty("code", "0");
        call.json(result);
    }

    private boolean canBuyForUnit(JsonObject user) {
        for (JsonElement role : list(user, "roles")) {
            if (has(list(data(), "unit_roles"), role.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The equipment held by the user (unit id empty or 0) or by a unit. */
    private JsonArray holdings(String userId, String unitId) {
        if (empty(unitId) || "0".equals(unitId)) {
            return list(child(StubServer.section("profile"), "epts"), userId);
        }
        return list(child(data(), "unit_epts"), unitId);
    }

    private static int held(JsonArray holdings, String eptId) {
        int held = 0;
        for (JsonElement e : holdings) {
            if (eptId.equals(str(e.getAsJsonObject(), "eqtId"))) {
                held += e.getAsJsonObject().get("num").getAsInt();
            }
        }
        return held;
    }

    private int nextId() {
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        return id;
    }
}
