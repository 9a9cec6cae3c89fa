/*
 * Turns one JSON command from the page into a call on IBaseAction. resultData parses the text as a
 * JsRule and branches on action, then on level or target. Four branches reach the action object:
 * open/web starts a web screen, open/widget/share opens sharing, and close/self and
 * close/user-info close the screen. Parameters go on as JSON text.
 */
package com.fenrarel.webjs;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.zalnolix.util.TempData;

import java.util.ArrayList;

public class JsInterface {
    private Activity activityContext;
    private IBaseAction baseAction;

    public JsInterface(Activity activityContext, IBaseAction baseAction) {
        this.activityContext = activityContext;
        this.baseAction = baseAction;
    }

    public void resultData(String jsonData) {

        JsRule jsRule = null;
        try {
            // Malformed JSON leaves jsRule null and the command is dropped; Gson also returns null
            // for empty input.
            jsRule = TempData.getGson().fromJson(jsonData, JsRule.class);
        } catch (JsonSyntaxException e) {

        }

        // Without an IBaseAction to call, a parsed command is ignored as well.
        if (jsRule != null && baseAction != null) {
            String target = jsRule.target;
            // Substitutes JsonNull so that toString below gives "null" instead of failing on a
            // missing field. For example, {"action":"close","target":"self"} calls
            // closeWebActivity("null").
            JsonElement parameters = jsRule.parameters != null ? jsRule.parameters : JsonNull.INSTANCE;
            String level = jsRule.level;
            ArrayList<String> widget = jsRule.widget;

            switch (jsRule.action) {
                case "open":
                    switch (level) {
                        case "web"://打开普通的Web界面


                            // needLogin must be exactly 1 to ask for the login check; any other
                            // number skips it.
                            baseAction.startWebActivity(target, parameters.toString(), widget, jsRule.needLogin == 1);


                            break;
                        case "view":
                            switch (target) {
                                case "order-info":

                                    break;
                                case "goods-info":
                                    break;
                                case "cashier":
                                    break;
                                case "address":
                                    break;
                                case "shop":
                                    break;
                            }
                            break;
                        // Under widget, only the "share" target reaches the action object.
                        case "widget":
                            switch (target) {
                                case "share":
                                    baseAction.openShare(parameters.toString());
                                    break;
                                case "chat":

                                    break;
                            }
                            break;
                    }
                    break;
                // For close, only the target is checked; the level is ignored.
                case "close":
                    switch (target) {
                        case "self":
                            baseAction.closeWebActivity(parameters.toString());
                            break;
                        case "user-info":
                            baseAction.closeActivity(parameters.toString());
                            break;
                    }
                    break;
                case "message":
                    switch (level) {
                        case "api":
                            switch (target) {
                                case "detail":
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
