/*
 * One bridge command decoded by Gson from the page's JSON. JsInterface branches on action, level
 * and target, and a needLogin of 1 asks for a login check.
 */
package com.fenrarel.webjs;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class JsRule {
    @Expose
    public String action;
    @Expose
    public String target;
    @Expose
    public String source;
    @Expose
    public String level;
    @Expose
    public JsonElement parameters;
    @Expose
    public String randomKey;
    @Expose
    public ArrayList<String> widget;
    @Expose
    public int needLogin;//是否要进行登陆判断
}
