package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Daily sign-in ('sign-in (check-in & gifts)'): signing in once a day, the streak, the month's calendar, the
 * work state of the last 30 days, the gift of the day (show, refresh, take) and the remind switch. Data key
 * "signin": "gifts" (the gift pool: {type 1..3, text, sugar}; a day's gift is the pool entry of its streak
 * day), "refreshes" (gift refreshes a day), "states" (work states by the least share of the last 30 days
 * signed: {state, name, key, min}) and "users" (user id -> {days: ["yyyy-MM-dd"], remind, gift}).
 */
public final class SignIn extends Area {

    private static final DateTimeFormatter STRIP = DateTimeFormatter.ofPattern("MM.dd");

    SignIn() {
        on("/v5/mission/sign-in", this::signIn);
        on("/v5/mission/current-checkin", call -> status(call, null));
        on("/v2/user/checkin-list", this::month);
        on("/v5/mission/is-switch", call -> status(call, call.param("isRemind")));
        on("/v5/mission/show-gift", this::showGift);
        on("/v5/mission/refresh-gift", this::refreshGift);
        on("/v5/mission/submit-gift", this::submitGift);
    }

    @Override
    String key() {
        return "signin";
    }

    /** place, longitude, latitude, type, imei_code: signs today in once; data = today's gift {type, hasGift, giftId}. */
    private void signIn(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (empty(call.param("longitude")) || empty(call.param("latitude"))) {
            call.fail("-1", "未获取到您的位置, 请稍候重试");
            return;
        }
        JsonObject record = record(str(user, "id"));
        JsonArray days = list(record, "days");
        String today = LocalDate.now().toString();
        if (has(days, today)) {
            call.fail("-1", "今天已经签到过了, 明天再来吧");
            return;
        }
        days.add(today);
        JsonObject gift = new JsonObject();
        gift.addProperty("date", today);
        gift.addProperty("index", (streak(days) - 1) % list(data(), "gifts").size());
        gift.addProperty("refreshes", data().get("refreshes").getAsInt());
        record.add("gift", gift);
        call.ok(giftResult(gift));
    }

