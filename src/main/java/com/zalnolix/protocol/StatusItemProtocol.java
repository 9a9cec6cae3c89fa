package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * status follows the table below. count is an int even when the JSON sends it quoted.
 */
public class StatusItemProtocol {
    /** 使命状态 */
    @Expose
    public int status;
    /** 数量 */
    @Expose
    @SerializedName("count")
    public int count;
}

/*
使命状态说明：
0|末尾版（完成）
1|推荐（未参与）
2|普通（未接）
3|新使命（未接）
4|余量提醒（进行中）
5|快审门（进行中）
6|不在参与（进行中）
7|拍锁件(进行中)
 */
