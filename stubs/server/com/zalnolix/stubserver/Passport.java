package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The passport ('login/register/password/session'): the CAS-like ticket service (log in for a TGT, trade a
 * TGT for service tickets), registration with SMS and image codes, password change and recovery, the
 * new-device check and third-party account binding. Data key "passport": "tgts" (TGT -> user id), "sts"
 * (ST -> TGT) and "sms" (phone -> last code sent, with its purpose). SMS codes are printed to stdout.
 */
public final class Passport extends Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    Passport() {
        on("/m1/tickets", this::login);
        on("/m1/open-account-tickets", this::openLogin);
        onPrefix("/m1/tickets/", this::serviceTicket);
        on("/api/v2/account/send-sms", this::registerSms);
        on("/api/v3/account/send-sms", this::registerSms);
        on("/api/v1/account/register", this::register);
        on("/api/v3/account/register", this::register);
        on("/api/user/change-device/send-sms", this::deviceSms);
        on("/api/user/forget/sendSms", this::forgetSms);
        on("/api/user/forget/reSendSms", this::forgetSms);
        on("/api/user/forget/check-sms-vcode", this::forgetCheck);
        on("/api/user/forget-mod-pwd", this::forgetReset);
        on("/app/v1/update-pwd", this::updatePassword);
        on("/api/v2/account/bind-open-account", this::bindOpenAccount);
    }

    @Override
    String key() {
        return "passport";
    }

    // ---- tickets ----

    /**
     * Password login: username (the account name or the bound phone), password, device_udid, confirm_change,
     * confirm_code, accept_agreemt.
     */
    private void login(Call call) throws IOException {
        JsonObject user = Users.byName(call.param("username"));
        for (JsonElement e : list(StubServer.section("users"), "list")) {
            if (user == null && String.valueOf(call.param("username")).equals(Binding.mobile(e.getAsJsonObject()))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null || empty(call.param("password")) || !call.param("password").equals(str(user, "password"))) {
            call.fail("-1", "账号或密码错误");
            return;
        }
        signIn(call, user);
    }

    /** Third-party login: open_id, open_type; -11 when no user is bound to that account. */
    private void openLogin(Call call) throws IOException {
        JsonObject user = null;
        for (JsonElement e : list(StubServer.section("users"), "list")) {
            JsonObject bound = boundAccount(e.getAsJsonObject(), call.param("open_type"), call.param("open_id"));
            if (bound != null) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null || empty(call.param("open_id"))) {
            call.fail("-11", "该账号尚未绑定有糖账号, 请注册新账号或绑定已有账号");
            return;
        }
        signIn(call, user);
    }

    /** The agreement and device checks of a login, then a new TGT: data {tgt, username, user}. */
    private void signIn(Call call, JsonObject user) throws IOException {
        if (!user.has("agreement") || !user.get("agreement").getAsBoolean()) {
            if (!"true".equals(call.param("accept_agreemt"))) {
                call.fail("-522", "用户协议已更新, 请阅读并同意后继续使用");
                return;
            }
            user.addProperty("agreement", true);
        }
        String udid = call.param("device_udid");
        if (!empty(udid)) {
            JsonArray devices = list(user, "devices");
            if (devices.size() == 0) {
                devices.add(udid);
            } else if (!has(devices, udid)) {
                String username = str(user, "username");
                if (!"true".equals(call.param("confirm_change"))) {
                    call.fail("-10", "您正在使用新设备登录, 需要验证绑定的手机号");
                    return;
                }
                if (!checkSms(username, "device", call.param("confirm_code"))) {
                    call.fail("-1", "短信验证码错误");
                    return;
                }
                child(data(), "sms").remove(username);
                JsonArray replaced = new JsonArray();
                replaced.add(udid);
                user.add("devices", replaced);
            }
        }
        String tgt = "TGT-" + token();
        child(data(), "tgts").addProperty(tgt, str(user, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("tgt", tgt);
        result.addProperty("username", str(user, "username"));
        result.add("user", Users.profile(user));
        call.ok("登录成功", result);
    }

    /** POST /m1/tickets/{tgt} with service=...: the ST as plain text, 404 for an unknown TGT. */
    private void serviceTicket(Call call) throws IOException {
        String tgt = call.path.substring("/m1/tickets/".length());
        if (!child(data(), "tgts").has(tgt)) {
            call.text(404, "TGT not found");
            return;
        }
        String st = "ST-" + token();
        child(data(), "sts").addProperty(st, tgt);
        call.text(200, st);
    }

    /** The user a service ticket was issued for, or null when the ticket or its TGT is unknown. */
    static JsonObject userOfSt(String st) {
        if (empty(st)) {
            return null;
        }
        JsonObject passport = StubServer.section("passport");
        String tgt = str(child(passport, "sts"), st);
        String userId = tgt == null ? null : str(child(passport, "tgts"), tgt);
        return userId == null ? null : Users.byId(userId);
    }

    // ---- registration ----

    /** Registration SMS: mobile, vkey + vcode (image code; -212401 asks for it). */
    private void registerSms(Call call) throws IOException {
        String mobile = call.param("mobile");
        if (!Captcha.isMobile(mobile)) {
            call.fail("-1", "请输入正确的手机号");
        } else if (Users.byName(mobile) != null) {
            call.fail("-1", "该手机号已注册");
        } else if (empty(call.param("vkey")) || empty(call.param("vcode"))) {
            call.fail("-212401", "请输入图形验证码");
        } else if (!Captcha.check(call.param("vkey"), call.param("vcode"))) {
            call.fail("-212402", "图形验证码错误");
        } else {
            sendSms(mobile, "register");
            call.ok("短信验证码已发送", null);
        }
    }

    /** v1: account, password, cipher; v3 (with SMS code): username, smsVCode, password, cipher. */
    private void register(Call call) throws IOException {
        boolean withSms = call.path.startsWith("/api/v3/");
        String username = withSms ? call.param("username") : call.param("account");
        String password = call.param("password");
        if (!Captcha.isMobile(username)) {
            call.fail("-1", "请输入正确的手机号");
        } else if (!passwordOk(password)) {
            call.fail("-1", "密码长度为6~18位且不能有汉字或空格");
        } else if (Users.byName(username) != null) {
            call.fail("-1", "该手机号已注册");
        } else if (withSms && !checkSms(username, "register", call.param("smsVCode"))) {
            call.fail("-1", "短信验证码错误");
        } else {
            child(data(), "sms").remove(username);
            JsonObject user = Users.add(username, password);
            if (!empty(call.param("cipher"))) {
                user.addProperty("cipher", call.param("cipher"));
            }
            call.ok("注册成功", null);
        }
    }

    // ---- devices and passwords ----

    /** New-device SMS: username. */
    private void deviceSms(Call call) throws IOException {
        String username = call.param("username");
        if (Users.byName(username) == null) {
            call.fail("-1", "该手机号未注册");
            return;
        }
        sendSms(username, "device");
        call.ok("短信验证码已发送", null);
    }

    /** Password recovery SMS (send and resend): mobile. */
    private void forgetSms(Call call) throws IOException {
        String mobile = call.param("mobile");
        if (Users.byName(mobile) == null) {
            call.fail("-1", "该手机号未注册");
            return;
        }
        sendSms(mobile, "forget");
        call.ok("短信验证码已发送", null);
    }

    /** Checks a recovery code: mobile, code. */
    private void forgetCheck(Call call) throws IOException {
        if (checkSms(call.param("mobile"), "forget", call.param("code"))) {
            call.ok("验证成功", null);
        } else {
            call.fail("-1", "短信验证码错误");
        }
    }

    /** Sets a new password after recovery: mobile, code, password. */
    private void forgetReset(Call call) throws IOException {
        String mobile = call.param("mobile");
        JsonObject user = Users.byName(mobile);
        if (user == null || !checkSms(mobile, "forget", call.param("code"))) {
            call.fail("-1", "短信验证码错误");
        } else if (!passwordOk(call.param("password"))) {
            call.fail("-1", "密码长度为6~18位且不能有汉字或空格");
        } else {
            child(data(), "sms").remove(mobile);
            user.addProperty("password", call.param("password"));
            call.ok("密码重置成功", null);
        }
    }

    /** Change password (logged in): oldPwd, newPwd. */
    private void updatePassword(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (!String.valueOf(call.param("oldPwd")).equals(str(user, "password"))) {
            call.fail("-1", "原密码错误");
        } else if (!passwordOk(call.param("newPwd"))) {
            call.fail("-1", "密码长度为6~18位且不能有汉字或空格");
        } else {
            user.addProperty("password", call.param("newPwd"));
            call.ok("密码修改成功", null);
        }
    }

    /** Binds a QQ/WeChat account to an existing user: account, password, openId, openType. */
    private void bindOpenAccount(Call call) throws IOException {
        JsonObject user = Users.byName(call.param("account"));
        if (user == null || !String.valueOf(call.param("password")).equals(str(user, "password"))) {
            call.fail("-1", "账号或密码错误");
            return;
        }
        if (empty(call.param("openId"))) {
            call.fail("-1", "第三方账号信息缺失");
            return;
        }
        for (JsonElement e : list(StubServer.section("users"), "list")) {
            if (boundAccount(e.getAsJsonObject(), call.param("openType"), call.param("openId")) != null) {
                call.fail("-1", "该第三方账号已绑定其他账号");
                return;
            }
        }
        JsonObject bound = new JsonObject();
        bound.addProperty("open_type", call.param("openType"));
        bound.addProperty("open_id", call.param("openId"));
        list(user, "open_accounts").add(bound);
        call.ok("绑定成功", null);
    }

    private static JsonObject boundAccount(JsonObject user, String openType, String openId) {
        for (JsonElement e : list(user, "open_accounts")) {
            JsonObject bound = e.getAsJsonObject();
            if (openId != null && openId.equals(str(bound, "open_id")) && String.valueOf(openType).equals(str(bound, "open_type"))) {
                return bound;
            }
        }
        return null;
    }

    // ---- SMS ----

    /** 'Sends' a 6-digit code: keeps it as the phone's last code and prints it. */
    static void sendSms(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("code", code);
        sms.addProperty("purpose", purpose);
        child(StubServer.section("passport"), "sms").add(phone, sms);
        System.out.println("[stub] SMS to " + phone + " (" + purpose + "): " + code);
    }

    /** Whether code is the last code sent to phone for this purpose. */
    static boolean checkSms(String phone, String purpose, String code) {
        JsonObject sms = phone == null ? null : child(StubServer.section("passport"), "sms").getAsJsonObject(phone);
        return sms != null && purpose.equals(str(sms, "purpose")) && !empty(code) && code.trim().equals(str(sms, "code"));
    }

    static String lastSmsCode(String phone) {
        JsonObject sms = child(StubServer.section("passport"), "sms").getAsJsonObject(phone);
        return sms == null ? null : str(sms, "code");
    }

    private static boolean passwordOk(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,18}");
    }

    private static String token() {
        return Long.toHexString(System.nanoTime()) + "-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }
}
