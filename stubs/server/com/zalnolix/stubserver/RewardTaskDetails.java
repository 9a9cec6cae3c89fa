/*
 * Serves the reward-task detail routes registered in the constructor: each handler reads the
 * call's parameters, finds the task among the rows another area keeps under "rewardTasks", works
 * on this area's lists in place and answers through call.ok or call.fail. New answers, comments,
 * replies, relays and reports get their ids from the shared "nextId" counter in record(), and
 * counts() copies the answer, comment and relay counts back onto the task row after each change
 * that alters them. Reading a task through status() can itself turn an open or answered task past
 * its stop date into 5. Adopting an answer walks the relay chain behind it with bestTeam(), floors
 * the bounty's equal share to cents and credits each app user on the team through Account.
 */
package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 'reward tasks', the details of one task: the task as its details page reads it, its answers (answer, adopt,
 * ignore, follow-up questions and answers), comments with their replies and praises, the gear votes, reports,
 * relays (relay teams) and share texts, a task owner's undo, and a user's card.
 *
 * The tasks are the rows of "rewardTasks" -> "tasks" (TaskListBean rows plus userId, status, createDate,
 * stopDate). Status: 0 lapsed, 1 unpaid, 2 open, 3 answered (waiting for adoption), 4 done, 5 expired, 6 undone,
 * 7 blocked. This area's data key "rewardTaskDetails": "people" (participants who are no app users: userId,
 * userNickName, userPhoto, role, unitName, createDate, job), "answers" {id, questionId, userId, previousUserId,
 * content, imgUrl, createDate, status 0 waiting / 1 ignored / 2 adopted, awardMoney}, "pictures" (answer id ->
 * base64 JPEG), "reQuestions" {id, answerId, userId, content, createDate, status 1 asked / 2 answered, looked},
 * "comments" {id, questionId, userId, content, createDate, shield, likes}, "replies" {id, commentId, userId,
 * bereplyUserId, content, createDate, shield, likes}, "votes" {questionId, userId, status 1..3}, "relays"
 * {questionId, userId, previousUserId, createDate}, "reports", "views" (question id -> count), "windows"
 * (questionId:userId whose result window was shown), "daily" {userId, dailyMissionId, date}, "nextId".
 * A relay team is a chain of relays (each relay names the user it came from) ending with the answerer; when an
 * answer is adopted its team shares the bounty equally, and each member's personal balance grows by the share.
 */
public final class RewardTaskDetails extends Area {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PICTURES = "/reward-mission/answer/picture/";

    RewardTaskDetails() {
        on("/reward-mission/question/get-sys-time", this::systemTime);
        on("/reward-mission/question/question-detail", this::detail);
        on("/reward-mission/question/increase-view-num", this::view);
        on("/reward-mission/question/cancel", this::undo);
        on("/reward-mission/like/like", this::vote);
        on("/reward-mission/answer/show-answerer", this::answers);
        on("/reward-mission/answer/find-answer-detail", this::myAnswer);
        on("/reward-mission/answer/answer", this::answer);
        on("/reward-mission/answer/adopt-answer", this::adopt);
        on("/reward-mission/answer/ignore-answer", this::ignore);
        onPrefix(PICTURES, this::picture);
        on("/reward-mission/re-question/query-re-questions", this::reQuestions);
        on("/reward-mission/re-question/re-question", this::reQuestion);
        on("/reward-mission/re-question/record-reply-is-looked", this::looked);
        on("/reward-mission/comment/page-query-comments", this::comments);
        on("/reward-mission/comment/comment", this::comment);
        on("/reward-mission/comment/delete-comment", call -> delete(call, "comments", "commentid"));
        on("/reward-mission/comment/like", call -> praise(call, "comments", "commentid", true));
        on("/reward-mission/comment/dislike-this-comment", call -> praise(call, "comments", "commentid", false));
        on("/reward-mission/comment/reply", this::reply);
        on("/reward-mission/comment/page-query-replies", this::replies);
        on("/reward-mission/comment/delete-reply", call -> delete(call, "replies", "commentreplyid"));
        on("/reward-mission/comment/like-this-reply", call -> praise(call, "replies", "commentreplyid", true));
        on("/reward-mission/comment/dislike-this-reply", call -> praise(call, "replies", "commentreplyid", false));
        on("/reward-mission/report/report", call -> report(call, "question", call.param("questionid")));
        on("/v1/peep/reporting", call -> report(call, "comment" + call.param("type"), call.param("commentId")));
        on("/reward-mission/relay/relay", this::relay);
        on("/reward-mission/relay/query-level1-relay-people", this::firstRelays);
        on("/reward-mission/relay/query-relay-group", this::relayGroup);
        on("/reward-mission/relay/best-relay-group", this::bestRelayGroup);
        on("/reward-mission/user-info/user-info", this::userInfo);
        on("/reward-mission/daily/complete", this::daily);
    }

