package com.zalnolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App-install tasks ('install (drainage) tasks'): install an app for a reward. Data key "install_tasks":
 * "tasks" (the apps: taskId, name, amount in yuan, total = copies left, end_date, android {package_name,
 * dataSize}, "package": the small text file served as the app's package), and "progress" (user id -> list
 * of {taskId, status, ...}). A user's status follows the app's numbers: 1 can be taken, 2 taken (the
 * package is being downloaded), 3 done (the package was downloaded through the user's link: submit it),
 * 4 submitted for review (the review passes at the next look: 5), 5 reward to be seen, 6 timed out,
 * 7 reward paid into the balance.
 */
public final class InstallTasks extends Area {

    private static final String PACKAGE_PATH = "/install-mission/package/";

    InstallTasks() {
        on("/install-mission/page-query-task-list", this::taskList);
        on("/install-mission/task-detail", this::detail);
        on("/install-mission/receive", call -> take(call, call.param("taskId")));
        on("/install-mission/update-task", call -> {
            if ("1".equals(call.param("status"))) {
                take(call, call.param("missionId"));
            } else {
                call.fail("-1", "不支持的任务状态");
            }
        });
        onPrefix(PACKAGE_PATH, this::download);
        on("/install-mission/receive-money", this::submit);
        on("/install-mission/pop-up-window", this::reward);
        on("/install-mission/task-code", this::rewardRecord);
    }

    @Override
    String key() {
        return "install_tasks";
    }

    /** limit, offset, isShowTimeOutMission: data {data: [the tasks with the user's status]}. */
    private void taskList(Call call) throws IOException {
        JsonObject user = call.login();
        if (user == null) {
            return;
        }
        boolean timedOut = "true".equals(call.param("isShowTimeOutMission"));
        int offset = number(call.param("offset"), 0);
        int limit = number(call.param("limit"), 10);
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement e : list(data(), "tasks")) {
            JsonObject task = view(call, user, e.getAsJsonObject());
            if ((timedOut || task.get("status").getAsInt() != 6) && index++ >= offset && page.size() < limit) {
                page.add(task);
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", page);
        call.ok(result);
    }

    /** taskId: data = the task with the user's status (InstallDetailsProtocols). */
    private void detail(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject task = user == null ? null : task(call, call.param("taskId"));
        if (task != null) {
            call.ok(view(call, user, task));
        }
    }

    /** taskId: the user takes a task (2), one copy fewer left; taking it again changes nothing. */
    private void take(Call call, String taskId) throws IOException {
        JsonObject user = call.login();
        JsonObject task = user == null ? null : task(call, taskId);
        if (task == null) {
            return;
        }
        JsonObject progress = progress(str(user, "id"), taskId);
        if (progress == null) {
            if (status(task, null) == 6) {
                call.fail("-1", "任务已过期");
                return;
            }
            if (task.get("total").getAsInt() <= 0) {
                call.fail("-1", "任务已被抢完");
                return;
            }
            task.addProperty("total", task.get("total").getAsInt() - 1);
            progress = new JsonObject();
            progress.addProperty("taskId", taskId);
            progress.addProperty("status", 2);
            progress.addProperty("taken", now());
            list(child(data(), "progress"), str(user, "id")).add(progress);
        }
        call.ok("抢任务成功", null);
    }

    /** The task's package, through the link of one user; a taken task is then done (3). */
    private void download(Call call) throws IOException {
        String[] parts = call.path.substring(PACKAGE_PATH.length()).replace(".apk", "").split("/");
        JsonObject task = parts.length == 2 ? find(list(data(), "tasks"), "taskId", parts[0]) : null;
        if (task == null) {
            call.text(404, "no such package");
            return;
        }
        JsonObject progress = progress(parts[1], parts[0]);
        if (progress != null && progress.get("status").getAsInt() == 2) {
            progress.addProperty("status", 3);
        }
        call.send(200, "application/vnd.android.package-archive",
                str(task, "package").getBytes(StandardCharsets.UTF_8));
    }

    /** taskId: a done task (3) is submitted for review (4). */
    private void submit(Call call) throws IOException {
        JsonObject progress = progressOf(call);
        if (progress == null) {
            return;
        }
        if (progress.get("status").getAsInt() != 3) {
            call.fail("-1", "请先下载安装应用并完成任务");
            return;
        }
        progress.addProperty("status", 4);
        progress.addProperty("submitted", now());
        call.ok("已提交审核", null);
    }

    /** taskId: data {realMoney}; the first look at a passed task (5) pays the reward into the balance and its ledger (7). */
    private void reward(Call call) throws IOException {
        JsonObject progress = progressOf(call);
        if (progress == null) {
            return;
        }
        int status = progress.get("status").getAsInt();
        if (status == 5) {
            String userId = str(call.user(), "id");
            BigDecimal money = new BigDecimal(str(progress, "realMoney"));
            JsonObject task = find(list(data(), "tasks"), "taskId", str(progress, "taskId"));
            progress.addProperty("status", 7);
            progress.addProperty("code", "AZ" + userId + str(progress, "taskId"));
            progress.addProperty("time", now());
            Account.give(userId, "personal", money);
            Account.record(userId, str(progress, "code"), "001", "2", "任务收益", money, "安装" + str(task, "name"), false);
        } else if (status != 7) {
            call.fail("-1", "任务赏金还未发放");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("realMoney", str(progress, "realMoney"));
        call.ok(result);
    }

    /** taskId: data {time, code}, the balance record of a paid reward. */
    private void rewardRecord(Call call) throws IOException {
        JsonObject progress = progressOf(call);
        if (progress == null) {
            return;
        }
        if (progress.get("status").getAsInt() != 7) {
            call.fail("-1", "任务赏金还未发放");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("time", str(progress, "time"));
        result.addProperty("code", str(progress, "code"));
        call.ok(result);
    }

    /** The caller's progress on the task of the taskId parameter; answers the error itself and returns null. */
    private JsonObject progressOf(Call call) throws IOException {
        JsonObject user = call.login();
        JsonObject task = user == null ? null : task(call, call.param("taskId"));
        if (task == null) {
            return null;
        }
        JsonObject progress = progress(str(user, "id"), str(task, "taskId"));
        if (progress == null) {
            call.fail("-1", "您还没有抢到这个任务");
        } else {
            status(task, progress);
        }
        return progress;
    }

    private JsonObject task(Call call, String taskId) throws IOException {
        JsonObject task = find(list(data(), "tasks"), "taskId", taskId);
        if (task == null) {
            call.fail("-1", "任务不存在");
        }
        return task;
    }

    /** The task as the user sees it: status, realMoney and the user's own download link. */
    private JsonObject view(Call call, JsonObject user, JsonObject task) {
        String userId = str(user, "id");
        JsonObject result = task.deepCopy();
        result.remove("package");
        result.remove("end_date");
        JsonObject progress = progress(userId, str(task, "taskId"));
        result.addProperty("status", status(task, progress));
        result.addProperty("realMoney", progress == null || !progress.has("realMoney") ? "0" : str(progress, "realMoney"));
        result.getAsJsonObject("android").addProperty("download_url",
                "http://" + call.host + PACKAGE_PATH + str(task, "taskId") + "/" + userId + ".apk");
        return result;
    }

    /** The user's status on a task; a submitted task passes review here (4 -> 5), an unfinished late one times out. */
    private static int status(JsonObject task, JsonObject progress) {
        boolean late = now().compareTo(str(task, "end_date")) > 0;
        if (progress == null) {
            return late ? 6 : 1;
        }
        int status = progress.get("status").getAsInt();
        if (status == 4) {
            status = 5;
            progress.addProperty("realMoney", str(task, "amount"));
        } else if (late && status < 4) {
            status = 6;
        }
        progress.addProperty("status", status);
        return status;
    }

    private JsonObject progress(String userId, String taskId) {
        return find(list(child(data(), "progress"), userId), "taskId", taskId);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
