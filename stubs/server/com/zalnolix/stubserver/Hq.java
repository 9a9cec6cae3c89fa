package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Goods rights ('hq goods rights'): goods offered for subscription (IPOs), the user's subscriptions and his
 * stored goods (囤货). Data key "hq": "categories" (top-level categories), "ipos" (the goods on offer, as
 * find-ipos and ipo-detail answer them, with their categoryId), "amounts" (the counts one may subscribe),
 * "hint" (the subscribe page's note {desc, canClick, title, url}), "subscriptions" (every user's records, as
 * rec-list answers them, with user_id), "stockpiles" (user id -> stored goods rows) and "next_id".
 * A subscription is paid from 余额 (the "subscription" balance of Account); too little answers -30125.
 * The goods page (/goods-detail?ipoid=) links to the app's subscribe screen through its bridge.
 */
public final class Hq extends Area {

    Hq() {
        on("/v1/category/top-level", this::categories);
        on("/v1/goods-ipo/find-ipos", this::findIpos);
        on("/v1/goods-ipo/ipo-detail", this::ipoDetail);
        on("/v1/info/subscription/amounts", call -> {
            if (call.login() != null) {
                JsonObject result = new JsonObject();
                result.add("subscription_amounts", list(data(), "amounts").deepCopy());
                call.ok(result);
            }
        });
        onPrefix("/v1/info/subscription/", call -> {
            if (call.login() != null) {
                call.ok(child(data(), "hint").deepCopy());
            }
        });
        on("/v1/account/cac", this::cac);
        on("/v1/account/exists-futures", this::existsFutures);
        on("/v1/account/stockpile-list", this::stockpile);
        on("/v1/subscription", this::subscribe);
        on("/v1/subscription/rec-list", this::records);
        on("/goods-detail", this::goodsPage);
        on("/goods-shown", this::goodsPage);
    }

    @Override
    String key() {
        return "hq";
    }

    /** data = CategoryBean {pageNo, total, totalPages, rows}. */
    private void categories(Call call) throws IOException {
        JsonArray rows = list(data(), "categories");
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", 1);
        result.addProperty("total", rows.size());
        result.addProperty("totalPages", 1);
        result.add("rows", rows.deepCopy());
        call.ok(result);
    }

    /** categoryId, offset, limit, order (price), sort (asc, desc), search: data = SubscribeBean. */
    private void findIpos(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        String categoryId = call.param("categoryId");
        String search = call.param("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(data(), "ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if ((empty(categoryId) || categoryId.equals(str(ipo, "categoryId")))
                    && (empty(search) || str(ipo, "goodsName").contains(search.trim()))) {
                found.add(ipo);
            }
        }
        if ("price".equals(call.param("order"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.get("memberPrice").getAsDouble());
            found.sort("desc".equals(call.param("sort")) ? byPrice.reversed() : byPrice);
        }
        call.ok(page(found, call));
    }

    /** ipoId: data = GoodsDetailBean {ipo}. */
    private void ipoDetail(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        JsonObject ipo = find(list(data(), "ipos"), "id", call.param("ipoId"));
        if (ipo == null) {
            call.fail("-1", "商品不存在");
            return;
        }
        JsonObject result = new JsonObject();
        result.add("ipo", ipo.deepCopy());
        call.ok(result);
    }

    /** data = Cac: the user's balances. */
    private void cac(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject balance = Account.balance(str(user, "id"));
        double personal = Double.parseDouble(str(balance, "personal"));
        double subscription = Double.parseDouble(str(balance, "subscription"));
        JsonObject result = new JsonObject();
        result.addProperty("personalAmount", personal);
        result.addProperty("subscriptionAmount", subscription);
        result.addProperty("totalAmount", personal + subscription);
        result.addProperty("shoppingTicketAmount", Double.parseDouble(str(balance, "shopping")));
        result.addProperty("shoppingTicketNum", Double.parseDouble(str(balance, "ticket")));
        call.ok(result);
    }

    /** data {exists}: whether the user stores goods. */
    private void existsFutures(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("exists", list(child(data(), "stockpiles"), str(user, "id")).size() > 0);
            call.ok(result);
        }
    }

    /** offset, limit: data = StoreGoodsBean {dto (totals), page {pageNo, rows}}. */
    private void stockpile(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonArray rows = list(child(data(), "stockpiles"), str(user, "id"));
        int amount = 0;
        double price = 0;
        double lowest = 0;
        double highest = 0;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            int n = row.get("stockpileAmount").getAsInt();
            double p = row.get("price").getAsDouble();
            amount += n;
            price += n * p;
            lowest += n * (row.get("lowest_price").getAsDouble() - p);
            highest += n * (row.get("highest_price").getAsDouble() - p);
            all.add(row);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("stockpileAllAmount", amount);
        dto.addProperty("stockpileAllPrice", price);
        dto.addProperty("stockpileAllLowestIncome", lowest);
        dto.addProperty("stockpileAllHighestIncome", highest);
        JsonObject result = new JsonObject();
        result.add("dto", dto);
        result.add("page", page(all, call));
        call.ok(result);
    }