    @Override
    String key() {
        return "rewardTaskDetails";
    }

    // ---- the task ----

    /** data {systemTime}: the server clock in ms. */
    private void systemTime(Call call) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("systemTime", System.currentTimeMillis());
        call.ok(result);
    }

    /** questionid: data {questionBean} (TaskDatailsInfoEntity), as the viewer sees the task. */
    private void detail(Call call) throws IOException {
        JsonObject task = task(call.param("questionid"));
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        String viewer = str(call.user(), "id");
        String qid = str(task, "id");
        String status = status(task);
        boolean mine = viewer != null && viewer.equals(str(task, "userId"));
        JsonObject answer = answerOf(qid, viewer);
        JsonObject bean = task.deepCopy();
        bean.addProperty("status", status);
        bean.addProperty("remainingTime", remainingDays(task));
        bean.addProperty("isMyIssue", mine);
        bean.addProperty("isAnswered", answer != null);
        bean.addProperty("isRelaied", relayOf(qid, viewer) != null);
        bean.addProperty("lookPay", viewer != null && RewardTasks.looked(viewer, qid));
        RewardTasks.worth(qid, viewer).entrySet().forEach(e -> bean.add(e.getKey(), e.getValue()));
        bean.addProperty("isCancel", mine && "2".equals(status) && answersOf(qid).isEmpty()
                && relaysOf(qid).isEmpty() && System.currentTimeMillis() - time(str(task, "createDate")) < 30 * 60 * 1000L);
        bean.addProperty("answerCount", String.valueOf(answersOf(qid).size()));
        bean.addProperty("commentCount", String.valueOf(of("comments", "questionId", qid).size()));
        bean.addProperty("relayCount", firstRelayCount(qid));
        bean.addProperty("joinCount", String.valueOf(relaysOf(qid).size()));
        bean.addProperty("viewNumber", String.valueOf(views(qid)));
        bean.addProperty("acceptRate", acceptRate(str(task, "userId")));
        JsonObject goodBad = new JsonObject();
        int[] counts = voteCounts(qid);
        goodBad.addProperty("goodCount", counts[1]);
        goodBad.addProperty("badCount", counts[2]);
        goodBad.addProperty("heheCount", counts[3]);
        bean.add("goodBadBean", goodBad);
        String award = null;
        if ("4".equals(status) && viewer != null) {
            for (String member : bestTeam(qid)) {
                if (member.equals(viewer)) {
                    award = str(adopted(qid), "awardMoney");
                }
            }
        }
        bean.addProperty("awardMoney", award);
        // 结果弹框每人只弹一次：发布者在任务完成时，获奖者在拿到赏金时
        boolean window = "4".equals(status) && (mine || award != null) && !has(list(data(), "windows"), qid + ":" + viewer);
        if (window) {
            list(data(), "windows").add(qid + ":" + viewer);
        }
        bean.addProperty("isOpenWindow", window);
        JsonObject result = new JsonObject();
        result.add("questionBean", bean);
        call.ok(result);
    }

    /** questionid: counts one more view of the task. */
    private void view(Call call) throws IOException {
        JsonObject task = task(call.param("questionid"));
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        JsonObject views = child(data(), "views");
        views.addProperty(str(task, "id"), views(str(task, "id")) + 1);
        call.ok(null);
    }

    /** questionId: the owner takes back an open task nobody has answered or relayed; the bounty goes back. */
    private void undo(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject task = task(call.param("questionId"));
        if (task == null || !str(user, "id").equals(str(task, "userId"))) {
            call.fail("-1", "只能撤销自己发布的任务");
        } else if (!"2".equals(status(task)) || !answersOf(str(task, "id")).isEmpty() || !relaysOf(str(task, "id")).isEmpty()) {
            call.fail("-1", "已有人接单或接力, 不能撤销");
        } else {
            task.addProperty("status", "6");
            credit(str(user, "id"), money(task));
            call.ok("撤销成功", null);
        }
    }

    /** questionid, status (1 赞同 / 2 反对 / 3 呵呵, absent = only read): the body {success, data {goodBadCount, status}}. */
    private void vote(Call call) throws IOException {
        JsonObject task = task(call.param("questionid"));
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        String qid = str(task, "id");
        String viewer = str(call.user(), "id");
        String status = call.param("status");
        JsonObject mine = null;
        for (JsonObject v : of("votes", "questionId", qid)) {
            if (str(v, "userId").equals(viewer)) {
                mine = v;
            }
        }
        if (!empty(status)) {
            if (call.login() == null) {
                return;
            }
            if (!status.matches("[123]")) {
                call.fail("-1", "参数错误");
                return;
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("questionId", qid);
                mine.addProperty("userId", viewer);
                list(data(), "votes").add(mine);
            }
            mine.addProperty("status", status);
        }
        int[] counts = voteCounts(qid);
        JsonObject goodBad = new JsonObject();
        goodBad.addProperty("goodCount", counts[1]);
        goodBad.addProperty("badCount", counts[2]);
        goodBad.addProperty("heheCount", counts[3]);
        JsonObject result = new JsonObject();
        result.add("goodBadCount", goodBad);
        result.addProperty("status", mine == null ? "" : str(mine, "status"));
        call.ok(result);
    }

    // ---- answers ----

    /** questionid, limit, offset, orderby (1 = newest first): data {total, rows} (TaskDeatilsAnswerersEntitiy). */
    private void answers(Call call) throws IOException {
        String qid = str(task(call.param("questionid")), "id");
        List<JsonObject> all = answersOf(qid);
        if ("1".equals(call.param("orderby"))) {
            Collections.reverse(all);
        }
        String viewer = str(call.user(), "id");
        JsonArray rows = new JsonArray();
        for (JsonObject a : page(all, call.param("offset"), call.param("limit"))) {
            rows.add(answerRow(a, viewer));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.add("rows", rows);
        call.ok(result);
    }

    /** questionid: data {answer}, the viewer's own answer (or no answer). */
    private void myAnswer(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject answer = answerOf(str(task(call.param("questionid")), "id"), str(user, "id"));
            JsonObject result = new JsonObject();
            result.add("answer", answer == null ? JsonNull.INSTANCE : answerRow(answer, str(user, "id")));
            call.ok(result);
        }
    }

    /** previoususerid, questionid, content (URL-encoded), imgstring (base64 JPEG): the body, data {msg}. */
    private void answer(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        String userId = str(user, "id");
        JsonObject task = task(call.param("questionid"));
        if (empty(decode(call.param("content")))) {
            call.fail("-1", "请输入回答内容");
        } else if (task == null) {
            call.fail("-1", "任务不存在");
        } else if (userId.equals(str(task, "userId"))) {
            call.fail("-1", "不能回答自己发布的任务");
        } else if (!"2".equals(status(task)) && !"3".equals(status(task))) {
            call.fail("-1", "该任务已结束, 不能再接单");
        } else if (answerOf(str(task, "id"), userId) != null) {
            call.fail("-1", "您已经回答过该任务");
        } else {
            String qid = str(task, "id");
            JsonObject answer = record("answers");
            answer.addProperty("questionId", qid);
            answer.addProperty("userId", userId);
            // 自己接力过就算在自己的接力团里, 否则算在带来任务的人的接力团里
            String previous = relayOf(qid, userId) != null ? userId : call.param("previoususerid");
            answer.addProperty("previousUserId", relayOf(qid, previous) != null ? previous : "");
            answer.addProperty("content", call.param("content"));
            answer.addProperty("status", "0");
            if (!empty(call.param("imgstring"))) {
                child(data(), "pictures").addProperty(str(answer, "id"), call.param("imgstring").replaceAll("\\s", ""));
                answer.addProperty("imgUrl", "https://app.reward.example" + PICTURES + str(answer, "id") + ".jpg");
            }
            task.addProperty("status", "3");
            counts(task);
            JsonObject result = new JsonObject();
            result.addProperty("msg", "回答成功, 等待采纳");
            call.ok("回答成功, 等待采纳", result);
        }
    }

    /** questionId, answerId: the owner adopts one waiting answer; the others are ignored and its team is paid. */
    private void adopt(Call call) throws IOException {
        JsonObject answer = ownersAnswer(call, call.param("questionId"), call.param("answerId"));
        if (answer == null) {
            return;
        }
        String qid = str(answer, "questionId");
        for (JsonObject other : answersOf(qid)) {
            if ("0".equals(str(other, "status"))) {
                other.addProperty("status", "1");
            }
        }
        answer.addProperty("status", "2");
        JsonObject task = task(qid);
        task.addProperty("status", "4");
        List<String> team = bestTeam(qid);
        double share = Math.floor(money(task) * 100 / team.size()) / 100;
        answer.addProperty("awardMoney", String.format("%.2f", share));
        for (String member : team) {
            credit(member, share);
        }
        call.ok("采纳成功", null);
    }

    /** questionid, answerid: the owner ignores one waiting answer. */
    private void ignore(Call call) throws IOException {
        JsonObject answer = ownersAnswer(call, call.param("questionid"), call.param("answerid"));
        if (answer != null) {
            answer.addProperty("status", "1");
            call.ok("已忽略", null);
        }
    }

    /** The waiting answer the caller, as the task's owner, may adopt or ignore; else answers why not. */
    private JsonObject ownersAnswer(Call call, String questionId, String answerId) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return null;
        }
        JsonObject task = task(questionId);
        JsonObject answer = find(list(data(), "answers"), "id", answerId);
        if (task == null || !str(user, "id").equals(str(task, "userId"))) {
            call.fail("-1", "只有任务发布者才能处理答案");
        } else if (answer == null || !str(task, "id").equals(str(answer, "questionId"))) {
            call.fail("-1", "答案不存在");
        } else if (!"0".equals(str(answer, "status")) || !"3".equals(status(task))) {
            call.fail("-1", "该答案已处理");
        } else {
            return answer;
        }
        return null;
    }

    /** GET .../picture/{answer id}.jpg: the picture sent with an answer. */
    private void picture(Call call) throws IOException {
        String id = call.path.substring(PICTURES.length()).replace(".jpg", "");
        String picture = str(child(data(), "pictures"), id);
        if (picture == null) {
            call.text(404, "no picture");
        } else {
            call.send(200, "image/jpeg", Base64.getMimeDecoder().decode(picture));
        }
    }

    // ---- follow-up questions (追问) and answers (追答) on one answer ----

    /** id (answer id): the body, data {isQuesionUser, list}. */
    private void reQuestions(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject answer = find(list(data(), "answers"), "id", call.param("id"));
        if (answer == null) {
            call.fail("-1", "答案不存在");
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonObject r : of("reQuestions", "answerId", str(answer, "id"))) {
            JsonObject item = person(str(r, "userId"));
            item.addProperty("userId", Long.parseLong(str(r, "userId")));
            item.addProperty("content", str(r, "content"));
            item.addProperty("createDate", str(r, "createDate"));
            item.addProperty("status", str(r, "status"));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isQuesionUser", str(user, "id").equals(str(task(str(answer, "questionId")), "userId")));
        result.add("list", items);
        call.ok(result);
    }

    /** id (answer id), content: the task's owner asks (追问), the answerer answers (追答). */
    private void reQuestion(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject answer = find(list(data(), "answers"), "id", call.param("id"));
        String userId = str(user, "id");
        boolean asker = answer != null && userId.equals(str(task(str(answer, "questionId")), "userId"));
        if (answer == null || !asker && !userId.equals(str(answer, "userId"))) {
            call.fail("-1", "只有发布者和接单者可以追问追答");
        } else if (empty(decode(call.param("content")))) {
            call.fail("-1", "请输入内容");
        } else {
            JsonObject r = record("reQuestions");
            r.addProperty("answerId", str(answer, "id"));
            r.addProperty("userId", userId);
            r.addProperty("content", call.param("content"));
            r.addProperty("status", asker ? "1" : "2");
            r.addProperty("looked", false);
            call.ok(asker ? "追问成功" : "追答成功", null);
        }
    }

    /** answerId, status (2 = the asker looks, 1 = the answerer looks): marks the other side's entries read. */
    private void looked(Call call) throws IOException {
        if (call.login() != null) {
            String other = "2".equals(call.param("status")) ? "2" : "1";
            for (JsonObject r : of("reQuestions", "answerId", call.param("answerId"))) {
                if (other.equals(str(r, "status"))) {
                    r.addProperty("looked", true);
                }
            }
            call.ok(null);
        }
    }

    // ---- comments, replies, praises, reports ----

    /** questionid, offset, limit: data {count, list} (TaskDetailsCommentEntityTwo), newest first. */
    private void comments(Call call) throws IOException {
        String qid = str(task(call.param("questionid")), "id");
        String viewer = str(call.user(), "id");
        List<JsonObject> all = of("comments", "questionId", qid);
        Collections.reverse(all);
        JsonArray items = new JsonArray();
        for (JsonObject c : page(all, call.param("offset"), call.param("limit"))) {
            JsonObject p = person(str(c, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "id"));
            item.addProperty("nickName", str(p, "userNickName"));
            item.addProperty("picUrl", str(p, "userPhoto"));
            item.addProperty("role", str(p, "role"));
            item.addProperty("unitName", str(p, "unitName"));
            item.addProperty("questionId", Long.parseLong(qid));
            item.addProperty("userId", Long.parseLong(str(c, "userId")));
            item.addProperty("createDate", str(c, "createDate"));
            item.addProperty("questionContent", encode(str(c, "content")));
            item.addProperty("shield", str(c, "shield"));
            item.addProperty("goodCount", list(c, "likes").size());
            item.addProperty("userIsGood", viewer != null && has(list(c, "likes"), viewer));
            item.addProperty("commentReplyCount", of("replies", "commentId", str(c, "id")).size());
            item.addProperty("isdeleteable", str(c, "userId").equals(viewer));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", all.size());
        result.add("list", items);
        call.ok(result);
    }

    /** questionid, content (URL-encoded; stored decoded, sent encoded again): a new comment. */
    private void comment(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject task = task(call.param("questionid"));
        if (task == null) {
            call.fail("-1", "任务不存在");
        } else if (empty(decode(call.param("content")))) {
            call.fail("-1", "请输入评论内容");
        } else {
            JsonObject c = record("comments");
            c.addProperty("questionId", str(task, "id"));
            c.addProperty("userId", str(user, "id"));
            c.addProperty("content", decode(call.param("content")));
            c.addProperty("shield", "1");
            c.add("likes", new JsonArray());
            counts(task);
            call.ok("评论成功", null);
        }
    }

    /**
     * commentid, content (URL-encoded; stored decoded, sent encoded again), bereplyuserid (absent = a reply to the
     * comment): the body, data {msg}.
     */
    private void reply(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject comment = find(list(data(), "comments"), "id", call.param("commentid"));
        if (comment == null) {
            call.fail("-1", "评论不存在");
        } else if (empty(decode(call.param("content")))) {
            call.fail("-1", "请输入回复内容");
        } else {
            JsonObject r = record("replies");
            r.addProperty("commentId", str(comment, "id"));
            r.addProperty("userId", str(user, "id"));
            r.addProperty("bereplyUserId", empty(call.param("bereplyuserid")) ? "0" : call.param("bereplyuserid"));
            r.addProperty("content", decode(call.param("content")));
            r.addProperty("shield", "1");
            r.add("likes", new JsonArray());
            JsonObject result = new JsonObject();
            result.addProperty("msg", "回复成功");
            call.ok("回复成功", result);
        }
    }

    /** commentid, offset, limit: data {count, list} (TaskDetailsCommentEntity), oldest first. */
    private void replies(Call call) throws IOException {
        String viewer = str(call.user(), "id");
        List<JsonObject> all = of("replies", "commentId", call.param("commentid"));
        JsonArray items = new JsonArray();
        for (JsonObject r : page(all, call.param("offset"), call.param("limit"))) {
            JsonObject p = person(str(r, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", Long.parseLong(str(r, "id")));
            item.addProperty("replyUserId", Long.parseLong(str(r, "userId")));
            item.addProperty("replyUserNickName", str(p, "userNickName"));
            item.addProperty("replyUserPicUrl", str(p, "userPhoto"));
            item.addProperty("replyUserRole", str(p, "role"));
            item.addProperty("unitName", str(p, "unitName"));
            item.addProperty("bereplyUserId", Long.parseLong(str(r, "bereplyUserId")));
            item.addProperty("bereplyUserNickName", "0".equals(str(r, "bereplyUserId")) ? ""
                    : str(person(str(r, "bereplyUserId")), "userNickName"));
            item.addProperty("replyContent", encode(str(r, "content")));
            item.addProperty("createDate", str(r, "createDate"));
            item.addProperty("goodCount", list(r, "likes").size());
            item.addProperty("userIsGood", viewer != null && has(list(r, "likes"), viewer));
            item.addProperty("isDeleteable", str(r, "userId").equals(viewer));
            item.addProperty("shield", str(r, "shield"));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", all.size());
        result.add("list", items);
        call.ok(result);
    }

    /** A comment or reply (the id in the given parameter) deleted by its writer; a comment takes its replies along. */
    private void delete(Call call, String kind, String param) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject item = find(list(data(), kind), "id", call.param(param));
        if (item == null || !str(user, "id").equals(str(item, "userId"))) {
            call.fail("-1", "只能删除自己的评论");
            return;
        }
        list(data(), kind).remove(item);
        if ("comments".equals(kind)) {
            for (JsonObject r : of("replies", "commentId", str(item, "id"))) {
                list(data(), "replies").remove(r);
            }
            counts(task(str(item, "questionId")));
        }
        call.ok("删除成功", null);
    }

    /** Praises (or takes back the praise of) a comment or reply: data {count, msg}. */
    private void praise(Call call, String kind, String param, boolean like) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject item = find(list(data(), kind), "id", call.param(param));
        if (item == null) {
            call.fail("-1", "评论不存在");
            return;
        }
        JsonArray likes = list(item, "likes");
        String userId = str(user, "id");
        if (like == has(likes, userId)) {
            call.fail("-1", like ? "您已经赞过了" : "您还没有赞过");
            return;
        }
        if (like) {
            likes.add(userId);
        } else {
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i).getAsString().equals(userId)) {
                    likes.remove(i);
                }
            }
        }
        String msg = like ? "点赞成功" : "已取消点赞";
        JsonObject result = new JsonObject();
        result.addProperty("count", likes.size());
        result.addProperty("msg", msg);
        call.ok(msg, result);
    }

    /** reason: a report on a task (questionid) or a comment or reply (commentId, type 1 comment / 2 reply). */
    private void report(Call call, String what, String id) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        if (empty(id) || empty(call.param("reason"))) {
            call.fail("-1", "请输入举报内容/原因！");
            return;
        }
        JsonObject r = record("reports");
        r.addProperty("what", what);
        r.addProperty("targetId", id);
        r.addProperty("userId", str(user, "id"));
        r.addProperty("reason", call.param("reason"));
        call.ok("举报成功", null);
    }

    // ---- relays ----

    /** questionId, previousUserId, isShare: a relay (isShare false) joins the user to a relay team; data {shareMsg}. */
    private void relay(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        JsonObject task = task(call.param("questionId"));
        String userId = str(user, "id");
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        String qid = str(task, "id");
        if (!"true".equals(call.param("isShare"))) {
            if (userId.equals(str(task, "userId"))) {
                call.fail("-1", "不能接力自己发布的任务");
                return;
            } else if (!"2".equals(status(task)) && !"3".equals(status(task))) {
                call.fail("-1", "该任务已结束, 不能再接力");
                return;
            } else if (relayOf(qid, userId) != null || answerOf(qid, userId) != null) {
                call.fail("-1", "您已经参与过该任务");
                return;
            }
            String previous = call.param("previousUserId");
            JsonObject relay = record("relays");
            relay.addProperty("questionId", qid);
            relay.addProperty("userId", userId);
            relay.addProperty("previousUserId", relayOf(qid, previous) != null ? previous : "");
            counts(task);
        }
        JsonObject share = new JsonObject();
        share.addProperty("title", "悬赏￥" + str(task, "money") + ", 快来接力");
        share.addProperty("description", str(task, "questionContent"));
        share.addProperty("imgURL", empty(str(task, "userPhoto")) ? "http://cdn.zalnolix.com/picture/app/task_share.png" : str(task, "userPhoto"));
        share.addProperty("shareURL", "http://app.reward.example/share/task?questionId=" + qid + "&userId=" + userId);
        JsonObject result = new JsonObject();
        result.add("shareMsg", share);
        call.ok(result);
    }

    /** questionid: the body, data {count}: how many relay teams the task has (relays that came from no one). */
    private void firstRelays(Call call) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("count", firstRelayCount(str(task(call.param("questionid")), "id")));
        call.ok(result);
    }

    /**
     * userId (who brought the viewer here), questionId: data = TaskDetailsRelayGroupEntity, the team the viewer
     * sees: their own, else the one of who brought them, else (the owner) the newest one.
     */
    private void relayGroup(Call call) throws IOException {
        JsonObject task = task(call.param("questionId"));
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        String qid = str(task, "id");
        String viewer = str(call.user(), "id");
        List<String> team = new ArrayList<>();
        JsonObject answer = answerOf(qid, viewer);
        if (relayOf(qid, viewer) != null) {
            team = chain(qid, viewer);
        } else if (answer != null) {
            team = chain(qid, str(answer, "previousUserId"));
            team.add(viewer);
        } else if (relayOf(qid, call.param("userId")) != null) {
            team = chain(qid, call.param("userId"));
        } else if (viewer != null && viewer.equals(str(task, "userId")) && !relaysOf(qid).isEmpty()) {
            List<JsonObject> relays = relaysOf(qid);
            team = chain(qid, str(relays.get(relays.size() - 1), "userId"));
        }
        call.ok(group(task, team, viewer));
    }

    /** questionid: data {list}, the team of the adopted answer (its relays, then the answerer) with each share. */
    private void bestRelayGroup(Call call) throws IOException {
        JsonObject task = task(call.param("questionid"));
        if (task == null) {
            call.fail("-1", "任务不存在");
            return;
        }
        JsonObject group = group(task, bestTeam(str(task, "id")), str(call.user(), "id"));
        for (JsonElement member : list(group, "list")) {
            member.getAsJsonObject().addProperty("awardMoney", str(adopted(str(task, "id")), "awardMoney"));
        }
        call.ok(group);
    }

    private JsonObject group(JsonObject task, List<String> team, String viewer) {
        String status = status(task);
        boolean mine = viewer != null && viewer.equals(str(task, "userId"));
        String qid = str(task, "id");
        int type;
        if ("5".equals(status) || "0".equals(status)) {
            type = 6;
        } else if ("6".equals(status)) {
            type = 8;
        } else if ("4".equals(status)) {
            type = 7;
        } else if (mine) {
            type = "3".equals(status) ? 5 : 2;
        } else if (answerOf(qid, viewer) != null) {
            type = 3;
        } else if (relayOf(qid, viewer) != null) {
            type = 4;
        } else {
            type = 2;
        }
        JsonArray members = new JsonArray();
        for (String member : team) {
            JsonObject p = person(member);
            p.addProperty("beAcceptRate", acceptRate(member));
            members.add(p);
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.addProperty("status", status);
        group.addProperty("firstUserId", team.isEmpty() ? "" : team.get(0));
        group.addProperty("firstUserNickName", team.isEmpty() ? "" : str(person(team.get(0)), "userNickName"));
        group.addProperty("shareUser", team.isEmpty() ? "" : team.get(team.size() - 1));
        group.addProperty("location", viewer == null ? -1 : team.indexOf(viewer));
        group.add("list", members);
        return group;
    }

    // ---- users and daily missions ----

    /** userid: data {userBean} (TaskUserInfoTeamEntity), a user's card in the reward tasks. */
    private void userInfo(Call call) throws IOException {
        String userId = call.param("userid");
        JsonObject p = empty(userId) ? null : person(userId);
        if (p == null || str(p, "userNickName") == null) {
            call.fail("-1", "未查询到相关信息");
            return;
        }
        int released = 0;
        for (JsonElement t : tasks()) {
            if (userId.equals(str(t.getAsJsonObject(), "userId"))) {
                released++;
            }
        }
        int answered = of("answers", "userId", userId).size();
        p.addProperty("userId", Long.parseLong(userId));
        p.addProperty("createQuestionCount", released);
        p.addProperty("releaseQuestionCount", String.valueOf(released));
        p.addProperty("answerQuestionCount", answered);
        p.addProperty("myJoinCount", String.valueOf(answered + of("relays", "userId", userId).size()));
        p.addProperty("beAcceptRate", acceptRate(userId));
        p.addProperty("acceptRate", String.valueOf(acceptRate(userId)));
        p.addProperty("score", 0);
        p.addProperty("sysTime", new SimpleDateFormat(TIME).format(new Date()));
        p.add("medals", new JsonArray());
        JsonObject result = new JsonObject();
        result.add("userBean", p);
        call.ok(result);
    }

    /** userid, dailymissionid: the viewer did one of the day's reward-task missions (share, comment, praise). */
    private void daily(Call call) throws IOException {
        JsonObject user = call.login();
        if (user != null) {
            JsonObject done = new JsonObject();
            done.addProperty("userId", str(user, "id"));
            done.addProperty("dailyMissionId", call.param("dailymissionid"));
            done.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            list(data(), "daily").add(done);
            call.ok(null);
        }
    }

    // ---- helpers ----

    private static JsonArray tasks() {
        return list(StubServer.section("rewardTasks"), "tasks");
    }

    private static JsonObject task(String id) {
        return find(tasks(), "id", id);
    }

    /** The task's status, turned to 5 (expired) once an open task passes its stop date. */
    private static String status(JsonObject task) {
        String status = str(task, "status");
        if (("2".equals(status) || "3".equals(status)) && str(task, "stopDate") != null
                && time(str(task, "stopDate")) < System.currentTimeMillis()) {
            task.addProperty("status", "5");
            return "5";
        }
        return status == null ? "2" : status;
    }

    /** Keeps the counts of the task's list row (TaskListBean) up to date. */
    private void counts(JsonObject task) {
        if (task != null) {
            String qid = str(task, "id");
            task.addProperty("answerCount", answersOf(qid).size());
            task.addProperty("commentCount", of("comments", "questionId", qid).size());
            task.addProperty("joinCount", relaysOf(qid).size());
        }
    }

    private static double remainingDays(JsonObject task) {
        if (str(task, "stopDate") == null) {
            return task.has("remainingTime") ? task.get("remainingTime").getAsDouble() : 0;
        }
        return Math.max(0, (time(str(task, "stopDate")) - System.currentTimeMillis()) / 86400000.0);
    }

    private static double money(JsonObject task) {
        try {
            return Double.parseDouble(str(task, "money"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return s == null ? null : java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A stored text as the app reads it back: URL-encoded, spaces as %20 (the app keeps a '+' a plus). */
    private static String encode(String s) {
        return s == null ? null : URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A new record with an id and the time, added to the named list of this area. */
    private JsonObject record(String kind) {
        JsonObject d = data();
        long id = d.has("nextId") ? d.get("nextId").getAsLong() : 1;
        d.addProperty("nextId", id + 1);
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(id));
        r.addProperty("createDate", new SimpleDateFormat(TIME).format(new Date()));
        list(d, kind).add(r);
        return r;
    }

    /** The records of a list of this area whose field equals value. */
    private List<JsonObject> of(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(data(), kind)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> all, String offset, String limit) {
        int from = empty(offset) ? 0 : Math.min(all.size(), Math.max(0, Integer.parseInt(offset)));
        int to = empty(limit) ? all.size() : Math.min(all.size(), from + Math.max(0, Integer.parseInt(limit)));
        return all.subList(from, to);
    }

    private List<JsonObject> answersOf(String qid) {
        return of("answers", "questionId", qid);
    }

    private JsonObject answerOf(String qid, String userId) {
        for (JsonObject a : answersOf(qid)) {
            if (str(a, "userId").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject adopted(String qid) {
        for (JsonObject a : answersOf(qid)) {
            if ("2".equals(str(a, "status"))) {
                return a;
            }
        }
        return null;
    }

    private List<JsonObject> relaysOf(String qid) {
        return of("relays", "questionId", qid);
    }

    private JsonObject relayOf(String qid, String userId) {
        for (JsonObject r : relaysOf(qid)) {
            if (str(r, "userId").equals(userId)) {
                return r;
            }
        }
        return null;
    }

    private int firstRelayCount(String qid) {
        int count = 0;
        for (JsonObject r : relaysOf(qid)) {
            if (empty(str(r, "previousUserId"))) {
                count++;
            }
        }
        return count;
    }

    /** The relay team that ends with this relayer: the user ids from the first relayer to them. */
    private List<String> chain(String qid, String userId) {
        List<String> team = new ArrayList<>();
        JsonObject r = relayOf(qid, userId);
        while (r != null && !team.contains(str(r, "userId"))) {
            team.add(0, str(r, "userId"));
            r = relayOf(qid, str(r, "previousUserId"));
        }
        return team;
    }

    /** The adopted answer's team: its relays, then the answerer (empty while nothing is adopted). */
    private List<String> bestTeam(String qid) {
        JsonObject answer = adopted(qid);
        if (answer == null) {
            return new ArrayList<>();
        }
        List<String> team = chain(qid, str(answer, "previousUserId"));
        team.remove(str(answer, "userId"));
        team.add(str(answer, "userId"));
        return team;
    }

    /** One answer as the lists read it (TaskDeatilsAnswerersEntitiy rows), seen by viewer. */
    private JsonObject answerRow(JsonObject a, String viewer) {
        JsonObject task = task(str(a, "questionId"));
        boolean asker = viewer != null && viewer.equals(str(task, "userId"));
        JsonObject row = person(str(a, "userId"));
        row.addProperty("id", Long.parseLong(str(a, "id")));
        row.addProperty("questionId", Long.parseLong(str(a, "questionId")));
        row.addProperty("answserUserId", Long.parseLong(str(a, "userId")));
        row.addProperty("previousUserId", empty(str(a, "previousUserId")) ? 0 : Long.parseLong(str(a, "previousUserId")));
        row.addProperty("money", str(task, "money"));
        row.addProperty("acceptRate", acceptRate(str(a, "userId")));
        row.addProperty("createDate", str(a, "createDate"));
        row.addProperty("status", str(a, "status"));
        row.addProperty("imgUrl", str(a, "imgUrl"));
        row.addProperty("answerContent", str(a, "content"));
        row.addProperty("myAnswser", str(a, "userId").equals(viewer));
        int asks = 0, answers = 0, newAsks = 0, newAnswers = 0;
        for (JsonObject r : of("reQuestions", "answerId", str(a, "id"))) {
            boolean ask = "1".equals(str(r, "status"));
            boolean unread = !r.get("looked").getAsBoolean();
            asks += ask ? 1 : 0;
            answers += ask ? 0 : 1;
            newAsks += ask && unread ? 1 : 0;
            newAnswers += !ask && unread ? 1 : 0;
        }
        row.addProperty("reAskCount", asks);
        row.addProperty("reAnswerCount", answers);
        row.addProperty("notLookedReAskCount", newAsks);
        // 列表的新消息角标：发布者看未读的追答, 接单者看未读的追问
        row.addProperty("notLookedReAnswerCount", asker ? newAnswers : newAsks);
        return row;
    }

    /** Adopted answers out of all answers of a user (0 when none). */
    private double acceptRate(String userId) {
        List<JsonObject> answers = of("answers", "userId", userId);
        int adopted = 0;
        for (JsonObject a : answers) {
            adopted += "2".equals(str(a, "status")) ? 1 : 0;
        }
        return answers.isEmpty() ? 0 : (double) adopted / answers.size();
    }

    /** How a user shows in the reward tasks: an app user, else one of this area's people. */
    private JsonObject person(String userId) {
        JsonObject p = new JsonObject();
        JsonObject user = userId == null ? null : Users.byId(userId);
        if (user != null) {
            p.addProperty("userNickName", str(user, "name"));
            p.addProperty("userPhoto", str(user, "photo"));
            p.addProperty("role", str(user, "honor"));
            p.addProperty("unitName", str(user, "subjection"));
            p.addProperty("createDate", str(user, "register") + " 00:00:00");
            p.addProperty("isVip", user.has("isvip") && user.get("isvip").getAsBoolean());
        } else {
            JsonObject other = find(list(data(), "people"), "userId", userId);
            if (other != null) {
                p = other.deepCopy();
                p.remove("userId");
            }
        }
        p.addProperty("userId", userId);
        return p;
    }

    private int views(String qid) {
        JsonElement e = child(data(), "views").get(qid);
        return e == null ? 0 : e.getAsInt();
    }

    private int[] voteCounts(String qid) {
        int[] counts = new int[4];
        for (JsonObject v : of("votes", "questionId", qid)) {
            counts[Integer.parseInt(str(v, "status"))]++;
        }
        return counts;
    }

    /** Adds an amount to a user's personal balance (app users only). */
    private static void credit(String userId, double amount) {
        if (Users.byId(userId) != null) {
            JsonObject balance = Account.balance(userId);
            double now = Double.parseDouble(str(balance, "personal"));
            balance.addProperty("personal", String.format("%.2f", now + amount));
        }
    }
}
