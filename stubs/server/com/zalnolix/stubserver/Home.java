package com.zalnolix.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * 'home / discover / invite': the home page's data versions, menu (item codes 20001...) and banners, the
 * discover tab, the My tab's invite switch and sugar-equipment check, and the invite page. Data key "home":
 * "data_version" {menu, info}, "menu" (list), "index" {banner, sBanner}, "find" {onPicture, middlePicture,
 * blowPicture}, "show_invite", "invite" {rule, tips, changeCnt, goods}, "sugar_eqt" (the equipment) and
 * "sugar_eqt_owners" (ids of users who have it).
 */
public final class Home extends Area {

    Home() {
        on("/v2/data/version-android", call -> {
            JsonObject result = new JsonObject();
            result.add("data_version", child(data(), "data_version").deepCopy());
            call.ok(result);
        });
        on("/v2/menu/list-android", call -> {
            JsonObject result = new JsonObject();
            result.add("list", list(data(), "menu").deepCopy());
            call.ok(result);
        });
        on("/v2/index", call -> call.ok(child(data(), "index").deepCopy()));
        on("/v2/find", call -> call.ok(child(data(), "find").deepCopy()));
        on("/v3/user/show-invite", this::showInvite);
        on("/v2/user/invite-info", this::inviteInfo);
        on("/v2/user/get-invite-code", this::inviteCode);
        on("/v2/user/has-sugar-eqt", this::hasSugarEquipment);
    }

    @Override
    String key() {
        return "home";
    }

    /** data {is-show}: whether the My tab shows the invite entry. */
    private void showInvite(Call call) throws IOException {
        if (call.login() != null) {
            JsonObject result = new JsonObject();
            result.addProperty("is-show", data().has("show_invite") && data().get("show_invite").getAsBoolean());
            call.ok(result);
        }
    }

    /** data = InviteFriendsGoods {rule, goods, changeCnt, tips}. */
    private void inviteInfo(Call call) throws IOException {
        if (call.login() != null) {
            call.ok(child(data(), "invite").deepCopy());
        }
    }

    /** goodsId: data {code}, the user's invite code for the chosen gift. */
    private void inviteCode(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (find(list(child(data(), "invite"), "goods"), "id", call.param("goodsId")) == null) {
            call.fail("-1", "请选择邀请礼品");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", str(user, "visitor_code"));
        call.ok(result);
    }

    /** data = HasSugar: the sugar equipment, with exist = whether the user owns it. */
    private void hasSugarEquipment(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject result = child(data(), "sugar_eqt").deepCopy();
        result.addProperty("exist", has(list(data(), "sugar_eqt_owners"), str(user, "id")));
        call.ok(result);
    }
}
