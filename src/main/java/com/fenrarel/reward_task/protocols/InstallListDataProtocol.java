package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

/**
 * One task in the install list. Unlike InstallDetailsProtocols, amount is a String here, so parse
 * it before any arithmetic.
 */
public class InstallListDataProtocol implements Serializable{
    public String taskId;//taskId
    public String type;//类型
    public String name;//标题
    public String amount;//金额
    public String flag;//标签
    public int status;//状态
    public String realMoney;//现金
    public String icon;//图标
    public String[] image;//介绍图集合
    public InstallListAndroidProtocol android;
    public InstallListIosProtocol ios;
}
