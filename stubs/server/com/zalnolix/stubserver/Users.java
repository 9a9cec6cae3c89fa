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
 * the codes of the feed categories the user hides from others), the personal centre, profile edits (nickname,
 * e-mail, industry, avatar), medals, the user's equipment, real-name certification and the login-password
 * check of the gesture lock. Data key "profile": "trades" (industries), "medals" ({role, roleName, roleIcon}:
 * a user has those of his roles), "epts" (user id -> equipment held, as /v1/ept/list-user-ept answers it) and
 * "photos" (uploaded avatars, name -> base64 image, served at /picture/userphoto/{name}).
 */
public final class Users extends Area {

    /** Fields of a user record that are never sent to the app. */
    private static final List<String> SECRET = Arrays.asList("password", "devices", "open_accounts", "agreement", "certify");

    Users() {
        on("/v2/user/info", this::info);
        on("/v1/user/detail", this::info);
        on("/v2/user/detail", this::centre);
        on("/v2/user/data", this::userData);
        on("/v2/user/get-all-trade", call -> {
            if (call.login() != null) {
                JsonObject result = new JsonObject();
                result.add("trades", list(StubServer.section("profile"), "trades").deepCopy());
                call.ok(result);
            }
        });
        on("/v2/user/trade-update", this::updateTrade);
        on("/v2/user/email-update", this::updateEmail);
        on("/v2/user/update-nick-name", this::updateNickName);
        on("/v1/user/photo/upload", this::uploadPhoto);
        onPrefix("/picture/userphoto/", this::photo);
        on("/v2/user/medal-info", this::medals);
        on("/v1/ept/list-user-ept", this::equipment);
        on("/v1/certify/status", this::certifyStatus);
        on("/v1/certify/over-load-commit", this::certify);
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

    // ---- personal centre and profile ----

    /** data = PersonageCentreEntity: "未认证" stands for a number or pay account not bound. */
    private void centre(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String account = str(user, "pay_account");
        JsonObject result = new JsonObject();
        result.addProperty("mobile", Binding.mobile(user) != null ? Binding.mobile(user) : "未认证");
        result.addProperty("real_auth", String.valueOf(Account.flag(user, "real_auth")));
        result.addProperty("userName", str(user, "username"));
        result.addProperty("pay_account", !Account.flag(user, "pay_bind") ? "未认证"
                : account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(account.length() - 4) : account);
        call.ok(result);
    }

    /** data = PersonageDataStateEntity {trade, email, mobile}. */
    private void userData(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("trade", str(user, "trade"));
            result.addProperty("email", str(user, "email"));
            result.addProperty("mobile", Binding.mobile(user));
            call.ok(result);
        }
    }

    /** job: one of the trades' names. */
    private void updateTrade(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (find(list(StubServer.section("profile"), "trades"), "trade_name", call.param("job")) == null) {
            call.fail("-1", "请选择行业");
            return;
        }
        user.addProperty("trade", call.param("job"));
        call.ok("行业修改成功", null);
    }

    /** email. */
    private void updateEmail(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String email = call.param("email");
        if (email == null || !email.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            call.fail("-1", "请输入正确的邮箱地址");
            return;
        }
        user.addProperty("email", email.trim());
        call.ok("邮箱修改成功", null);
    }

    /** nickName: 2 to 16 characters. */
    private void updateNickName(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String name = call.param("nickName");
        if (name == null || name.trim().length() < 2 || name.trim().length() > 16) {
            call.fail("-1", "昵称长度为2~16个字符");
            return;
        }
        user.addProperty("name", name.trim());
        call.ok("昵称修改成功", null);
    }

