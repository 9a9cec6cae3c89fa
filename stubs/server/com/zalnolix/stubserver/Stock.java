package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sugar cards ('stock'): held cards and their earnings, the daily subscription term, and card leases. Data key
 * "stock": "units" (the cards: id, name, code, publish_price, publish_amount, price, rent_price, circulation,
 * avg_bonus, heat, excellent, zombie), "holds" (user id -> [{unit_id, amount, available_amount, lock_stock,
 * cost, role}]), "earnings" (user id -> {totalEarnings, monthEarnings, earnings, today_income, day}),
 * "tendency" ({mmddList, earnList}, the earnings of one card per day), "term" ({num, date, amount_list, tips};
 * a term runs for one day and is drawn when the next day's first call comes), "subscriptions" (of every user:
 * {id, user, unit_id, term_num, amount, price, create_date, status 1 waiting / 3 drawn, ballot_amount}),
 * "perference" (user id -> {applied, passed, zhifu, zhifu_name, unit_id}: the intention a renter needs),
 * "rent_num", "rent_date" (the choices of a lease), "rents" (of every user: {trade_id, user, zhifu, unit_id,
 * amount, rent_date, rent_price (a card a month), price (the whole rent), state}), "christmas" (the activity
 * status), "next_id".
 *
 * Money is the user's 余额 (Account "subscription"): a subscription is paid when made and the part not drawn
 * is paid back; a lease is paid when asked, paid back when refused or cancelled, and goes to the 知府 when
 * agreed (who then has as many of his cards locked).
 */
public final class Stock extends Area {

    private static final String[] STATES = {"待处理", "已取消", "已同意", "已拒绝", "到期返还"};

    Stock() {
        on("/v3/activity/christmas/status", call -> {
            if (call.login() != null) {
                JsonObject result = new JsonObject();
                result.addProperty("status", data().has("christmas") && data().get("christmas").getAsBoolean());
                call.ok(result);
            }
        });
        on("/myAccount/statistics", this::statistics);
        on("/myAccount/extract-earnings", this::extract);
        on("/myAccount/earn-tendency", call -> call.ok(child(data(), "tendency").deepCopy()));
        on("/myAccount/holdList", this::holdList);
        on("/subscription/list", this::subscribeList);
        on("/subscription/submit", call -> subscribe(call, call.param("unitId")));
        on("/subscription/submit-new", call -> subscribe(call, call.param("unitId")));
        on("/subscription/submit-christmas", call -> subscribe(call, call.param("unitId")));
        on("/subscription/listpage-current", call -> subscriptions(call, true));
        on("/subscription/my-listpage", call -> subscriptions(call, false));
        on("/stock-rent/check-rent", this::checkRent);
        on("/stock-rent/by-rent", this::rent);
        on("/stock-rent/by-list-page", this::myRents);
        on("/stock-rent/list-page-zf", this::zhifuRents);
        on("/stock-rent/wait-handle-num", this::waitNum);
        on("/stock-rent/rent-agree", call -> decide(call, true));
        on("/stock-rent/rent-refuse", call -> decide(call, false));
        on("/stock-rent/rent-cancel", this::cancel);
    }

    @Override
    String key() {
        return "stock";
    }

    // ---- cards and earnings ----

    /** data = StockEarnings of the user; stock_amount counts the cards held. */
    private void statistics(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        JsonObject result = earnings(id).deepCopy();
        int amount = 0;
        for (JsonElement e : holds(id)) {
            amount += e.getAsJsonObject().get("amount").getAsInt();
        }
        result.addProperty("stock_amount", String.valueOf(amount));
        call.ok(result);
    }

    /** The earnings not taken yet go into 余额; msg = what the app shows. */
    private void extract(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        JsonObject earnings = earnings(id);
        BigDecimal money = new BigDecimal(str(earnings, "earnings"));
        if (money.signum() <= 0) {
            call.fail("-1", "暂无可提取的收益");
            return;
        }
        earnings.addProperty("earnings", "0.00");
        Account.give(id, "subscription", money);
        Account.record(id, code("X"), "002", "15", "糖卡收益", money, "糖卡收益提取", false);
        call.ok("收益已提取到余额", null);
    }

