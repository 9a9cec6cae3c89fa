package com.zalnolix.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money of each user ('account / balance'): data key "account": "balances" (user id -> {personal, shopping,
 * sugar, tp, futures, subscription, ticket}, amounts as strings; "template" for a user who has none yet).
 */
public final class Account extends Area {

    Account() {
        on("/v3/user/account", this::account);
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
