package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Money of each user ('account / balance / recharge / withdraw / transfer'): data key "account":
 * "balances" (user id -> {personal, shopping, sugar, tp, futures, subscription, ticket}, amounts as strings;
 * "template" for a user who has none yet), "ledger" (user id -> list of account records {code, title, date,
 * change, account, type, remark, exchange}), "record_types" (account type -> list of {id, name}),
 * "recharges" and "withdrawals" (orders of every user), "next_id", "account_tips", "sugar_tips", "banner"
 * and "winners" (the sugar page's banners and prize list).
 *
 * Account types as the app numbers them: 1 财富 (account "001", the "personal" balance), 2 余额 ("002",
 * "subscription"), 4 糖罐 ("012", "sugar"). A recharge is paid through Alipay only, so it stays unpaid here; a
 * withdrawal lowers 余额, a transfer moves 财富 into 余额, an exchange turns 余额 into sugar (1 元 = 1 糖).
 */
public final class Account extends Area {

    /** App account type -> [ledger account, balance field]. */
    private static final Map<String, String[]> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("1", new String[]{"001", "personal"});
        TYPES.put("2", new String[]{"002", "subscription"});
        TYPES.put("4", new String[]{"012", "sugar"});
    }

    Account() {
        on("/v3/user/account", this::account);
        on("/v3/user/account-detail", this::accountDetail);
        on("/v3/user/account-record", this::accountRecord);
        on("/v2/user/record-type", this::recordType);
        on("/v2/user/account-record-detail", this::recordDetail);
        on("/v2/rotate/exchange-new", this::exchange);
        on("/v2/rotate/banner", call -> {
            if (call.login() != null) {
                JsonObject result = new JsonObject();
                result.add("sBanner", list(data(), "banner").deepCopy());
                call.ok(result);
            }
        });
        on("/v2/rotate/prize-list", call -> {
            if (call.login() != null) {
                JsonObject result = new JsonObject();
                result.add("data", list(data(), "winners").deepCopy());
                call.ok(result);
            }
        });
        on("/v2/user/alipay-recharge", this::recharge);
        on("/v2/user/again-alipay-recharge", this::rechargeAgain);
        on("/v2/user/recharge-record", call -> orders(call, "recharges", "rechargeType"));
        on("/v2/user/withdraw-record", call -> orders(call, "withdrawals", "withdrawType"));
        on("/v2/user/recharge-record-detail", call -> orderDetail(call, "recharges"));
        on("/v2/user/withdraw-record-detail", call -> orderDetail(call, "withdrawals"));
        on("/v2/user/ismember", this::isMember);
        on("/v2/user/withdraw-info", call -> withdrawInfo(call, "subscription"));
        on("/v2/user/transfer-info", call -> withdrawInfo(call, "personal"));
        on("/v2/user/user-withdraw", this::withdraw);
        on("/v2/user/user-transfer", this::transfer);
    }

    @Override
    String key() {
        return "account";
    }

    /** data = the user's balances (MyCapitalEntity). */
    private void account(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            call.ok(balance(str(user, "id")).deepCopy());
        }
    }

    /** The live balances of a user, made from the template when the user has none yet. */
    static JsonObject balance(String userId) {
        JsonObject account = StubServer.section("account");
        JsonObject balances = child(account, "balances");
        if (!balances.has(userId)) {
            balances.add(userId, child(account, "template").deepCopy());
        }
        return balances.getAsJsonObject(userId);
    }

    // ---- balances and the ledger ----

    /** type (1, 2 or 4): data = MyAccountEntity for that account. */
    private void accountDetail(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String[] type = TYPES.get(call.param("type"));
        if (type == null) {
            call.fail("-1", "账户类型错误");
            return;
        }
        String id = str(user, "id");
        JsonObject balance = balance(id);
        JsonObject result = new JsonObject();
        result.addProperty("account_type", type[0]);
        result.addProperty("account_tips", str(data(), "account_tips"));
        if ("001".equals(type[0])) {
            result.addProperty("account_balance", str(balance, "personal"));
            result.addProperty("account_threshold_amount", str(balance, "personal"));
            result.addProperty("transform_status", isMember(user));
            result.addProperty("transform_msg", "您当前还不是有糖正式会员,无法申请转出");
        } else if ("002".equals(type[0])) {
            result.addProperty("amount", str(balance, "subscription"));
            result.addProperty("uncash_amount", "0.00");
            result.addProperty("transform_status", true);
        } else {
            result.addProperty("sugar_num", str(balance, "sugar"));
            result.addProperty("uncash_amount", str(balance, "subscription"));
            result.addProperty("tips", str(data(), "sugar_tips"));
        }
        call.ok(result);
    }

    /**
     * One month of the user's records: accountType, date (yyyyMM), changeType (-1 all), direction (-1 all, 1
     * income, 0 expense), exchange=sugar (only sugar bought with 余额), limit, offset. data = TreasureEntity.
     */
    private void accountRecord(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String month = String.valueOf(call.param("date"));
        String changeType = call.param("changeType");
        String direction = call.param("direction");
        JsonArray matching = new JsonArray();
        for (JsonElement e : ledger(str(user, "id"))) {
            JsonObject r = e.getAsJsonObject();
            double change = r.get("change").getAsDouble();
            if (!String.valueOf(call.param("accountType")).equals(str(r, "account"))
                    || !str(r, "date").replace(".", "").startsWith(month)
                    || (!empty(changeType) && !"-1".equals(changeType) && !changeType.equals(str(r, "type")))
                    || ("1".equals(direction) && change < 0) || ("0".equals(direction) && change >= 0)
                    || ("sugar".equals(call.param("exchange")) && !r.has("exchange"))) {
                continue;
            }
            matching.add(r);
        }
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 20);
        JsonArray page = new JsonArray();
        for (int i = matching.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
            JsonObject r = matching.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"code", "title", "date", "change"}) {
                row.add(field, r.get(field));
            }
            page.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("list", page);
        call.ok(result);
    }

    /** type (account "001", "002", "012"): data {list: [{id, name}]}. */
    private void recordType(Call call) throws IOException {
        if (call.login() != null) {
            JsonObject result = new JsonObject();
            result.add("list", list(child(data(), "record_types"), String.valueOf(call.param("type"))).deepCopy());
            call.ok(result);
        }
    }

    /** code, time (yyyyMM): data = AccountRecordDetailsEntity. */
    private void recordDetail(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject r = find(ledger(str(user, "id")), "code", call.param("code"));
        if (r == null) {
            call.fail("-1", "记录不存在");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", str(r, "code"));
        result.addProperty("title", str(r, "title"));
        result.addProperty("time", str(r, "date"));
        result.add("amount", r.get("change"));
        result.addProperty("status", "1");
        result.addProperty("remark", str(r, "remark"));
        call.ok(result);
    }

    /** money (元, whole): 余额 falls by money and sugar rises by as much. msg = what the app shows. */
    private void exchange(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        BigDecimal money = amount(call.param("money"));
        if (money == null || money.signum() <= 0 || money.stripTrailingZeros().scale() > 0) {
            call.fail("-1", "请输入充值糖数!");
            return;
        }
        String id = str(user, "id");
        if (!take(id, "subscription", money)) {
            call.fail("-1", "余额不足, 请先充值");
            return;
        }
        give(id, "sugar", money);
        record(id, code("E"), "002", "14", "兑换糖果", money.negate(), "兑换" + money.toPlainString() + "糖", false);
        record(id, code("E"), "012", "21", "余额兑换糖果", money, "花费余额" + money.toPlainString() + "元", true);
        call.ok("充值成功", null);
    }

    // ---- recharge (Alipay: never paid here) ----

    /** money: a new unpaid Alipay order; data {order_info} for the Alipay SDK. */
    private void recharge(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        BigDecimal money = amount(call.param("money"));
        if (money == null || money.signum() <= 0) {
            call.fail("-1", "请输入充值金额");
            return;
        }
        JsonObject order = newOrder(str(user, "id"), code("R"), money);
        // No route here ever moves a recharge past status 0, so the order is never credited to 余额.
        // A server that receives Alipay's payment result would mark the order paid and add the
        // money.
        order.addProperty("status", 0);
        order.addProperty("status_name", "等待支付");
        order.addProperty("payment_type", 1);
        order.addProperty("account_type", "余额");
        order.addProperty("remark", "支付宝充值");
        list(data(), "recharges").add(order);
        call.ok(orderInfo(order));
    }

    /** changeCode: the order info of the user's unpaid recharge with that code. */
    private void rechargeAgain(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject order = find(list(data(), "recharges"), "code", call.param("changeCode"));
        if (order == null || !str(user, "id").equals(str(order, "user")) || !"0".equals(str(order, "status"))) {
            call.fail("-1", "该订单无法支付");
            return;
        }
        call.ok(orderInfo(order));
    }

    private static JsonObject orderInfo(JsonObject order) {
        JsonObject result = new JsonObject();
        // The order string carries only service, out_trade_no, subject and total_fee. Alipay's
        // mobile securitypay service also expects the partner to be named and the string to be
        // signed, so the SDK is handed an order it cannot pay.
        result.addProperty("order_info", "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + str(order, "code")
                + "\"&subject=\"余额充值\"&total_fee=\"" + str(order, "amount") + "\"");
        return result;
    }

    // ---- orders: recharges and withdrawals ----

    /** status (-1 all), startDate, endDate (yyyy-MM-dd) and the type filter: data {record: [{month, list}]}. */
    private void orders(Call call, String kind, String typeParam) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String status = call.param("status");
        String paymentType = call.param("paymentType");
        String start = String.valueOf(call.param("startDate"));
        String end = String.valueOf(call.param("endDate"));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        JsonArray orders = list(data(), kind);
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            String day = str(o, "create_time").substring(0, 10);
            if (!str(user, "id").equals(str(o, "user")) || day.compareTo(start) < 0 || day.compareTo(end) > 0
                    || (!empty(status) && !"-1".equals(status) && !status.equals(group(kind, o)))
                    || (!empty(paymentType) && !"0".equals(paymentType) && !paymentType.equals(str(o, "payment_type")))
                    || (!empty(call.param(typeParam)) && !"0".equals(call.param(typeParam)) && !"2".equals(call.param(typeParam)))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "create_time", "amount", "status", "status_name", "account_type"}) {
                row.add(field, o.get(field));
            }
            months.computeIfAbsent(day.substring(0, 7), m -> new JsonArray()).add(row);
        }
        JsonArray record = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("month", e.getKey());
            month.add("list", e.getValue());
            record.add(month);
        }
        JsonObject result = new JsonObject();
        result.add("record", record);
        call.ok(result);
    }

    /** The status a list filter matches: recharges by their status, withdrawals 1 in progress, 2 done, 3 failed. */
    private static String group(String kind, JsonObject o) {
        String status = str(o, "status");
        if ("recharges".equals(kind)) {
            return status;
        }
        return "9".equals(status) ? "2" : "3".equals(status) || "10".equals(status) || "11".equals(status) ? "3" : "1";
    }

    /** id: data = the order (RechargeDetailsEntity / WithdrawDepositDetailsEntity). */
    private void orderDetail(Call call, String kind) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject o = find(list(data(), kind), "id", call.param("id"));
        if (o == null || !str(user, "id").equals(str(o, "user"))) {
            call.fail("-1", "记录不存在");
            return;
        }
        JsonObject result = o.deepCopy();
        result.remove("user");
        result.addProperty("time", str(o, "create_time"));
        call.ok(result);
    }

    // ---- withdraw and transfer ----

    /** data {ismember, status}: members may transfer 财富; status 3 = not a formal member yet. */
    private void isMember(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("ismember", isMember(user));
            result.addProperty("status", isMember(user) ? 0 : 3);
            call.ok(result);
        }
    }

    private static boolean isMember(JsonObject user) {
        return "1".equals(str(user, "workstate"));
    }

    /** data = WithdrawInfoEntity: the amount that may leave the given balance and the bindings. */
    private void withdrawInfo(Call call, String field) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("username", str(user, "username"));
        result.addProperty("cash_withdraw", str(balance(str(user, "id")), field));
        result.addProperty("mobile_bind", flag(user, "mob_bind"));
        result.addProperty("pay_bind", flag(user, "pay_bind"));
        result.addProperty("real_auth", flag(user, "real_auth"));
        result.addProperty("pay_name", str(user, "pay_name"));
        result.addProperty("pay_account", str(user, "pay_account"));
        call.ok(result);
    }

    /** smsCode, money: 余额 to the bound Alipay account; the withdrawal waits for review (status 1). */
    private void withdraw(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        BigDecimal money = amount(call.param("money"));
        if (!flag(user, "mob_bind") || !flag(user, "pay_bind") || !flag(user, "real_auth")) {
            call.fail("-1", "您当前未完成实名认证、手机号、支付宝账号绑定，无法提现！");
        } else if (money == null || money.signum() <= 0) {
            call.fail("-1", "请输入提现金额");
        } else if (!Passport.checkSms(Binding.mobile(user), "user", call.param("smsCode"))) {
            call.fail("-1", "短信验证码错误");
        } else if (!take(id, "subscription", money)) {
            call.fail("-1", "提现金额大于本次可提现金额！");
        } else {
            child(StubServer.section("passport"), "sms").remove(Binding.mobile(user));
            String code = code("W");
            JsonObject order = newOrder(id, code, money);
            // No route here reviews a withdrawal, so it stays at status 1 (grouped as in progress
            // by group()) while the money has already left 余额. Statuses 9, 3, 10 and 11, which
            // group() sorts into done and failed, appear only when the stored data already holds
            // them.
            order.addProperty("status", 1);
            order.addProperty("status_name", "待审核");
            order.addProperty("withdraw_type", "2");
            order.addProperty("account_type", "余额");
            order.addProperty("pay_name", str(user, "pay_name"));
            order.addProperty("pay_account", str(user, "pay_account"));
            order.addProperty("remark", "提现至支付宝 " + str(user, "pay_account"));
            list(data(), "withdrawals").add(order);
            record(id, code, "002", "12", "提现", money.negate(), "提现至支付宝 " + str(user, "pay_account"), false);
            call.ok(done("提现申请已提交, 请等待审核"));
        }
    }

    /** smsCode, money: 财富 into 余额, for members, in whole hundreds of at least 200. */
    private void transfer(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        BigDecimal money = amount(call.param("money"));
        if (!isMember(user)) {
            call.fail("-1", "您当前还不是有糖正式会员,无法申请转出");
        } else if (money == null || money.compareTo(new BigDecimal(200)) < 0
                || money.remainder(new BigDecimal(100)).signum() != 0) {
            call.fail("-1", "转出金额必须为100的整数倍，最低200元！");
        } else if (!Passport.checkSms(Binding.mobile(user), "user", call.param("smsCode"))) {
            call.fail("-1", "短信验证码错误");
        } else if (!take(id, "personal", money)) {
            call.fail("-1", "转出金额大于本次可转出金额！");
        } else {
            child(StubServer.section("passport"), "sms").remove(Binding.mobile(user));
            give(id, "subscription", money);
            record(id, code("T"), "001", "1", "财富转出", money.negate(), "转出至余额", false);
            record(id, code("T"), "002", "13", "财富转入", money, "由财富转入", false);
            call.ok(done("转出成功"));
        }
    }

    // ---- helpers ----

    /** The data of a success that the app reads as {success, msg} inside data. */
    static JsonObject done(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("msg", msg);
        return result;
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonArray ledger(String userId) {
        return list(child(StubServer.section("account"), "ledger"), userId);
    }

    static void record(String userId, String code, String account, String type, String title,
                               BigDecimal change, String remark, boolean exchange) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("title", title);
        r.addProperty("date", new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()));
        r.addProperty("change", change);
        r.addProperty("account", account);
        r.addProperty("type", type);
        r.addProperty("remark", remark);
        if (exchange) {
            r.addProperty("exchange", true);
        }
        ledger(userId).add(r);
    }

    private JsonObject newOrder(String userId, String code, BigDecimal money) {
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId());
        order.addProperty("user", userId);
        order.addProperty("code", code);
        order.addProperty("amount", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return order;
    }

    private int nextId() {
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        return id;
    }

    private String code(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId();
    }

    /** Lowers a balance by amount when it holds that much; false (and nothing changed) when it does not. */
    static boolean take(String userId, String field, BigDecimal amount) {
        JsonObject balance = balance(userId);
        BigDecimal left = new BigDecimal(str(balance, field)).subtract(amount);
        if (left.signum() < 0) {
            return false;
        }
        put(balance, field, left);
        return true;
    }

    static void give(String userId, String field, BigDecimal amount) {
        JsonObject balance = balance(userId);
        put(balance, field, new BigDecimal(str(balance, field)).add(amount));
    }

    private static void put(JsonObject balance, String field, BigDecimal value) {
        balance.addProperty(field, "sugar".equals(field) ? value.setScale(0, RoundingMode.DOWN).toPlainString()
                : value.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    static BigDecimal amount(String s) {
        try {
            return empty(s) ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
    /** Takes amount from the user's personal balance; false, and nothing taken, when the balance is short. */
    static boolean lower(String userId, BigDecimal amount) {
        JsonObject balance = balance(userId);
        BigDecimal left = new BigDecimal(str(balance, "personal")).subtract(amount);
        if (left.signum() < 0) {
            return false;
        }
        balance.addProperty("personal", left.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }
}
