/*
 * Serializable reply holding a time value and an interface status code.
 */
package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

public class InstallMoneyDataProtocols implements Serializable{
    public String time;
    public String code;//接口返回状态
}
