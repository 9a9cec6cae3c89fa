package com.zalnolix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * 'check version / app store': the app's own update check and the version checks of the sibling apps.
 * Data key "appstore": "apps" of {package_name, version_code, version_name, version_desc, download_link,
 * must_update, check_url (the sibling app's version-check address), hosts (the hosts of that check)}.
 */
public final class AppStore extends Area {

    AppStore() {
        on("/appstore/app-update", this::appUpdate);
        on("/appstore/app-new", this::appNew);
        on("/v1/version/android", this::siblingVersion);
    }

    @Override
    String key() {
        return "appstore";
    }

    /** package_name, version_code: success false "latest" when there is no newer version, else the update. */
    private void appUpdate(Call call) throws IOException {
        JsonObject app = find(list(data(), "apps"), "package_name", call.param("package_name"));
        if (app == null) {
            call.fail("-1", "应用不存在");
        } else if (!newer(app, call.param("version_code"))) {
            call.fail("-1", "当前已是最新版本");
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("must_update", app.get("must_update").getAsBoolean());
            result.addProperty("version_name", str(app, "version_name"));
            result.addProperty("version_desc", str(app, "version_desc"));
            result.addProperty("random_num", str(app, "version_code"));
            result.addProperty("download_link", str(app, "download_link"));
            call.ok("发现新版本", result);
        }
    }

    /** package_name, version_code: data {url (its version check), version, upgrade, upgrade_msg, force}. */
    private void appNew(Call call) throws IOException {
        JsonObject app = find(list(data(), "apps"), "package_name", call.param("package_name"));
        if (app == null) {
            call.fail("-1", "应用不存在");
            return;
        }
        boolean newer = newer(app, call.param("version_code"));
        JsonObject result = new JsonObject();
        result.addProperty("url", str(app, "check_url"));
        result.addProperty("version", str(app, "version_name"));
        result.addProperty("upgrade", String.valueOf(newer));
        result.addProperty("upgrade_msg", newer ? str(app, "version_desc") : "当前已是最新版本");
        result.addProperty("force", newer && app.get("must_update").getAsBoolean());
        call.ok(result);
    }

    /** A sibling app's check (the app is told by the Host): version: data {upgrade, version, url, ...}. */
    private void siblingVersion(Call call) throws IOException {
        JsonObject app = null;
        for (JsonElement e : list(data(), "apps")) {
            if (has(list(e.getAsJsonObject(), "hosts"), call.host)) {
                app = e.getAsJsonObject();
            }
        }
        if (app == null) {
            call.fail("-1", "应用不存在");
            return;
        }
        boolean newer = newer(app, call.param("version"));
        JsonObject result = new JsonObject();
        result.addProperty("upgrade", newer);
        result.addProperty("version", str(app, "version_name"));
        result.addProperty("url", str(app, "download_link"));
        result.addProperty("upgrade_msg", newer ? str(app, "version_desc") : "当前已是最新版本");
        result.addProperty("force", newer && app.get("must_update").getAsBoolean());
        call.ok(result);
    }

    /** Whether the store's version code is above the client's (a missing client version counts as 0). */
    private static boolean newer(JsonObject app, String clientVersion) {
        long client;
        try {
            client = Long.parseLong(clientVersion.trim());
        } catch (RuntimeException e) {
            client = 0;
        }
        return app.get("version_code").getAsLong() > client;
    }
}