    /** ipoId, amount: subscriptionPrice x amount leaves 余额 and a subscription record is kept. */
    private void subscribe(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject ipo = find(list(data(), "ipos"), "id", call.param("ipoId"));
        if (ipo == null) {
            call.fail("-1", "商品不存在");
            return;
        }
        if (!has(list(data(), "amounts"), String.valueOf(call.param("amount")))) {
            call.fail("-1", "请选择认购数量!");
            return;
        }
        int amount = Integer.parseInt(call.param("amount"));
        BigDecimal cost = new BigDecimal(str(ipo, "subscriptionPrice")).multiply(new BigDecimal(amount));
        if (!Account.take(userId, "subscription", cost)) {
            call.fail("-30125", "账户余额不足, 请先充值");
            return;
        }
        int id = data().has("next_id") ? data().get("next_id").getAsInt() : 1;
        data().addProperty("next_id", id + 1);
        Account.record(userId, "H" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "002", "15",
                "货权认购", cost.negate(), "认购" + str(ipo, "goodsName") + " x" + amount, false);
        ipo.addProperty("subscriptionNum", ipo.get("subscriptionNum").getAsInt() + amount);
        long now = System.currentTimeMillis();
        JsonObject rec = new JsonObject();
        rec.addProperty("id", String.valueOf(id));
        rec.addProperty("user_id", userId);
        rec.addProperty("ipo_id", str(ipo, "id"));
        rec.addProperty("goods_img", str(ipo, "goodsImg"));
        rec.addProperty("goods_no", str(ipo, "goodsNo"));
        rec.addProperty("goods_name", str(ipo, "goodsName"));
        rec.addProperty("properties", str(ipo, "properties"));
        rec.addProperty("futures_code", str(ipo, "futuresCode"));
        rec.addProperty("term_id", str(ipo, "termId"));
        rec.add("termNum", ipo.get("termNum"));
        rec.add("subscriptionPrice", ipo.get("subscriptionPrice"));
        rec.add("memberPrice", ipo.get("memberPrice"));
        rec.addProperty("num", amount);
        rec.addProperty("create_time", now);
        rec.addProperty("crtTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        rec.addProperty("deliveryDate", str(ipo, "deliveryDateStr"));
        rec.add("delivery_date", ipo.get("deliveryDate"));
        rec.add("ballot_time", ipo.get("ballotTime"));
        rec.addProperty("ballotTimeStr", str(ipo, "ballotDateStr"));
        rec.addProperty("status", "1");
        rec.addProperty("termStatus", "1");
        rec.addProperty("draw_status", 0);
        rec.addProperty("ballot_num", 0);
        rec.addProperty("shadow_num", 0);
        list(data(), "subscriptions").add(rec);
        call.ok("认购成功", null);
    }

    /** limit, offset, isDraw (false: only those not drawn yet), search: data = SubscribeRecordBean. */
    private void records(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String search = call.param("search");
        JsonArray all = list(data(), "subscriptions");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rec = all.get(i).getAsJsonObject();
            if (str(user, "id").equals(str(rec, "user_id"))
                    && (!"false".equals(call.param("isDraw")) || rec.get("draw_status").getAsInt() == 0)
                    && (empty(search) || str(rec, "goods_name").contains(search.trim()))) {
                mine.add(rec);
            }
        }
        call.ok(page(mine, call));
    }

    /** One page {pageNo, total, totalPages, rows} of the list, by offset and limit. */
    private static JsonObject page(List<JsonObject> all, Call call) {
        int offset = Math.max(0, number(call.param("offset"), 0));
        int limit = Math.max(1, number(call.param("limit"), 20));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < all.size() && rows.size() < limit; i++) {
            rows.add(all.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", offset / limit + 1);
        page.addProperty("total", all.size());
        page.addProperty("totalPages", (all.size() + limit - 1) / limit);
        page.add("rows", rows);
        return page;
    }

    /** ipoid: the goods page, whose link opens the app's subscribe screen (bridge target bidding). */
    private void goodsPage(Call call) throws IOException {
        JsonObject ipo = find(list(data(), "ipos"), "id", call.param("ipoid"));
        if (ipo == null) {
            call.text(404, "商品不存在");
            return;
        }
        String bidding = "{\"action\":\"open\",\"target\":\"bidding\",\"parameters\":\"{\\\"ipoId\\\":\\\"" + str(ipo, "id") + "\\\"}\"}";
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + str(ipo, "goodsName")
                + "</title></head>\n<body>\n<h3>" + str(ipo, "goodsName") + " " + str(ipo, "properties") + "</h3>\n"
                + "<p>会员价: " + str(ipo, "memberPrice") + "  认购价: " + str(ipo, "subscriptionPrice") + "</p>\n"
                + "<p>发货日期: " + str(ipo, "deliveryDateStr") + "  抽签日: " + str(ipo, "ballotDateStr") + "</p>\n"
                + "<p><a href=\"http://objc/" + URLEncoder.encode(bidding, StandardCharsets.UTF_8) + "\">立即认购</a></p>\n"
                + "</body></html>\n";
        call.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
