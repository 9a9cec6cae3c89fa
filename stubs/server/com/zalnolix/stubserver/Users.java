package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Users and their profile ('user info & profile'): the accounts the passport signs in (data key "users":
 * "list" of user records, "template" for the fields of a newly registered user, "disable_tags" user id ->
 * the codes of the feed categories the user hides from others), the login-password check of the gesture lock.
 */
public final class Users extends Area {

    /** Fields of a user record that are never sent to the app. */
    private static final List<String> SECRET = Arrays.asList("password", "devices", "open_accounts", "agreement");

    Users() {
        on("/v2/user/info", this::info);
        on("/v1/user/detail", this::info);
        on("/v2/user/check-password", this::checkPassword);
        on("/api/v1/dynamic/get-state", this::dynamicState);
        on("/api/v1/dynamic/set-state", this::setDynamicState);
    }

    @Override
    String key() {
        return "users";
    }

    /** data = the user's profile (UserInfoResultProtocol / UserDetailResultProtocol fields). */
    private void info(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            call.ok(profile(user));
        }
    }

    /** password (Base64 of the login password): data {sign, msg}, sign = whether it is the user's password. */
    private void checkPassword(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String password;
        try {
            password = new String(Base64.getMimeDecoder().decode(call.param("password").trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            password = null;
        }
        boolean sign = password != null && password.equals(str(user, "password"));
        JsonObject result = new JsonObject();
        result.addProperty("sign", sign);
        result.addProperty("msg", sign ? "验证成功" : "登录密码错误");
        call.ok(result);
    }

    /** data = DynamicConfigProtocol {disable_tags}: the feed categories the user hides. */
    private void dynamicState(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.add("disable_tags", disabledTags(str(user, "id")).deepCopy());
            call.ok(result);
        }
    }

    /** state ("1" shown, "0" hidden), code (the feed category): hides or shows that category. */
    private void setDynamicState(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String state = call.param("state");
        String code = call.param("code");
        if (empty(code) || !("0".equals(state) || "1".equals(state))) {
            call.fail("-1", "参数错误");
            return;
        }
        JsonArray tags = disabledTags(str(user, "id"));
        tags.remove(new JsonPrimitive(code));
        if ("0".equals(state)) {
            tags.add(code);
        }
        call.ok("操作成功", null);
    }

    /** The live list of feed categories a user hides. */
    static JsonArray disabledTags(String userId) {
        return list(child(StubServer.section("users"), "disable_tags"), userId);
    }

    /** What the app sees of a user: the record without its secrets, with its balance and mission counts. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!SECRET.contains(e.getKey())) {
                profile.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String id = str(user, "id");
        profile.addProperty("money", str(Account.balance(id), "personal"));
        profile.addProperty("mission_new", String.valueOf(Missions.openCount(id)));
        profile.addProperty("mission_unfinish", String.valueOf(Missions.heldCount(id)));
        return profile;
    }

    static JsonObject byId(String id) {
        return find(list(StubServer.section("users"), "list"), "id", id);
    }

    /** The user with this account name (the mobile number), or null. */
    public static JsonObject byName(String username) {
        return find(list(StubServer.section("users"), "list"), "username", username);
    }

    /** Stores a new user made from the template and returns it. */
    static JsonObject add(String username, String password) {
        JsonObject users = StubServer.section("users");
        long next = 10001;
        for (JsonElement e : list(users, "list")) {
            next = Math.max(next, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject user = child(users, "template").deepCopy();
        user.addProperty("id", next);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("name", username.length() == 11
                ? username.substring(0, 3) + "****" + username.substring(7) : username);
        user.addProperty("visitor_code", "V" + next);
        user.addProperty("register", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        list(users, "list").add(user);
        return user;
    }
}
