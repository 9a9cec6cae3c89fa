package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The open platform ('login/register/password/session', SDK part): another app asks to sign its user in with
 * the Zalnolix account. Data key "open": "apps" (app_id, app_name, big_icon, redirect_uri, auths [{code, des}])
 * and "grants" ({app_id, user_id, open_id, token}: one open_id per user and app, a new token each time).
 */
public final class Open extends Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    Open() {
        on("/oauth/authorize/sdk", this::authorize);
        on("/v3/user/get-openid", this::openId);
    }

    @Override
    String key() {
        return "open";
    }

    /** response_type, app_id, scope, state, redirect_uri: data = UserInfoEntity {appName, oauth20_state, bigIcon, auths}. */
    private void authorize(Call call) throws IOException {
        JsonObject app = find(list(data(), "apps"), "app_id", call.param("app_id"));
        if (app == null) {
            call.fail("-1", "应用不存在");
        } else if (!String.valueOf(call.param("redirect_uri")).equals(str(app, "redirect_uri"))) {
            call.fail("-1", "redirect_uri 与应用登记的不符");
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("appName", str(app, "app_name"));
            result.addProperty("oauth20_state", call.param("state"));
            result.addProperty("bigIcon", str(app, "big_icon"));
            result.add("auths", list(app, "auths").deepCopy());
            call.ok(result);
        }
    }

    /** app_id (logged in): data {token, open_id} for that app. */
    private void openId(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String appId = call.param("app_id");
        if (find(list(data(), "apps"), "app_id", appId) == null) {
            call.fail("-1", "应用不存在");
            return;
        }
        JsonArray grants = list(data(), "grants");
        JsonObject grant = null;
        for (int i = 0; i < grants.size(); i++) {
            JsonObject g = grants.get(i).getAsJsonObject();
            if (appId.equals(str(g, "app_id")) && str(user, "id").equals(str(g, "user_id"))) {
                grant = g;
            }
        }
        if (grant == null) {
            grant = new JsonObject();
            grant.addProperty("app_id", appId);
            grant.addProperty("user_id", str(user, "id"));
            grant.addProperty("open_id", hex(16));
            grants.add(grant);
        }
        grant.addProperty("token", hex(24));
        JsonObject result = new JsonObject();
        result.addProperty("token", str(grant, "token"));
        result.addProperty("open_id", str(grant, "open_id"));
        call.ok(result);
    }

    private static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return s.toString();
    }
}
