package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * White wolf house ('/white-wolf/'): rounds of bidding for a unit, paid from the 余额 balance. Data key
 * "whitewolf": "units" (one round each: term and unit fields as the app's list reads them; term_status 0 not
 * begun, 1 open, 2 being drawn, 3 drawn (winner fields user_nickname, user_photo, user_username, price,
 * total_amount, draw_time), 4 void), "ftfs" (every 翻天符 bid {id, user, term_id, price, ept_type 1 gold /
 * 2 silver / 3 天女散花, buy_time}), "eqts" (the set a user wears in a round {user, term_id, type 1 gold,
 * 2 silver}), "tnsh" (天女散花 bought {user, term_id, used}), prices ("gold_eqt_price", "silver_eqt_price",
 * "tnsh_price"), limits ("limit_count" bids bought per round, "tnsh_limit", "tnsh_count" bids one 天女散花
 * scatters, at most 100.00 each), the tips the pay pages show and "term_times" (the record filter: days back).
 *
 * A bid is valid while no other bid of the round has the same price.
 */
public final class WhiteWolf extends Area {

    private static final Random RANDOM = new Random();

    WhiteWolf() {
        on("/white-wolf/unit-list", this::unitList);
        on("/white-wolf/detail", this::detail);
        on("/white-wolf/join-status", this::joinStatus);
        on("/white-wolf/ftf-buy-info", this::buyInfo);
        on("/white-wolf/cal-ftf-money", this::calFtfMoney);
        on("/white-wolf/pay", this::pay);
        on("/white-wolf/tnsh-avaliable-buy-count", this::tnshCount);
        on("/white-wolf/pay-tnsh", this::payTnsh);
        on("/white-wolf/use-tnsh", this::useTnsh);
        on("/white-wolf/tnsh-ftf-list", this::tnshFtfList);
        on("/white-wolf/ftf-buy-list", this::ftfBuyList);
        on("/white-wolf/term-time-list", call -> {
            JsonObject result = new JsonObject();
            result.add("list", list(data(), "term_times").deepCopy());
            call.ok(result);
        });
        on("/white-wolf/draw-list", this::drawList);
    }

    @Override
    String key() {
        return "whitewolf";
    }

    // ---- rounds ----

