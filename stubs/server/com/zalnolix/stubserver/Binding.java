package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 'phone / pay / third-party binding': SMS codes to the user's phone, first binding and re-binding of the
 * mobile number, the Alipay account that withdrawals go to, and QQ/WeChat accounts bound to the user. What
 * is bound lives in the user record ("mobile", "mob_bind", "mobile_bind_date", "pay_bind", "pay_account",
 * "pay_name", "pay_bind_date", "open_accounts"); data key "binding": "rebind_equipment" (the equipment code
 * that re-binding needs, looked up in Users' equipment lists) and "checked" (ids of users whose old number
 * passed its code, so they may bind a new one). Codes go through Passport's SMS log (purpose "user" for the
 * user's own number, "rebind" for the new one).
 */
public final class Binding extends Area {

    Binding() {
        on("/v2/user/send-code", this::sendCode);
        on("/v2/user/bind-mobile", this::bindMobile);
        on("/v2/user/bind-mobile-info", this::mobileInfo);
        on("/v2/user/check-old-mobile", this::checkOldMobile);
        on("/v2/user/get-old-code", this::checkOldCode);
        on("/v2/user/get-new-code", this::newCode);
        on("/v2/user/rebind-mobile", this::rebindMobile);
        on("/v2/user/pay-info", this::payInfo);
        on("/v2/user/pay-bind", call -> bindPay(call, false));
        on("/v2/user/pay-update", call -> bindPay(call, true));
        on("/v2/user/open-account-info", this::openAccountInfo);
        on("/v2/user/open-account-bind", this::bindOpenAccount);
        on("/v2/user/remove-open-account", this::removeOpenAccount);
    }

    @Override
    String key() {
        return "binding";
    }

    /** The user's bound mobile number, or null. */
    static String mobile(JsonObject user) {
        if (!Account.flag(user, "mob_bind")) {
            return null;
        }
        return user.has("mobile") ? str(user, "mobile") : str(user, "username");
    }

    // ---- mobile ----

    /** mobile (optional; the user's account or bound number): sends a code. data {success, msg}. */
    private void sendCode(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String mobile = call.param("mobile");
        if (empty(mobile)) {
            mobile = mobile(user);
        }
        if (empty(mobile)) {
            call.fail("-1", "请先绑定手机号");
        } else if (!mobile.equals(str(user, "username")) && !mobile.equals(mobile(user))) {
            call.fail("-1", "请使用本账号的手机号");
        } else {
            Passport.sendSms(mobile, "user");
            call.ok(Account.done("短信验证码已发送"));
        }
    }

    /** code (sent to the account's own number): first binding of the mobile number. */
    private void bindMobile(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String mobile = str(user, "username");
        if (Account.flag(user, "mob_bind")) {
            call.fail("-1", "该账号已绑定手机号");
        } else if (!Passport.checkSms(mobile, "user", call.param("code"))) {
            call.fail("-1", "短信验证码错误");
        } else {
            child(StubServer.section("passport"), "sms").remove(mobile);
            setMobile(user, mobile);
            call.ok("手机号绑定成功", null);
        }
    }

