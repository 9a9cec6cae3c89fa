package com.zalnolix.protocol;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * 接口应答的外层：{"success":true|false, "code":"...", "msg":"...", "data":...}。
 * success 为 false 时 msg 是给用户看的提示，code 区分特殊情况（例如 "023"/"025" 表示 ST 失效）；
 * data 原样保留为 JSON，由调用方再解析。
 */
public class BaseProtocol {
    @Expose
    public boolean success;
    @Expose
    public String code;
    @Expose
    public String msg;
    @Expose
    public JsonElement data;
}
