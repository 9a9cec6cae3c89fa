package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

/**
 * Full detail of one install task. amount is an int, while realMoney is text and must be parsed
 * before any sums.
 */
public class InstallDetailsProtocols implements Serializable {
    public String rules;// 任务规则
    public String des;//任务描述
    public String type;//装机类型

    public String[] image;//图片展示

    public InstallAndroidProtocols android;
    public String name;//标题
    public int amount;//U币
    public String icon;
    public String realMoney;//现金
    public String flag;//标签
    public String taskId;//taskId
    public int status;//任务状态
    public int total;//剩余任务数量
    public String app_des;//应用描述
}