    /**
     * data = SignDataProtocol: signed today, streak, this month's days, the week strip with the gift, the
     * work state of the last 30 days and the remind switch; isRemind ("1"/"0") sets the switch first.
     */
    private void status(Call call, String isRemind) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject record = record(str(user, "id"));
        if (isRemind != null) {
            record.addProperty("remind", "1".equals(isRemind));
        }
        JsonArray days = list(record, "days");
        LocalDate today = LocalDate.now();
        JsonObject gift = todaysGift(record);
        JsonObject result = gift == null ? new JsonObject() : giftResult(gift);
        result.addProperty("isOpen", gift != null && gift.has("opened"));
        result.addProperty("is_check", has(days, today.toString()));
        result.addProperty("check_im", false);
        int streak = streak(days);
        result.addProperty("continue_day", String.valueOf(streak));
        result.add("days", monthDays(days, today.getYear(), today.getMonthValue()));
        // the strip: the 7 days of the streak's current week, the gift on today's point
        LocalDate first = today.minusDays(Math.max(0, streak - (has(days, today.toString()) ? 1 : 0)) % 7);
        JsonArray strip = new JsonArray();
        for (int i = 0; i < 7; i++) {
            strip.add(first.plusDays(i).format(STRIP));
        }
        result.add("dateTime", strip);
        result.addProperty("getGiftDate", gift == null ? "" : today.format(STRIP));
        result.addProperty("isRemind", record.has("remind") && record.get("remind").getAsBoolean());
        int signed = 0;
        for (int i = 0; i < 30; i++) {
            if (has(days, today.minusDays(i).toString())) {
                signed++;
            }
        }
        result.addProperty("workStateRatio", signed / 30f);
        for (JsonElement e : list(data(), "states")) {
            JsonObject state = e.getAsJsonObject();
            int need = (int) Math.ceil(state.get("min").getAsDouble() * 30);
            result.addProperty(str(state, "key"), String.valueOf(signed - need));
            if (signed >= need) {
                result.addProperty("workState", state.get("state").getAsInt());
                result.addProperty("workStateName", str(state, "name"));
            }
        }
        call.ok(result);
    }

    /** time "yyyy-M": data {days}, the days of that month the user signed in. */
    private void month(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String[] time = String.valueOf(call.param("time")).split("-");
        JsonObject result = new JsonObject();
        try {
            result.add("days", monthDays(list(record(str(user, "id")), "days"),
                    Integer.parseInt(time[0]), Integer.parseInt(time[1])));
        } catch (RuntimeException e) {
            call.fail("-1", "时间格式不对");
            return;
        }
        call.ok(result);
    }

    /** giftId: opens today's gift; data {text, show-switch} (whether it may still be refreshed). */
    private void showGift(Call call) throws IOException {
        JsonObject gift = gift(call);
        if (gift != null) {
            gift.addProperty("opened", true);
            JsonObject result = new JsonObject();
            result.addProperty("text", str(pool(gift), "text"));
            result.addProperty("show-switch", !gift.has("taken") && gift.get("refreshes").getAsInt() > 0);
            call.ok(result);
        }
    }

    /** giftId: trades today's gift for the next one of the pool, while refreshes are left; data = the new gift. */
    private void refreshGift(Call call) throws IOException {
        JsonObject gift = gift(call);
        if (gift == null) {
            return;
        }
        if (gift.has("taken") || gift.get("refreshes").getAsInt() <= 0) {
            call.fail("-1", "今天不能再换礼物了");
            return;
        }
        gift.addProperty("refreshes", gift.get("refreshes").getAsInt() - 1);
        gift.addProperty("index", (gift.get("index").getAsInt() + 1) % list(data(), "gifts").size());
        gift.remove("opened");
        call.ok(giftResult(gift));
    }

    /** giftId: takes today's gift once, its sugar going to the user's balance; data {msg}. */
    private void submitGift(Call call) throws IOException {
        JsonObject gift = gift(call);
        if (gift == null) {
            return;
        }
        if (gift.has("taken")) {
            call.fail("-1", "礼物已经领取过了");
            return;
        }
        gift.addProperty("taken", true);
        JsonObject balance = Account.balance(str(call.user(), "id"));
        long sugar = Long.parseLong(str(balance, "sugar")) + pool(gift).get("sugar").getAsLong();
        balance.addProperty("sugar", String.valueOf(sugar));
        JsonObject result = new JsonObject();
        result.addProperty("msg", "领取成功: " + str(pool(gift), "text"));
        call.ok(result);
    }

    /** The user's gift of today named by the giftId parameter; answers the error itself and returns null. */
    private JsonObject gift(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return null;
        }
        JsonObject gift = todaysGift(record(str(user, "id")));
        if (gift == null || !giftId(gift).equals(call.param("giftId"))) {
            call.fail("-1", "礼物不存在或已过期");
            return null;
        }
        return gift;
    }

    private JsonObject todaysGift(JsonObject record) {
        JsonElement gift = record.get("gift");
        return gift != null && LocalDate.now().toString().equals(str(gift.getAsJsonObject(), "date"))
                ? gift.getAsJsonObject() : null;
    }

    private JsonObject pool(JsonObject gift) {
        return list(data(), "gifts").get(gift.get("index").getAsInt()).getAsJsonObject();
    }

    /** A gift's id changes with each refresh: date, pool entry and refreshes left. */
    private static String giftId(JsonObject gift) {
        return str(gift, "date").replace("-", "") + "-" + str(gift, "index") + "-" + str(gift, "refreshes");
    }

    private JsonObject giftResult(JsonObject gift) {
        JsonObject result = new JsonObject();
        result.addProperty("type", pool(gift).get("type").getAsInt());
        result.addProperty("hasGift", true);
        result.addProperty("giftId", giftId(gift));
        return result;
    }

    private JsonObject record(String userId) {
        return child(child(data(), "users"), userId);
    }

    /** Days signed in a row, up to today (or up to yesterday while today is not signed yet). */
    private static int streak(JsonArray days) {
        LocalDate day = LocalDate.now();
        if (!has(days, day.toString())) {
            day = day.minusDays(1);
        }
        int streak = 0;
        while (has(days, day.toString())) {
            streak++;
            day = day.minusDays(1);
        }
        return streak;
    }

    private static JsonArray monthDays(JsonArray days, int year, int month) {
        String prefix = String.format(Locale.ROOT, "%04d-%02d-", year, month);
        JsonArray result = new JsonArray();
        for (JsonElement e : days) {
            if (e.getAsString().startsWith(prefix)) {
                result.add(Integer.parseInt(e.getAsString().substring(8)));
            }
        }
        return result;
    }
}
