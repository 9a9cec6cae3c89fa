package com.zalnolix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Users and their profile ('user info & profile'): the accounts the passport signs in (data key "users":
 * "list" of user records, "template" for the fields of a newly registered user).
 */
public final class Users extends Area {

    /** Fields of a user record that are never sent to the app. */
    private static final List<String> SECRET = Arrays.asList("password", "devices", "open_accounts", "agreement");

    Users() {
        on("/v2/user/info", this::info);
        on("/v1/user/detail", this::info);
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