    /** pageno, pagesize, name (part of the card's name or code), role (3 all): the body is StockList. */
    private void holdList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String name = call.param("name");
        String role = call.param("role");
        JsonArray rows = new JsonArray();
        for (JsonElement e : holds(str(user, "id"))) {
            JsonObject hold = e.getAsJsonObject();
            JsonObject unit = unit(str(hold, "unit_id"));
            if (unit == null || (!empty(name) && !str(unit, "name").contains(name) && !str(unit, "code").contains(name))
                    || (!empty(role) && !"3".equals(role) && !role.equals(str(hold, "role")))) {
                continue;
            }
            BigDecimal amount = new BigDecimal(str(hold, "amount"));
            BigDecimal price = new BigDecimal(str(unit, "price"));
            BigDecimal cost = new BigDecimal(str(hold, "cost"));
            BigDecimal profit = price.subtract(cost).multiply(amount);
            JsonObject row = new JsonObject();
            row.addProperty("id", str(hold, "unit_id"));
            row.addProperty("name", str(unit, "name"));
            row.addProperty("code", str(unit, "code"));
            row.addProperty("amount", str(hold, "amount"));
            row.addProperty("available_amount", str(hold, "available_amount"));
            row.addProperty("lock_stock", str(hold, "lock_stock"));
            row.addProperty("delegate_amount", "0");
            row.addProperty("cost", money(cost));
            row.addProperty("price", money(price));
            row.addProperty("market_value", money(price.multiply(amount)));
            row.addProperty("profit_and_loss", money(profit));
            row.addProperty("profit_and_loss_ratio", cost.signum() == 0 ? "0.00%"
                    : money(price.subtract(cost).multiply(new BigDecimal(100)).divide(cost, 2, RoundingMode.HALF_UP)) + "%");
            row.addProperty("stock_avg_bonus", str(unit, "avg_bonus"));
            row.addProperty("zombie", str(unit, "zombie"));
            rows.add(row);
        }
        JsonArray page = page(rows, call.param("pageno"), call.param("pagesize"));
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("code", "0");
        body.addProperty("msg", "");
        body.addProperty("total", rows.size());
        body.add("rows", page);
        call.json(body);
    }

    // ---- subscription ----

    /** data = StockSubscribeResultProtocol: the cards of today's term, open until midnight. */
    private void subscribeList(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject term = term();
        JsonArray rows = new JsonArray();
        for (JsonElement e : list(data(), "units")) {
            JsonObject unit = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("unit_id", str(unit, "id"));
            row.addProperty("unit_name", str(unit, "name"));
            row.addProperty("stock_code", str(unit, "code"));
            row.addProperty("stock_publish_price", str(unit, "publish_price"));
            row.add("stock_amount", unit.get("publish_amount"));
            row.add("stock_avg_bonus", unit.get("avg_bonus"));
            row.addProperty("heat", str(unit, "heat"));
            row.addProperty("excellent", str(unit, "excellent"));
            row.addProperty("zombie", str(unit, "zombie"));
            rows.add(row);
        }
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        JsonObject result = new JsonObject();
        result.addProperty("update_time", new SimpleDateFormat("HH:mm").format(new Date()));
        result.addProperty("term_status", 1);
        result.add("term_num", term.get("num"));
        result.add("rows", rows);
        result.add("amount_list", list(term, "amount_list").deepCopy());
        result.addProperty("count_down", midnight.getTimeInMillis() - System.currentTimeMillis());
        result.addProperty("tips", str(term, "tips"));
        result.addProperty("maintenance", false);
        call.ok(result);
    }

    /**
     * unitId (empty: the first card of the list, whose price the app shows), amount: a subscription of today's
     * term, paid from 余额 at the card's publish price. msg = what the app shows.
     */
    private void subscribe(Call call, String unitId) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject term = term();
        int amount = number(call.param("amount"));
        JsonObject unit = empty(unitId) ? list(data(), "units").get(0).getAsJsonObject() : unit(unitId);
        if (unit == null) {
            call.fail("-1", "糖卡不存在");
            return;
        }
        if (amount <= 0 || !has(list(term, "amount_list"), String.valueOf(amount))) {
            call.fail("-1", "请选择认购数量");
            return;
        }
        String id = str(user, "id");
        BigDecimal price = new BigDecimal(str(unit, "publish_price"));
        BigDecimal cost = price.multiply(new BigDecimal(amount));
        if (!Account.take(id, "subscription", cost)) {
            call.fail("-1", "余额不足，请先充值");
            return;
        }
        String code = code("S");
        JsonObject s = new JsonObject();
        s.addProperty("id", code);
        s.addProperty("user", id);
        s.addProperty("unit_id", str(unit, "id"));
        s.add("term_num", term.get("num"));
        s.addProperty("amount", amount);
        s.addProperty("price", money(cost));
        s.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        s.addProperty("status", 1);
        s.addProperty("ballot_amount", "0");
        list(data(), "subscriptions").add(s);
        Account.record(id, code, "002", "16", "认购糖卡", cost.negate(), "认购" + str(unit, "name") + amount + "张", false);
        call.ok("认购成功", null);
    }

    /** pageno, pagesize: the user's subscriptions, of today's term only (current) or all (history), newest first. */
    private void subscriptions(Call call, boolean current) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String termNum = str(term(), "num");
        JsonArray rows = new JsonArray();
        JsonArray all = list(data(), "subscriptions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (!str(user, "id").equals(str(s, "user")) || (current && !termNum.equals(str(s, "term_num")))) {
                continue;
            }
            JsonObject unit = unit(str(s, "unit_id"));
            JsonObject row = new JsonObject();
            row.addProperty("rowspan", 1);
            row.addProperty("unit_id", str(s, "unit_id"));
            row.addProperty("unit_name", unit == null ? "" : str(unit, "name"));
            row.add("term_num", s.get("term_num"));
            row.add("term_id", s.get("term_num"));
            row.add("subscription_amount", s.get("amount"));
            row.addProperty("subscription_price", str(s, "price"));
            row.addProperty("create_date", str(s, "create_date"));
            row.add("status", s.get("status"));
            row.addProperty("ballot_amount", str(s, "ballot_amount"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        result.addProperty("pageno", number(call.param("pageno")));
        result.addProperty("pagesize", number(call.param("pagesize")));
        result.add("rows", page(rows, call.param("pageno"), call.param("pagesize")));
        call.ok(result);
    }

    /**
     * Today's term. When the stored term is of an earlier day it is drawn first: each card gives out at most its
     * publish amount, shared in proportion to what was asked; the cards drawn are added to the holds and the
     * rest is paid back.
     */
    private JsonObject term() {
        JsonObject term = child(data(), "term");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (empty(str(term, "date"))) {
            term.addProperty("date", today);
        }
        if (str(term, "date").compareTo(today) >= 0) {
            return term;
        }
        String num = str(term, "num");
        for (JsonElement u : list(data(), "units")) {
            JsonObject unit = u.getAsJsonObject();
            int asked = asked(num, str(unit, "id"));
            for (JsonElement e : list(data(), "subscriptions")) {
                JsonObject s = e.getAsJsonObject();
                if (!num.equals(str(s, "term_num")) || !str(unit, "id").equals(str(s, "unit_id"))) {
                    continue;
                }
                int amount = s.get("amount").getAsInt();
                int drawn = asked <= unit.get("publish_amount").getAsInt() ? amount
                        : amount * unit.get("publish_amount").getAsInt() / asked;
                BigDecimal price = new BigDecimal(str(unit, "publish_price"));
                String userId = str(s, "user");
                s.addProperty("status", 3);
                s.addProperty("ballot_amount", String.valueOf(drawn));
                if (drawn < amount) {
                    Account.give(userId, "subscription", price.multiply(new BigDecimal(amount - drawn)));
                }
                if (drawn > 0) {
                    addHold(userId, unit, drawn, price);
                }
            }
        }
        term.addProperty("num", Integer.parseInt(num) + 1);
        term.addProperty("date", today);
        return term;
    }

    private int asked(String termNum, String unitId) {
        int asked = 0;
        for (JsonElement e : list(data(), "subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (termNum.equals(str(s, "term_num")) && unitId.equals(str(s, "unit_id"))) {
                asked += s.get("amount").getAsInt();
            }
        }
        return asked;
    }

    private void addHold(String userId, JsonObject unit, int amount, BigDecimal price) {
        JsonArray holds = holds(userId);
        JsonObject hold = find(holds, "unit_id", str(unit, "id"));
        if (hold == null) {
            hold = new JsonObject();
            hold.addProperty("unit_id", str(unit, "id"));
            hold.addProperty("amount", 0);
            hold.addProperty("available_amount", 0);
            hold.addProperty("lock_stock", 0);
            hold.addProperty("cost", money(price));
            hold.addProperty("role", "1");
            holds.add(hold);
        }
        int old = hold.get("amount").getAsInt();
        BigDecimal cost = new BigDecimal(str(hold, "cost")).multiply(new BigDecimal(old))
                .add(price.multiply(new BigDecimal(amount))).divide(new BigDecimal(old + amount), 2, RoundingMode.HALF_UP);
        hold.addProperty("amount", old + amount);
        hold.addProperty("available_amount", hold.get("available_amount").getAsInt() + amount);
        hold.addProperty("cost", money(cost));
    }

    // ---- leases ----

    /** data = StockLeaseStatucProtocol: whether the user may lease cards of his intended 府, and on what terms. */
    private void checkRent(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        JsonObject perference = child(child(data(), "perference"), id);
        JsonObject result = new JsonObject();
        result.add("rent_num", list(data(), "rent_num").deepCopy());
        result.add("rent_date", list(data(), "rent_date").deepCopy());
        JsonObject unit = unit(str(perference, "unit_id"));
        if (unit != null) {
            JsonObject u = new JsonObject();
            u.addProperty("id", str(unit, "id"));
            u.addProperty("name", str(unit, "name"));
            u.addProperty("code", str(unit, "code"));
            u.addProperty("stock_circulation_amount", str(unit, "circulation"));
            u.addProperty("rent_price", str(unit, "rent_price"));
            result.add("unit", u);
        }
        result.addProperty("hasApplyPerference", Account.flag(perference, "applied"));
        result.addProperty("hasPassPerference", Account.flag(perference, "passed"));
        result.addProperty("firstRent", firstRent(id));
        result.addProperty("isBfz", has(list(user, "roles"), "BFZ"));
        result.addProperty("remainRentTimes", firstRent(id) ? "1" : "0");
        call.ok(result);
    }

    /** A user leases once: no lease of his is waiting, agreed or returned. */
    private boolean firstRent(String userId) {
        for (JsonElement e : list(data(), "rents")) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(str(r, "user")) && ("0 2 4".contains(str(r, "state")))) {
                return false;
            }
        }
        return true;
    }

    /** unitId, num, rentDate (months): asks the 知府 of the intended 府 for cards, paying rent_price × num × months. */
    private void rent(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        JsonObject perference = child(child(data(), "perference"), id);
        JsonObject unit = unit(call.param("unitId"));
        int num = number(call.param("num"));
        int months = number(call.param("rentDate"));
        if (!Account.flag(perference, "passed") || unit == null || !str(unit, "id").equals(str(perference, "unit_id"))) {
            call.fail("1", "请先设置职业意向府，并需要通过知府的同意。");
        } else if (!firstRent(id)) {
            call.fail("1", "你已经租借过糖卡，不能再次租借!");
        } else if (!has(list(data(), "rent_num"), String.valueOf(num)) || !has(list(data(), "rent_date"), String.valueOf(months))) {
            call.fail("1", "请选择租卡数和租卡期限");
        } else {
            BigDecimal price = new BigDecimal(str(unit, "rent_price")).multiply(new BigDecimal(num * months));
            if (!Account.take(id, "subscription", price)) {
                call.fail("-1", "余额不足");
                return;
            }
            String code = code("L");
            JsonObject r = new JsonObject();
            r.addProperty("trade_id", code);
            r.addProperty("user", id);
            r.addProperty("zhifu", str(perference, "zhifu"));
            r.addProperty("zhifu_name", str(perference, "zhifu_name"));
            r.addProperty("unit_id", str(unit, "id"));
            r.addProperty("amount", num);
            r.addProperty("rent_date", String.valueOf(months));
            r.addProperty("price", money(price));
            r.addProperty("rent_price", str(unit, "rent_price"));
            r.addProperty("state", "0");
            list(data(), "rents").add(r);
            Account.record(id, code, "002", "17", "租借糖卡", price.negate(), "租借" + str(unit, "name") + num + "张", false);
            JsonObject result = new JsonObject();
            result.addProperty("trade_id", code);
            call.ok(result);
        }
    }

    /** page, limit: the user's own leases (Record). */
    private void myRents(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            call.ok(rents(call, "user", str(user, "id"), null));
        }
    }

    /** page, limit, tradeState (0 all, 2 waiting, 1 agreed, 3 refused): the leases asked of this 知府. */
    private void zhifuRents(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            String tradeState = call.param("tradeState");
            String state = "2".equals(tradeState) ? "0" : "1".equals(tradeState) ? "2" : "3".equals(tradeState) ? "3" : null;
            call.ok(rents(call, "zhifu", str(user, "id"), state));
        }
    }

    private JsonObject rents(Call call, String field, String userId, String state) {
        JsonArray rows = new JsonArray();
        JsonArray all = list(data(), "rents");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (!userId.equals(str(r, field)) || (state != null && !state.equals(str(r, "state")))) {
                continue;
            }
            JsonObject unit = unit(str(r, "unit_id"));
            JsonObject renter = Users.byId(str(r, "user"));
            JsonObject row = new JsonObject();
            row.addProperty("trade_id", str(r, "trade_id"));
            row.addProperty("stock_name", unit == null ? "" : str(unit, "name"));
            row.addProperty("stock_code", unit == null ? "" : str(unit, "code"));
            row.addProperty("unit_id", str(r, "unit_id"));
            row.add("amount", r.get("amount"));
            row.add("price", r.get("rent_price"));
            row.addProperty("rent_date", str(r, "rent_date"));
            row.addProperty("state", str(r, "state"));
            row.addProperty("state_desc", STATES[Integer.parseInt(str(r, "state"))]);
            if ("user".equals(field)) {
                row.addProperty("buyer", str(r, "zhifu_name"));
            } else {
                row.addProperty("buyer", renter == null ? "" : str(renter, "username"));
                row.addProperty("buyerName", renter == null ? "" : str(renter, "name"));
                row.addProperty("workstate", renter == null ? "" : str(renter, "workstate_name"));
            }
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", rows.size());
        result.add("rows", page(rows, call.param("page"), call.param("limit")));
        return result;
    }

    /** data {num}: the leases waiting for this 知府. */
    private void waitNum(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        int num = 0;
        for (JsonElement e : list(data(), "rents")) {
            JsonObject r = e.getAsJsonObject();
            num += str(user, "id").equals(str(r, "zhifu")) && "0".equals(str(r, "state")) ? 1 : 0;
        }
        JsonObject result = new JsonObject();
        result.addProperty("num", num);
        call.ok(result);
    }

    /** id: the 知府 agrees (his cards of the 府 are locked, the rent is his) or refuses (the rent is paid back). */
    private void decide(Call call, boolean agree) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String id = str(user, "id");
        JsonObject r = find(list(data(), "rents"), "trade_id", call.param("id"));
        if (r == null || !id.equals(str(r, "zhifu")) || !"0".equals(str(r, "state"))) {
            call.fail("-1", "该租借请求已处理");
            return;
        }
        BigDecimal price = new BigDecimal(str(r, "price"));
        if (agree) {
            JsonObject hold = find(holds(id), "unit_id", str(r, "unit_id"));
            int amount = r.get("amount").getAsInt();
            if (hold == null || hold.get("available_amount").getAsInt() < amount) {
                call.fail("-1", "可用糖卡不足");
                return;
            }
            hold.addProperty("available_amount", hold.get("available_amount").getAsInt() - amount);
            hold.addProperty("lock_stock", hold.get("lock_stock").getAsInt() + amount);
            Account.give(id, "subscription", price);
            Account.record(id, code("L"), "002", "17", "出租糖卡", price, "出租糖卡" + amount + "张", false);
            r.addProperty("state", "2");
        } else {
            Account.give(str(r, "user"), "subscription", price);
            Account.record(str(r, "user"), code("L"), "002", "17", "租借退款", price, "知府拒绝租借", false);
            r.addProperty("state", "3");
        }
        call.ok(agree ? "已同意" : "已拒绝", null);
    }

    /** id: the renter takes back a lease still waiting; the rent is paid back. */
    private void cancel(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject r = find(list(data(), "rents"), "trade_id", call.param("id"));
        if (r == null || !str(user, "id").equals(str(r, "user")) || !"0".equals(str(r, "state"))) {
            call.fail("-1", "该租借已无法取消");
            return;
        }
        r.addProperty("state", "1");
        Account.give(str(r, "user"), "subscription", new BigDecimal(str(r, "price")));
        Account.record(str(r, "user"), code("L"), "002", "17", "租借退款", new BigDecimal(str(r, "price")), "取消租借", false);
        call.ok("已取消租借", null);
    }

    // ---- helpers ----

    private JsonObject unit(String id) {
        return find(list(data(), "units"), "id", id);
    }

    private JsonArray holds(String userId) {
        return list(child(data(), "holds"), userId);
    }

    private JsonObject earnings(String userId) {
        JsonObject all = child(data(), "earnings");
        if (!all.has(userId)) {
            JsonObject none = new JsonObject();
            none.addProperty("totalEarnings", "0.00");
            none.addProperty("monthEarnings", "0.00");
            none.addProperty("earnings", "0.00");
            none.addProperty("today_income", "0.00");
            none.addProperty("day", "--");
            all.add(userId, none);
        }
        return all.getAsJsonObject(userId);
    }

    /** One page (pageno from 1) of rows. */
    private static JsonArray page(JsonArray rows, String pageno, String pagesize) {
        int page = Math.max(1, number(pageno));
        int size = number(pagesize) > 0 ? number(pagesize) : 20;
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && result.size() < size; i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private String code(String prefix) {
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