    /** photo (the image, base64 in a form field): kept and served; data {url}. */
    private void uploadPhoto(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(call.param("photo")).getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            call.fail("-1", "头像上传失败, 请重新选择图片");
            return;
        }
        String name = str(user, "id") + "-" + System.currentTimeMillis();
        child(StubServer.section("profile"), "photos").addProperty(name, Base64.getEncoder().encodeToString(image));
        String url = "http://cdn.app.example/picture/userphoto/" + name + "_B.jpg";
        user.addProperty("photo", url);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        call.ok(result);
    }

    /** GET /picture/userphoto/{name}_B.jpg: an uploaded avatar. */
    private void photo(Call call) throws IOException {
        String name = call.path.substring("/picture/userphoto/".length()).replaceFirst("_B\\.jpg$", "");
        String image = str(child(StubServer.section("profile"), "photos"), name);
        if (image == null) {
            call.text(404, "no such photo");
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(image);
        boolean png = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        call.send(200, png ? "image/png" : "image/jpeg", bytes);
    }

    /** data = MyMedalEntity: the medals of the user's roles, and the others. */
    private void medals(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray exists = new JsonArray();
        JsonArray notExists = new JsonArray();
        for (JsonElement e : list(StubServer.section("profile"), "medals")) {
            JsonObject medal = e.getAsJsonObject().deepCopy();
            boolean held = has(list(user, "roles"), str(medal, "role"));
            medal.remove("role");
            (held ? exists : notExists).add(medal);
        }
        JsonObject result = new JsonObject();
        result.add("exists", exists);
        result.add("not_exists", notExists);
        call.ok(result);
    }

    /** limit, offset: data = UserEquipEntity {total, user_epts}. */
    private void equipment(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray all = equipmentOf(str(user, "id"));
        int offset = Math.max(0, parse(call.param("offset"), 0));
        int limit = Math.max(1, parse(call.param("limit"), 20));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.add("user_epts", page);
        call.ok(result);
    }

    private static JsonArray equipmentOf(String userId) {
        return list(child(StubServer.section("profile"), "epts"), userId);
    }

    /** Whether the user holds equipment with this code. */
    static boolean ownsEquipment(String userId, String code) {
        for (JsonElement e : equipmentOf(userId)) {
            if (code != null && code.equals(str(child(e.getAsJsonObject(), "equipment"), "code"))) {
                return true;
            }
        }
        return false;
    }

    // ---- real-name certification ----

    /** The name the user certified, or null. */
    static String realName(JsonObject user) {
        return str(child(user, "certify"), "real_name");
    }

    /** data = CertifyStatus: state 1 certified (with the name and ID number), 0 not yet. */
    private void certifyStatus(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject result = new JsonObject();
        boolean certified = Account.flag(user, "real_auth");
        result.addProperty("state", certified ? 1 : 0);
        result.addProperty("state_name", certified ? "已认证" : "未认证");
        if (certified) {
            JsonObject certify = child(user, "certify");
            String number = String.valueOf(str(certify, "certype_number"));
            result.addProperty("real_name", str(certify, "real_name"));
            result.addProperty("certype_name", "身份证");
            result.addProperty("certype_number", number.length() == 18
                    ? number.substring(0, 4) + "**********" + number.substring(14) : number);
        }
        call.ok(result);
    }

    /** real_name, certype_number (an 18-digit ID number): records them and certifies the user. */
    private void certify(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String name = call.param("real_name");
        String number = call.param("certype_number");
        if (Account.flag(user, "real_auth")) {
            call.fail("-1", "您已完成实名认证");
        } else if (empty(name)) {
            call.fail("-1", "请输入真实姓名");
        } else if (number == null || !number.trim().matches("\\d{17}[\\dXx]")) {
            call.fail("-1", "请输入正确的身份证号码");
        } else {
            JsonObject certify = new JsonObject();
            certify.addProperty("real_name", name.trim());
            certify.addProperty("certype", "1");
            certify.addProperty("certype_number", number.trim().toUpperCase());
            user.add("certify", certify);
            user.addProperty("real_auth", true);
            call.ok("实名认证成功", null);
        }
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