    /** termNum (empty: all), pageSize, pageNo: the whole body is WolfListEntryTwo (envelope + current_time). */
    private void unitList(Call call) throws IOException {
        String termNum = call.param("termNum");
        JsonArray matching = new JsonArray();
        for (JsonElement e : list(data(), "units")) {
            if (empty(termNum) || termNum.equals(str(e.getAsJsonObject(), "term_num"))) {
                matching.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", matching.size());
        result.add("list", page(call, matching));
        JsonObject body = new JsonObject();
        body.addProperty("current_time", System.currentTimeMillis());
        body.addProperty("code", "0");
        body.addProperty("success", true);
        body.addProperty("msg", "");
        body.add("data", result);
        call.json(body);
    }

    /** termId: data = WhiteWoifHouseDetailsEntry. */
    private void detail(Call call) throws IOException {
        JsonObject unit = unit(call.param("termId"));
        if (unit == null) {
            call.fail("-1", "该期白狼府不存在");
            return;
        }
        JsonObject unitInfo = new JsonObject();
        for (String field : new String[]{"unit_name", "unit_id", "term_id", "stock_code", "term_code", "ipo_time"}) {
            unitInfo.add(field, unit.get(field));
        }
        JsonObject termInfo = new JsonObject();
        termInfo.addProperty("id", str(unit, "term_id"));
        termInfo.addProperty("num", str(unit, "term_num"));
        termInfo.add("begin_time", unit.get("term_begin_time"));
        termInfo.add("end_time", unit.get("term_end_time"));
        termInfo.add("status", unit.get("term_status"));
        JsonObject result = new JsonObject();
        result.add("unit_info", unitInfo);
        result.add("term_info", termInfo);
        result.addProperty("current_time", System.currentTimeMillis());
        call.ok(result);
    }

    /** termNum, pageSize, pageNo: data = PastRecordEntry, the drawn rounds with their winners. */
    private void drawList(Call call) throws IOException {
        String termNum = call.param("termNum");
        JsonArray drawn = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : list(data(), "units")) {
            JsonObject unit = e.getAsJsonObject();
            if (unit.get("term_status").getAsInt() != 3 || empty(str(unit, "user_nickname"))
                    || (!empty(termNum) && !termNum.equals(str(unit, "term_num")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", unit.get("term_id"));
            for (String field : new String[]{"term_id", "user_nickname", "user_photo", "user_username", "stock_code",
                    "unit_id", "unit_name", "term_code", "term_num", "ipo_time", "total_amount", "video_link"}) {
                row.add(field, unit.get(field));
            }
            row.addProperty("price", money(new BigDecimal(str(unit, "price"))));
            long drawTime = unit.get("draw_time").getAsLong();
            row.addProperty("create_date", drawTime);
            row.addProperty("update_date", drawTime);
            row.addProperty("create_date_text", format.format(new Date(drawTime)));
            row.addProperty("ipo_time_text", format.format(new Date(unit.get("ipo_time").getAsLong())));
            drawn.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", drawn.size());
        result.add("list", page(call, drawn));
        call.ok(result);
    }

    // ---- the user in a round ----

    /** termId: data = ParticipationStatusEntry (sets, bids, 天女散花 of the user in that round). */
    private void joinStatus(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String termId = call.param("termId");
        List<JsonObject> bids = bids(userId, termId, null);
        JsonObject validInfo = new JsonObject();
        int valid = 0;
        for (JsonObject bid : bids) {
            if (valid(bid)) {
                if (valid == 0) {
                    JsonObject ftf = new JsonObject();
                    ftf.addProperty("id", str(bid, "id"));
                    ftf.addProperty("price", str(bid, "price"));
                    validInfo.add("ftfInfo", ftf);
                }
                valid++;
            }
        }
        validInfo.addProperty("validCount", valid);
        int unused = 0;
        for (JsonObject t : tnsh(userId, termId)) {
            if (!t.get("used").getAsBoolean()) {
                unused++;
            }
        }
        JsonObject tnshInfo = new JsonObject();
        tnshInfo.addProperty("avaliableUseCount", unused);
        tnshInfo.addProperty("hasValidTianNvSanHua", unused > 0);
        JsonObject result = new JsonObject();
        result.addProperty("has_gold_eqt", "1".equals(eqt(userId, termId)));
        result.addProperty("join_term", !bids.isEmpty());
        result.add("valid_ftf_info", validInfo);
        result.add("tnsh_info", tnshInfo);
        call.ok(result);
    }

    /** termId: data = FtfBuyInfoEntry (set prices, tips, bids bought of the limit). */
    private void buyInfo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject countInfo = new JsonObject();
        countInfo.addProperty("buyCount", bought(str(user, "id"), call.param("termId")));
        countInfo.addProperty("limitCount", data().get("limit_count").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("tnsh_pay_tips", str(data(), "tnsh_pay_tips"));
        result.addProperty("eqt_pay_tips", str(data(), "eqt_pay_tips"));
        result.add("ftf_count_info", countInfo);
        result.addProperty("silver_eqt_price", str(data(), "silver_eqt_price"));
        result.addProperty("gold_eqt_price", str(data(), "gold_eqt_price"));
        result.add("tnsh_use_tips", list(data(), "tnsh_use_tips").deepCopy());
        call.ok(result);
    }

    /** termId, startPrice, endPrice, step: data = CalFtfMoneyEntry, the prices a range buy would take. */
    private void calFtfMoney(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String termId = call.param("termId");
        List<BigDecimal> prices = range(call, userId, termId);
        if (prices == null) {
            call.fail("-1", "请输入正确的包段价格");
            return;
        }
        JsonArray listed = new JsonArray();
        for (BigDecimal p : prices) {
            listed.add(p.doubleValue());
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", String.valueOf(prices.size()));
        result.addProperty("total", money(sum(prices)));
        result.addProperty("availableCount", String.valueOf(available(userId, termId)));
        result.add("list", listed);
        call.ok(result);
    }

    /**
     * termId, price, eqtType (1 gold, 2 silver, empty: the set already worn), buyType (1 one bid of price,
     * 2 the range startPrice..endPrice by step): the set and the bids are paid from 余额. msg shown.
     */
    private void pay(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String termId = call.param("termId");
        JsonObject unit = unit(termId);
        String eqtType = call.param("eqtType");
        String wearing = "1".equals(eqtType) || "2".equals(eqtType) ? eqtType : eqt(userId, termId);
        BigDecimal total = BigDecimal.ZERO;
        if ("1".equals(eqtType)) {
            total = new BigDecimal(str(data(), "gold_eqt_price"));
        } else if ("2".equals(eqtType)) {
            total = new BigDecimal(str(data(), "silver_eqt_price"));
        }
        List<BigDecimal> prices;
        if ("2".equals(call.param("buyType"))) {
            prices = range(call, userId, termId);
        } else {
            BigDecimal price = amount(call.param("price"));
            prices = price == null || price.signum() <= 0 ? null : Collections.singletonList(price.setScale(2, RoundingMode.HALF_UP));
        }
        if (unit == null || unit.get("term_status").getAsInt() != 1) {
            call.fail("-1", "本期白狼府不在参与时间内");
        } else if (wearing == null) {
            call.fail("-1", "请先装备金套或银套");
        } else if ("2".equals(call.param("buyType")) && !"1".equals(wearing)) {
            call.fail("-1", "只有装备金套才能选择包段购买!");
        } else if (available(userId, termId) == 0) {
            call.fail("-1", "本期翻天符购买次数已达上限");
        } else if (prices == null || prices.isEmpty()) {
            call.fail("-1", "请输入正确的翻天符价格");
        } else if (held(userId, termId, prices.get(0))) {
            call.fail("-1", "您已出过该价格的翻天符");
        } else if (!Account.take(userId, "subscription", total.add(sum(prices)))) {
            call.fail("-1", "余额不足, 请先充值");
        } else {
            total = total.add(sum(prices));
            if (!wearing.equals(eqt(userId, termId))) {
                JsonObject eqt = mine(list(data(), "eqts"), userId, termId);
                if (eqt == null) {
                    eqt = new JsonObject();
                    eqt.addProperty("user", userId);
                    eqt.addProperty("term_id", termId);
                    list(data(), "eqts").add(eqt);
                }
                eqt.addProperty("type", wearing);
            }
            for (BigDecimal p : prices) {
                addBid(userId, termId, p, wearing);
            }
            Account.record(userId, code("WW"), "002", "15", "白狼府", total.negate(),
                    "第" + str(unit, "term_num") + "期白狼府 翻天符" + prices.size() + "个", false);
            call.ok("支付成功", null);
        }
    }

    /** termId: data = WolfLawsoniaEntity (天女散花 the user may still buy in the round, and its price). */
    private void tnshCount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("availableBuyCount", tnshLeft(str(user, "id"), call.param("termId")));
            result.addProperty("tianNvSanHuaPrice", str(data(), "tnsh_price"));
            call.ok(result);
        }
    }

    /** termId: one 天女散花 for the round, paid from 余额. */
    private void payTnsh(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String termId = call.param("termId");
        JsonObject unit = unit(termId);
        BigDecimal price = new BigDecimal(str(data(), "tnsh_price"));
        if (unit == null || unit.get("term_status").getAsInt() != 1) {
            call.fail("-1", "本期白狼府不在参与时间内");
        } else if (tnshLeft(userId, termId) <= 0) {
            call.fail("-1", "本期天女散花已达购买上限");
        } else if (!Account.take(userId, "subscription", price)) {
            call.fail("-1", "余额不足, 请先充值");
        } else {
            JsonObject t = new JsonObject();
            t.addProperty("user", userId);
            t.addProperty("term_id", termId);
            t.addProperty("used", false);
            list(data(), "tnsh").add(t);
            Account.record(userId, code("WT"), "002", "15", "白狼府", price.negate(),
                    "第" + str(unit, "term_num") + "期白狼府 天女散花", false);
            call.ok(Account.done("天女散花装备购买成功"));
        }
    }

    /** termId: uses one 天女散花: it scatters tnsh_count bids at prices up to 100.00 the user does not hold. */
    private void useTnsh(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String termId = call.param("termId");
        JsonObject unit = unit(termId);
        JsonObject unused = null;
        for (JsonObject t : tnsh(userId, termId)) {
            if (!t.get("used").getAsBoolean()) {
                unused = t;
            }
        }
        if (unit == null || unit.get("term_status").getAsInt() != 1) {
            call.fail("-1", "本期白狼府不在参与时间内");
        } else if (unused == null) {
            call.fail("-1", "尚未装备天女散花");
        } else {
            unused.addProperty("used", true);
            List<Integer> cents = new ArrayList<>();
            for (int c = 1; c <= 10000; c++) {
                cents.add(c);
            }
            Collections.shuffle(cents, RANDOM);
            int count = data().get("tnsh_count").getAsInt();
            for (int i = 0; i < cents.size() && count > 0; i++) {
                BigDecimal price = BigDecimal.valueOf(cents.get(i), 2);
                if (!held(userId, termId, price)) {
                    addBid(userId, termId, price, "3");
                    count--;
                }
            }
            call.ok(Account.done("使用成功"));
        }
    }

    /** termId: the whole body, data {count, list [{price}]}: the bids 天女散花 scattered for the user. */
    private void tnshFtfList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        List<JsonObject> bids = bids(str(user, "id"), call.param("termId"), "3");
        bids.sort((a, b) -> new BigDecimal(str(a, "price")).compareTo(new BigDecimal(str(b, "price"))));
        JsonArray rows = new JsonArray();
        for (JsonObject bid : bids) {
            JsonObject row = new JsonObject();
            row.addProperty("price", str(bid, "price"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", rows.size());
        result.add("list", rows);
        call.ok(result);
    }

    /** termNum, eptType, status (1 valid, 0 not), termTime (days back), pageSize, pageNo: data = TurnWorldEntry. */
    private void ftfBuyList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String termNum = call.param("termNum");
        String eptType = call.param("eptType");
        String status = call.param("status");
        long since = empty(call.param("termTime")) ? 0
                : System.currentTimeMillis() - Long.parseLong(call.param("termTime")) * 24 * 3600 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        JsonArray rows = new JsonArray();
        List<JsonObject> bids = bids(str(user, "id"), null, null);
        for (int i = bids.size() - 1; i >= 0; i--) {
            JsonObject bid = bids.get(i);
            JsonObject unit = unit(str(bid, "term_id"));
            String num = unit == null ? "" : str(unit, "term_num");
            int valid = valid(bid) ? 1 : 0;
            if ((!empty(termNum) && !num.contains(termNum)) || (!empty(eptType) && !eptType.equals(str(bid, "ept_type")))
                    || (!empty(status) && !status.equals(String.valueOf(valid)))
                    || bid.get("buy_time").getAsLong() < since) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("term_num", num);
            row.addProperty("price", str(bid, "price"));
            row.addProperty("buy_time_text", format.format(new Date(bid.get("buy_time").getAsLong())));
            row.addProperty("status", valid);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("list", page(call, rows));
        call.ok(result);
    }

    // ---- helpers ----

    private JsonObject unit(String termId) {
        return find(list(data(), "units"), "term_id", termId);
    }

    /** The bids of a user (in one round, of one kind; null: any). */
    private List<JsonObject> bids(String userId, String termId, String eptType) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list(data(), "ftfs")) {
            JsonObject bid = e.getAsJsonObject();
            if (userId.equals(str(bid, "user")) && (termId == null || termId.equals(str(bid, "term_id")))
                    && (eptType == null || eptType.equals(str(bid, "ept_type")))) {
                result.add(bid);
            }
        }
        return result;
    }

    /** Valid while no other bid of the round has the same price. */
    private boolean valid(JsonObject bid) {
        BigDecimal price = new BigDecimal(str(bid, "price"));
        for (JsonElement e : list(data(), "ftfs")) {
            JsonObject other = e.getAsJsonObject();
            if (other != bid && str(bid, "term_id").equals(str(other, "term_id"))
                    && price.compareTo(new BigDecimal(str(other, "price"))) == 0) {
                return false;
            }
        }
        return true;
    }

    private boolean held(String userId, String termId, BigDecimal price) {
        for (JsonObject bid : bids(userId, termId, null)) {
            if (price.compareTo(new BigDecimal(str(bid, "price"))) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Bids bought (not scattered) by the user in the round. */
    private int bought(String userId, String termId) {
        int n = 0;
        for (JsonObject bid : bids(userId, termId, null)) {
            if (!"3".equals(str(bid, "ept_type"))) {
                n++;
            }
        }
        return n;
    }

    private int available(String userId, String termId) {
        return Math.max(0, data().get("limit_count").getAsInt() - bought(userId, termId));
    }

    /** The prices startPrice..endPrice by step the user does not hold yet, at most as many as may be bought. */
    private List<BigDecimal> range(Call call, String userId, String termId) {
        BigDecimal start = amount(call.param("startPrice"));
        BigDecimal end = amount(call.param("endPrice"));
        BigDecimal step = amount(call.param("step"));
        if (start == null || end == null || step == null || start.signum() <= 0 || step.signum() <= 0
                || start.compareTo(end) > 0) {
            return null;
        }
        List<BigDecimal> prices = new ArrayList<>();
        int limit = available(userId, termId);
        for (BigDecimal p = start.setScale(2, RoundingMode.HALF_UP); p.compareTo(end) <= 0 && prices.size() < limit; p = p.add(step)) {
            if (!held(userId, termId, p)) {
                prices.add(p);
            }
        }
        return prices;
    }

    /** The set the user wears in the round ("1" gold, "2" silver) or null. */
    private String eqt(String userId, String termId) {
        JsonObject eqt = mine(list(data(), "eqts"), userId, termId);
        return eqt == null ? null : str(eqt, "type");
    }

    private static JsonObject mine(JsonArray array, String userId, String termId) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(str(o, "user")) && termId != null && termId.equals(str(o, "term_id"))) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> tnsh(String userId, String termId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list(data(), "tnsh")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(str(t, "user")) && termId != null && termId.equals(str(t, "term_id"))) {
                result.add(t);
            }
        }
        return result;
    }

    private int tnshLeft(String userId, String termId) {
        return Math.max(0, data().get("tnsh_limit").getAsInt() - tnsh(userId, termId).size());
    }

    private void addBid(String userId, String termId, BigDecimal price, String eptType) {
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", String.valueOf(id));
        bid.addProperty("user", userId);
        bid.addProperty("term_id", termId);
        bid.addProperty("price", money(price));
        bid.addProperty("ept_type", eptType);
        bid.addProperty("buy_time", System.currentTimeMillis());
        list(data(), "ftfs").add(bid);
    }

    private String code(String prefix) {
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    /** One page (pageNo from 1, pageSize rows; 20 when not given) of rows. */
    private static JsonArray page(Call call, JsonArray rows) {
        int size = number(call.param("pageSize"), 20);
        int from = (number(call.param("pageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static BigDecimal sum(List<BigDecimal> prices) {
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal p : prices) {
            total = total.add(p);
        }
        return total;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String s) {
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
}
