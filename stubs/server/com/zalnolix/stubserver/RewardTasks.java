package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Reward tasks ('reward tasks'): the hall lists, labels, search, the square with pay-to-look, releasing a task
 * and paying for it, and the task personal centre. Data key "rewardTasks" (the details screens read it too):
 * - "tags": [{id, tagName}];
 * - "tasks": [{id, userId, userNickName, userPhoto, role, unitName, acceptRate, questionContent (plain text; the
 *   app's wire form is URL-encoded), money (whole yuan), tagId1..3, tagName1..3, pictureUrl, createDate,
 *   stopDate ("yyyy-MM-dd HH:mm:ss"), status (0 invalid, 1 to pay, 2 open, 3 to adopt, 4 adopted, 5 expired,
 *   6 withdrawn, 7 failed), viewNumber, joinCount, answerCount, commentCount, lookCount, notLookedCount}];
 * - "joins": [{userId, questionId, status, createDate, notLookedCount}]: the tasks a user took part in; an answer
 *   the user gave (the details area's "rewardTaskDetails" -> "answers": {questionId, userId, status 0 waiting /
 *   1 ignored / 2 adopted, createDate}) counts as taking part too;
 * - "looks": [{userId, questionId, createDate, status 1 值得 / 2 不值得 once the user judged the answers}] (paid to
 *   look at the answers);
 * - "vouchers": [{id, userId, value, status 1 usable / 0 used}]; "orders": Alipay orders, never paid here;
 * - "rewards": [{userId, title, change, time}]; "rules": [{id, title, content}]; "dailyMissions"; "lookPrice";
 * - "pictures": task id -> the uploaded picture (base64), served at /reward-mission/picture/{id}.jpg.
 * Money is paid from and to the balances of the Account area.
 */
public final class RewardTasks extends Area {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String PICTURE = "/reward-mission/picture/";

    RewardTasks() {
        on("/reward-mission/tag/query-tags", this::tags);
        on("/reward-mission/question/searchByCreateDate", call -> hall(call, "createDate"));
        on("/reward-mission/question/searchByRecommend", call -> hall(call, "viewNumber"));
        on("/reward-mission/question/searchByPrice", call -> hall(call, "money"));
        on("/reward-mission/question/searchByTag", call -> hall(call, "createDate"));
        on("/reward-mission/question/search", this::search);
        on("/v1/peep/over-quersion", this::square);
        on("/v1/peep/pay-look-money", this::payLook);
        on("/v1/peep/my-seen", this::mySeen);
        on("/v1/peep/satisfaction", this::satisfaction);
        on("/reward-mission/pay/queryuseramount", this::amount);
        on("/reward-mission/question/get-sys-time", this::systemTime);
        on("/reward-mission/question/question", this::release);
        on("/reward-mission/coupon/query", this::voucher);
        on("/reward-mission/question/pay-by-user-balance", this::payByBalance);
        on("/reward-mission/question/pay-by-alipay", this::payByAlipay);
        on("/reward-mission/question/add-money", this::addMoney);
        on("/reward-mission/user-info/user-center", this::userCenter);
        on("/reward-mission/question/my-issue", this::myIssue);
        on("/reward-mission/question/record-answer-is-looked", call -> recordLooked(call, false));
        on("/reward-mission/question/my-join-in", this::myJoinIn);
        on("/reward-mission/question/record-my-join-in", call -> recordLooked(call, true));
        on("/reward-mission/user-info/my-reward-money", this::rewardMoney);
        on("/reward-mission/daily/query-daily-type", this::dailyTypes);
        on("/reward-mission/rules/page-query-rules", this::rules);
        onPrefix(PICTURE, this::picture);
    }

    @Override
    String key() {
        return "rewardTasks";
    }

    /** Whole body {success, data:{tags}} (LabelBean). */
    private void tags(Call call) throws IOException {
        if (call.login() != null) {
            JsonObject result = new JsonObject();
            result.add("tags", list(data(), "tags").deepCopy());
            call.ok(result);
        }
    }