    /** data {mobile, mobile_bind_date}. */
    private void mobileInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("mobile", mobile(user));
            result.addProperty("mobile_bind_date", str(user, "mobile_bind_date"));
            call.ok(result);
        }
    }

    /** data {success, exist_equip, msg}: whether the user owns the equipment that re-binding needs. */
    private void checkOldMobile(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", mobile(user) != null);
        result.addProperty("exist_equip", Users.ownsEquipment(str(user, "id"), str(data(), "rebind_equipment")));
        result.addProperty("msg", mobile(user) != null ? "" : "尚未绑定手机号");
        call.ok(result);
    }

    /** code (sent to the old number): data {success, msg, data}; success lets the user bind a new number. */
    private void checkOldCode(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (!Passport.checkSms(mobile(user), "user", call.param("code"))) {
            call.ok(refused("短信验证码错误"));
            return;
        }
        child(StubServer.section("passport"), "sms").remove(mobile(user));
        JsonArray checked = list(data(), "checked");
        if (!has(checked, str(user, "id"))) {
            checked.add(str(user, "id"));
        }
        JsonObject result = Account.done("验证成功");
        result.addProperty("data", str(user, "id"));
        call.ok(result);
    }

    /** mobile, status: a code to the new number. data = Binding2Entity {success, moblie, isContinue, msg}. */
    private void newCode(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String mobile = call.param("mobile");
        String refusal = rebindRefusal(user, mobile);
        if (refusal != null) {
            call.ok(refused(refusal));
            return;
        }
        Passport.sendSms(mobile, "rebind");
        JsonObject result = Account.done("短信验证码已发送");
        result.addProperty("moblie", mobile);
        result.addProperty("isContinue", false);
        call.ok(result);
    }

    /** code, mobile, deviceType: the new number replaces the old one. data {success, msg}. */
    private void rebindMobile(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String mobile = call.param("mobile");
        String refusal = rebindRefusal(user, mobile);
        if (refusal == null && !Passport.checkSms(mobile, "rebind", call.param("code"))) {
            refusal = "短信验证码错误";
        }
        if (refusal != null) {
            call.ok(refused(refusal));
            return;
        }
        child(StubServer.section("passport"), "sms").remove(mobile);
        JsonArray checked = list(data(), "checked");
        for (int i = checked.size() - 1; i >= 0; i--) {
            if (checked.get(i).getAsString().equals(str(user, "id"))) {
                checked.remove(i);
            }
        }
        setMobile(user, mobile);
        call.ok(Account.done("手机号换绑成功, 请重新登录"));
    }

    /** Why this user may not bind this new number, or null. */
    private String rebindRefusal(JsonObject user, String mobile) {
        if (!has(list(data(), "checked"), str(user, "id"))) {
            return "请先验证原手机号";
        }
        if (!Captcha.isMobile(mobile)) {
            return "请输入正确的手机号";
        }
        if (mobile.equals(mobile(user))) {
            return "新手机号不能与原手机号相同";
        }
        for (JsonElement e : list(StubServer.section("users"), "list")) {
            JsonObject other = e.getAsJsonObject();
            if (other != user && (mobile.equals(str(other, "username")) || mobile.equals(mobile(other)))) {
                return "该手机号已绑定其他账号";
            }
        }
        return null;
    }

    private static void setMobile(JsonObject user, String mobile) {
        user.addProperty("mobile", mobile);
        user.addProperty("mob_bind", true);
        user.addProperty("mobile_bind_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private static JsonObject refused(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("msg", msg);
        return result;
    }

    // ---- Alipay account ----

    /** data = BindingInfo {updated_dateStr, full_account, pay_name}. */
    private void payInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (!Account.flag(user, "pay_bind")) {
            call.fail("-1", "尚未绑定支付宝账号");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("updated_dateStr", str(user, "pay_bind_date"));
        result.addProperty("full_account", str(user, "pay_account"));
        result.addProperty("pay_name", str(user, "pay_name"));
        call.ok(result);
    }

    /** payAccount (an e-mail address or a mobile number), in the user's real name. */
    private void bindPay(Call call, boolean update) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String account = call.param("payAccount");
        if (!Account.flag(user, "real_auth")) {
            call.fail("-1", "请先完成实名认证");
        } else if (update != Account.flag(user, "pay_bind")) {
            call.fail("-1", update ? "尚未绑定支付宝账号" : "已绑定支付宝账号, 请修改绑定");
        } else if (account == null || !(Captcha.isMobile(account.trim())
                || account.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) {
            call.fail("-1", "请输入正确的支付宝账号");
        } else {
            user.addProperty("pay_bind", true);
            user.addProperty("pay_account", account.trim());
            user.addProperty("pay_name", Users.realName(user));
            user.addProperty("pay_bind_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            call.ok(update ? "支付宝账号修改成功" : "支付宝账号绑定成功", null);
        }
    }

    // ---- QQ / WeChat (open type 1 QQ, 2 WeChat) ----

    /** data = BindingState {QQ, WEIXIN}: "1" bound, "0" not. */
    private void openAccountInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("QQ", find(list(user, "open_accounts"), "open_type", "1") != null ? "1" : "0");
            result.addProperty("WEIXIN", find(list(user, "open_accounts"), "open_type", "2") != null ? "1" : "0");
            call.ok(result);
        }
    }

    /** openId, openType, accessToken: binds that account to the user. data {success, msg}. */
    private void bindOpenAccount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String openId = call.param("openId");
        String openType = call.param("openType");
        if (empty(openId) || "null".equals(openId) || !("1".equals(openType) || "2".equals(openType))) {
            call.fail("-1", "第三方账号信息缺失");
            return;
        }
        for (JsonElement e : list(StubServer.section("users"), "list")) {
            for (JsonElement b : list(e.getAsJsonObject(), "open_accounts")) {
                if (openId.equals(str(b.getAsJsonObject(), "open_id")) && openType.equals(str(b.getAsJsonObject(), "open_type"))) {
                    call.fail("-1", "该第三方账号已绑定其他账号");
                    return;
                }
            }
        }
        if (find(list(user, "open_accounts"), "open_type", openType) != null) {
            call.fail("-1", "已绑定, 请先解除绑定");
            return;
        }
        JsonObject bound = new JsonObject();
        bound.addProperty("open_type", openType);
        bound.addProperty("open_id", openId);
        list(user, "open_accounts").add(bound);
        call.ok(Account.done("绑定成功"));
    }

    /** type (1 QQ, 2 WeChat): unbinds it. data {success, msg}. */
    private void removeOpenAccount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray accounts = list(user, "open_accounts");
        JsonObject bound = find(accounts, "open_type", call.param("type"));
        if (bound == null) {
            call.fail("-1", "尚未绑定该账号");
            return;
        }
        accounts.remove(bound);
        call.ok(Account.done("解除绑定成功"));
    }
}