    /** Open tasks (all, by a tag), newest, most viewed or best paid first: {data:{total, rows}} (TaskListBean). */
    private void hall(Call call, String order) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String tag = call.param("tagid");
        List<JsonObject> found = select(task -> isOpen(task) && (empty(tag) || hasTag(task, tag)), order);
        call.ok(page(found, call, str(user, "id")));
    }

    /** Tasks whose text or labels hold the keyword, open ones (status "1") or those of the square ("2"). */
    private void search(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String keyword = decode(call.param("content")).trim().toLowerCase();
        if (keyword.isEmpty()) {
            call.fail("-1", "请输入搜索关键字");
            return;
        }
        boolean square = "2".equals(call.param("status"));
        call.ok(page(select(task -> (square ? isOver(task) : isOpen(task)) && matches(task, keyword), "createDate"),
                call, str(user, "id")));
    }

    /** The square: tasks whose answer was adopted, to be looked at for a fee (TaskSquareBean). */
    private void square(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            call.ok(page(select(RewardTasks::isOver, "createDate"), call, str(user, "id")));
        }
    }

    /** Pays the look fee: status 1 from the balance, status 0 through Alipay (an order, left unpaid). */
    private void payLook(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject task = task(call.param("questionId"));
        if (task == null || !isOver(task)) {
            call.fail("400", "该任务不能查看");
            return;
        }
        if (looked(userId, str(task, "id")) || userId.equals(str(task, "userId"))) {
            call.ok("已可查看答案", null);
            return;
        }
        BigDecimal price = new BigDecimal(str(data(), "lookPrice"));
        if ("0".equals(call.param("status"))) {
            call.ok(order(userId, str(task, "id"), price, "look"));
            return;
        }
        if (!Account.lower(userId, price)) {
            call.fail("400", "账户余额不足");
            return;
        }
        JsonObject look = new JsonObject();
        look.addProperty("userId", userId);
        look.addProperty("questionId", str(task, "id"));
        look.addProperty("createDate", now());
        list(data(), "looks").add(look);
        task.addProperty("lookCount", count(task, "lookCount") + 1);
        call.ok("支付成功", null);
    }

    /** The tasks the user paid to look at, last first (MeLookListEntity). */
    private void mySeen(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        List<JsonObject> seen = new ArrayList<>();
        JsonArray looks = list(data(), "looks");
        for (int i = looks.size() - 1; i >= 0; i--) {
            JsonObject look = looks.get(i).getAsJsonObject();
            JsonObject task = task(str(look, "questionId"));
            if (userId.equals(str(look, "userId")) && task != null) {
                seen.add(task);
            }
        }
        // the app takes an empty object, and only that, for "nothing looked at yet"
        call.ok(seen.isEmpty() ? new JsonObject() : page(seen, call, userId));
    }

    /** questionId, status (1 值得 / 2 不值得): the judgement of a user who paid to look (TaskWorthOrNotEntity). */
    private void satisfaction(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String status = call.param("status");
        JsonObject task = task(call.param("questionId"));
        JsonObject look = task == null ? null : look(str(user, "id"), str(task, "id"));
        if (look == null) {
            call.fail("400", "付费查看后才能评价");
        } else if (!"1".equals(status) && !"2".equals(status)) {
            call.fail("400", "参数错误");
        } else {
            look.addProperty("status", Integer.parseInt(status));
            JsonObject result = worth(str(task, "id"), str(user, "id"));
            result.addProperty("count", count(task, "lookCount"));
            call.ok(result);
        }
    }

    /** data {money}: the user's balance. */
    private void amount(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject result = new JsonObject();
            result.addProperty("money", str(Account.balance(str(user, "id")), "personal"));
            call.ok(result);
        }
    }

    /** data {systemTime}: the server's clock in ms. */
    private void systemTime(Call call) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("systemTime", System.currentTimeMillis());
        call.ok(result);
    }

    /** Stores a new task, unpaid (status 1): {success, msg, data:{keyId}} (TaskInfoBean). */
    private void release(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String content = decode(call.param("content")).trim();
        int money = number(call.param("money"), 0);
        Date stop = date(call.param("stopdate"));
        if (content.length() < 5) {
            call.fail("-1", "内容不得少于5个字");
            return;
        }
        if (money <= 0) {
            call.fail("-1", "请选择悬赏金额");
            return;
        }
        if (stop == null || stop.getTime() <= System.currentTimeMillis()) {
            call.fail("-1", "请选择结束时间");
            return;
        }
        JsonObject task = new JsonObject();
        int id = 1;
        for (JsonElement e : list(data(), "tasks")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        task.addProperty("id", id);
        task.addProperty("userId", user.get("id").getAsInt());
        task.addProperty("userNickName", str(user, "name"));
        task.addProperty("userPhoto", str(user, "photo"));
        task.addProperty("role", str(user, "honor"));
        task.addProperty("unitName", str(user, "subjection"));
        task.addProperty("questionContent", content);
        task.addProperty("money", money);
        int slot = 1;
        for (String tagId : new String[]{call.param("tagid1"), call.param("tagid2"), call.param("tagid3")}) {
            JsonObject tag = find(list(data(), "tags"), "id", tagId);
            if (tag != null) {
                task.addProperty("tagId" + slot, tag.get("id").getAsInt());
                task.addProperty("tagName" + slot, str(tag, "tagName"));
                slot++;
            }
        }
        if (slot == 1) {
            call.fail("-1", "请选择任务分类");
            return;
        }
        String picture = call.param("imgstring");
        if (!empty(picture)) {
            child(data(), "pictures").addProperty(String.valueOf(id), picture);
            task.addProperty("pictureUrl", "http://app.reward.example" + PICTURE + id + ".jpg");
        }
        task.addProperty("createDate", now());
        task.addProperty("stopDate", new SimpleDateFormat(FORMAT).format(stop));
        task.addProperty("status", 1);
        for (String count : new String[]{"viewNumber", "joinCount", "answerCount", "commentCount", "lookCount",
                "notLookedCount"}) {
            task.addProperty(count, 0);
        }
        list(data(), "tasks").add(task);
        JsonObject result = new JsonObject();
        result.addProperty("keyId", id);
        call.ok("发布成功", result);
    }

    /** data {list:{id, status, value}}: the user's usable voucher, if any (VoucherBean). */
    private void voucher(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject result = new JsonObject();
        JsonObject voucher = usableVoucher(str(user, "id"), null);
        if (voucher != null) {
            result.add("list", voucher.deepCopy());
        }
        call.ok(result);
    }

    /** Pays the user's unpaid task from the balance (less a voucher) and opens it (TaskPayBean). */
    private void payByBalance(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject task = unpaidTaskOf(call, userId);
        if (task == null) {
            return;
        }
        JsonObject voucher = usableVoucher(userId, call.param("voucherId"));
        BigDecimal price = new BigDecimal(count(task, "money"));
        if (voucher != null) {
            price = price.subtract(new BigDecimal(voucher.get("value").getAsInt())).max(BigDecimal.ZERO);
        }
        if (!Account.lower(userId, price)) {
            call.fail("400", "账户余额不足");
            return;
        }
        if (voucher != null) {
            voucher.addProperty("status", 0);
        }
        task.addProperty("status", 2);
        task.addProperty("createDate", now());
        call.ok("支付成功", null);
    }

    /** An Alipay order for the user's unpaid task; the task stays unpaid until Alipay tells otherwise. */
    private void payByAlipay(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject task = unpaidTaskOf(call, str(user, "id"));
        if (task != null) {
            call.ok(order(str(user, "id"), str(task, "id"), new BigDecimal(count(task, "money")), "release"));
        }
    }

    /** Adds to the reward of the user's open task: appendType 1 from the balance, 2 through Alipay. */
    private void addMoney(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject task = task(call.param("questionId"));
        int money = number(call.param("money"), 0);
        if (task == null || !userId.equals(str(task, "userId")) || !isOpen(task)) {
            call.fail("400", "该任务不能追加赏金");
            return;
        }
        if (money <= 0) {
            call.fail("400", "请选择追加金额");
            return;
        }
        if ("2".equals(call.param("appendType"))) {
            call.ok(order(userId, str(task, "id"), new BigDecimal(money), "append"));
            return;
        }
        if (!Account.lower(userId, new BigDecimal(money))) {
            call.fail("400", "账户余额不足");
            return;
        }
        task.addProperty("money", count(task, "money") + money);
        call.ok("追加成功", null);
    }

    /** data {userBean}: the user's figures in the task centre (UserCenterEntity). */
    private void userCenter(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject bean = new JsonObject();
        bean.addProperty("userNickName", str(user, "name"));
        bean.addProperty("userPhoto", str(user, "photo"));
        bean.addProperty("role", str(user, "honor"));
        bean.addProperty("unitName", str(user, "subjection"));
        bean.addProperty("level", str(user, "level"));
        bean.addProperty("isVip", user.has("isvip") && user.get("isvip").getAsBoolean());
        bean.addProperty("score", number(str(user, "experience"), 0));
        Map<String, Integer> tagCounts = new LinkedHashMap<>();
        int released = 0, answered = 0, adopted = 0, releaseNotLooked = 0;
        for (JsonObject task : select(task -> userId.equals(str(task, "userId")), "createDate")) {
            released++;
            int status = count(task, "status");
            answered += status == 3 || status == 4 ? 1 : 0;
            adopted += status == 4 ? 1 : 0;
            releaseNotLooked += count(task, "notLookedCount");
            countTags(task, tagCounts);
        }
        int joined = 0, beAdopted = 0, joinNotLooked = 0;
        for (JsonObject join : joins(userId)) {
            joined++;
            beAdopted += count(join, "status") == 4 ? 1 : 0;
            joinNotLooked += count(join, "notLookedCount");
            JsonObject task = task(str(join, "questionId"));
            if (task != null) {
                countTags(task, tagCounts);
            }
        }
        bean.addProperty("releaseQuestionCount", released);
        bean.addProperty("myJoinCount", joined);
        bean.addProperty("releaseNotLookedCount", releaseNotLooked);
        bean.addProperty("myJoinNotLookedCount", joinNotLooked);
        bean.addProperty("acceptRate", answered == 0 ? 0 : (double) adopted / answered);
        bean.addProperty("beAcceptRate", joined == 0 ? 0 : (double) beAdopted / joined);
        bean.addProperty("money", rewardTotal(userId));
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tagName", e.getKey());
            tag.addProperty("count", e.getValue());
            tags.add(tag);
        }
        bean.add("userTagBeans", tags);
        JsonObject result = new JsonObject();
        result.add("userBean", bean);
        call.ok(result);
    }

    /** The user's own tasks, paid or not, newest first (MeReleasedListEntity). */
    private void myIssue(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject result = page(select(task -> userId.equals(str(task, "userId")), "createDate"), call, userId);
        for (JsonElement row : result.getAsJsonArray("rows")) {
            row.getAsJsonObject().add("answsers", answerers(str(row.getAsJsonObject(), "id")));
        }
        call.ok(result);
    }

    /** The user has seen the news of a task: of its answers (own task) or of the user's part in it (joined). */
    private void recordLooked(Call call, boolean joined) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        String questionId = call.param("questionId");
        JsonObject record = null;
        if (joined) {
            for (JsonObject join : joins(userId)) {
                record = questionId != null && questionId.equals(str(join, "questionId")) ? join : record;
            }
        } else {
            JsonObject task = task(questionId);
            record = task != null && userId.equals(str(task, "userId")) ? task : null;
        }
        if (record == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        record.addProperty("notLookedCount", 0);
        call.ok(null);
    }

    /** The tasks the user took part in, last first (MeJoinListEntity: rows of {status, ..., questionBean}). */
    private void myJoinIn(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        List<JsonObject> joins = joins(userId);
        JsonArray rows = new JsonArray();
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 10);
        for (int i = joins.size() - 1 - offset; i >= 0 && rows.size() < limit; i--) {
            JsonObject join = joins.get(i);
            JsonObject task = task(str(join, "questionId"));
            if (task != null) {
                JsonObject row = join.deepCopy();
                JsonObject bean = row(task, userId);
                bean.add("answsers", answerers(str(task, "id")));
                row.add("questionBean", bean);
                rows.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", joins.size());
        result.add("rows", rows);
        call.ok(result);
    }

    /** The user's rewards, by month, newest first (RewardEntity). */
    private void rewardMoney(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : list(data(), "rewards")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                records.add(e.getAsJsonObject());
            }
        }
        records.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 10);
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject record : records.subList(Math.min(offset, records.size()), Math.min(offset + limit, records.size()))) {
            Date time = date(str(record, "time"));
            JsonObject item = new JsonObject();
            item.addProperty("title", str(record, "title"));
            item.add("change", record.get("change"));
            item.add("changeAmount", record.get("change"));
            item.addProperty("createTime", time.getTime());
            item.addProperty("formatedCreateTime", new SimpleDateFormat("MM-dd HH:mm").format(time));
            months.computeIfAbsent(new SimpleDateFormat("yyyyMM").format(time), k -> new JsonArray()).add(item);
        }
        JsonArray detail = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("month", e.getKey());
            month.add("awardMoneyList", e.getValue());
            detail.add(month);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalAwardMoney", rewardTotal(userId));
        result.add("moneyDetail", detail);
        call.ok(result);
    }

    /** data {dailyMissions}: the daily missions that give experience (ExperienceEntity). */
    private void dailyTypes(Call call) throws IOException {
        if (call.login() != null) {
            JsonObject result = new JsonObject();
            result.add("dailyMissions", list(data(), "dailyMissions").deepCopy());
            call.ok(result);
        }
    }

    /** data {page:{total, rows}}: the task rules (TasksRulesListEntity). */
    private void rules(Call call) throws IOException {
        if (call.login() == null) {
            return;
        }
        List<JsonObject> rules = new ArrayList<>();
        for (JsonElement e : list(data(), "rules")) {
            rules.add(e.getAsJsonObject());
        }
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 20);
        JsonArray rows = new JsonArray();
        for (JsonObject rule : rules.subList(Math.min(offset, rules.size()), Math.min(offset + limit, rules.size()))) {
            rows.add(rule.deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", rules.size());
        page.add("rows", rows);
        JsonObject result = new JsonObject();
        result.add("page", page);
        call.ok(result);
    }

    /** The picture uploaded with a task. */
    private void picture(Call call) throws IOException {
        String id = call.path.substring(PICTURE.length()).replace(".jpg", "");
        String picture = str(child(data(), "pictures"), id);
        if (picture == null) {
            call.text(404, "no picture");
        } else {
            call.send(200, "image/jpeg", Base64.getMimeDecoder().decode(picture));
        }
    }

    // ---- helpers ----

    private JsonObject task(String id) {
        return find(list(data(), "tasks"), "id", id);
    }

    /** The user's task named by questionId, when it waits for payment; else answers the failure and returns null. */
    private JsonObject unpaidTaskOf(Call call, String userId) throws IOException {
        JsonObject task = task(call.param("questionId"));
        if (task == null || !userId.equals(str(task, "userId"))) {
            call.fail("400", "任务不存在");
            return null;
        }
        if (count(task, "status") != 1) {
            call.fail("400", "该任务无需支付");
            return null;
        }
        return task;
    }

    /** data {serialNum}: an Alipay order, stored unpaid. */
    private JsonObject order(String userId, String questionId, BigDecimal amount, String kind) {
        JsonArray orders = list(data(), "orders");
        JsonObject order = new JsonObject();
        order.addProperty("serialNum", "RT" + System.currentTimeMillis() + orders.size());
        order.addProperty("userId", userId);
        order.addProperty("questionId", questionId);
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("kind", kind);
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject result = new JsonObject();
        result.addProperty("serialNum", str(order, "serialNum"));
        return result;
    }

    /** The user's usable voucher (the one named, or the first). */
    private JsonObject usableVoucher(String userId, String id) {
        for (JsonElement e : list(data(), "vouchers")) {
            JsonObject voucher = e.getAsJsonObject();
            if (userId.equals(str(voucher, "userId")) && count(voucher, "status") == 1
                    && (id == null || id.equals(str(voucher, "id")))) {
                return voucher;
            }
        }
        return null;
    }

    /** The user's part in tasks: the joins kept here, then each answer given (its status 0, 1, 2 as 0, 1, 4). */
    private List<JsonObject> joins(String userId) {
        List<JsonObject> joins = new ArrayList<>();
        List<String> tasks = new ArrayList<>();
        for (JsonElement e : list(data(), "joins")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                joins.add(e.getAsJsonObject());
                tasks.add(str(e.getAsJsonObject(), "questionId"));
            }
        }
        for (JsonElement e : answers()) {
            JsonObject answer = e.getAsJsonObject();
            if (userId.equals(str(answer, "userId")) && !tasks.contains(str(answer, "questionId"))) {
                JsonObject join = new JsonObject();
                join.addProperty("userId", userId);
                join.addProperty("questionId", str(answer, "questionId"));
                join.addProperty("status", "2".equals(str(answer, "status")) ? 4 : count(answer, "status"));
                join.addProperty("createDate", str(answer, "createDate"));
                join.addProperty("notLookedCount", 0);
                list(data(), "joins").add(join);
                joins.add(join);
                tasks.add(str(answer, "questionId"));
            }
        }
        return joins;
    }

    /** Whether the user paid to look at the task's answers. */
    static boolean looked(String userId, String questionId) {
        return look(userId, questionId) != null;
    }

    /** The user's look at the task's answers, or null. */
    private static JsonObject look(String userId, String questionId) {
        for (JsonElement e : list(StubServer.section("rewardTasks"), "looks")) {
            JsonObject look = e.getAsJsonObject();
            if (str(look, "userId").equals(userId) && questionId.equals(str(look, "questionId"))) {
                return look;
            }
        }
        return null;
    }

    /** How those who paid to look judged the task: {peepSatus (the user's status, 0 none), identity (值得), against}. */
    static JsonObject worth(String questionId, String userId) {
        int[] counts = new int[3];
        for (JsonElement e : list(StubServer.section("rewardTasks"), "looks")) {
            if (questionId.equals(str(e.getAsJsonObject(), "questionId"))) {
                counts[count(e.getAsJsonObject(), "status")]++;
            }
        }
        JsonObject mine = look(userId, questionId);
        JsonObject worth = new JsonObject();
        worth.addProperty("peepSatus", mine == null ? 0 : count(mine, "status"));
        worth.addProperty("identity", counts[1]);
        worth.addProperty("against", counts[2]);
        return worth;
    }

    /** The answers given in the details screens. */
    private static JsonArray answers() {
        return list(StubServer.section("rewardTaskDetails"), "answers");
    }

    /** [{userPhoto}] of those who answered the task. */
    private JsonArray answerers(String questionId) {
        JsonArray answerers = new JsonArray();
        for (JsonElement e : answers()) {
            if (questionId.equals(str(e.getAsJsonObject(), "questionId"))) {
                String userId = str(e.getAsJsonObject(), "userId");
                JsonObject user = Users.byId(userId);
                JsonObject other = find(list(StubServer.section("rewardTaskDetails"), "people"), "userId", userId);
                JsonObject answerer = new JsonObject();
                answerer.addProperty("userPhoto", user != null ? str(user, "photo") : str(other, "userPhoto"));
                answerers.add(answerer);
            }
        }
        return answerers;
    }

    private double rewardTotal(String userId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : list(data(), "rewards")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) {
                total = total.add(new BigDecimal(str(e.getAsJsonObject(), "change")));
            }
        }
        return total.doubleValue();
    }

    /** Tasks that pass the test, the largest value of the field first (dates compare as text). */
    private List<JsonObject> select(Predicate<JsonObject> test, String order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(data(), "tasks")) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byField = "createDate".equals(order)
                ? Comparator.comparing((JsonObject t) -> str(t, order))
                : Comparator.comparingDouble((JsonObject t) -> t.get(order).getAsDouble());
        found.sort(byField.thenComparingInt(t -> t.get("id").getAsInt()).reversed());
        return found;
    }

    /** {total, rows} of one page (params offset, limit) of the tasks, as the user sees them. */
    private JsonObject page(List<JsonObject> tasks, Call call, String userId) {
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 10);
        JsonArray rows = new JsonArray();
        for (JsonObject task : tasks.subList(Math.min(offset, tasks.size()), Math.min(offset + limit, tasks.size()))) {
            rows.add(row(task, userId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", tasks.size());
        result.add("rows", rows);
        return result;
    }

    /**
     * A task as the lists send it: its content URL-encoded, the days left (cut, not rounded: the adapters add one
     * to the whole days), and what the user did with it.
     */
    private JsonObject row(JsonObject task, String userId) {
        JsonObject row = task.deepCopy();
        row.addProperty("questionContent",
                URLEncoder.encode(str(task, "questionContent"), StandardCharsets.UTF_8).replace("+", "%20"));
        Date stop = date(str(task, "stopDate"));
        double days = stop == null ? 0 : (stop.getTime() - System.currentTimeMillis()) / 86400000.0;
        row.addProperty("remainingTime", Math.floor(days * 100) / 100.0);
        String id = str(task, "id");
        row.addProperty("isMyIssue", userId.equals(str(task, "userId")));
        row.addProperty("lookPay", looked(userId, id));
        boolean answered = false;
        for (JsonElement e : answers()) {
            JsonObject answer = e.getAsJsonObject();
            answered |= id.equals(str(answer, "questionId")) && userId.equals(str(answer, "userId"));
        }
        row.addProperty("isAnswer", answered);
        return row;
    }

    /** Paid and still running: status 2 (no answer yet) or 3 (answers to adopt), before its stop date. */
    private static boolean isOpen(JsonObject task) {
        int status = count(task, "status");
        Date stop = date(str(task, "stopDate"));
        return (status == 2 || status == 3) && stop != null && stop.getTime() > System.currentTimeMillis();
    }

    /** Ended with an adopted answer: shown on the square. */
    private static boolean isOver(JsonObject task) {
        return count(task, "status") == 4;
    }

    private static boolean hasTag(JsonObject task, String tagId) {
        return tagId.equals(str(task, "tagId1")) || tagId.equals(str(task, "tagId2")) || tagId.equals(str(task, "tagId3"));
    }

    private static boolean matches(JsonObject task, String keyword) {
        for (String field : new String[]{"questionContent", "tagName1", "tagName2", "tagName3"}) {
            String value = str(task, field);
            if (value != null && value.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static void countTags(JsonObject task, Map<String, Integer> counts) {
        for (String field : new String[]{"tagName1", "tagName2", "tagName3"}) {
            String name = str(task, field);
            if (!empty(name)) {
                counts.merge(name, 1, Integer::sum);
            }
        }
    }

    /** The app URL-encodes texts before they go into the form. */
    private static String decode(String s) {
        return s == null ? "" : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A whole number field (number or text), 0 when absent. */
    private static int count(JsonObject o, String field) {
        return number(str(o, field), 0);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static Date date(String s) {
        try {
            return s == null ? null : new SimpleDateFormat(FORMAT).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat(FORMAT).format(new Date());
    }
}
