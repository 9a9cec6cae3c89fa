/*
 * Summary user info read from JSON, with Expose on every field. Most field names equal their JSON
 * keys, but apply is read into stockSubscribeGold and stock_account_state into stockAccountState.
 * Counts and money are strings, id is a long, the authentication and binding flags are booleans,
 * and roles stays an unparsed JsonElement.
 */
package com.zalnolix.protocol;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResultProtocol {
    @Expose
    public String username;
    @Expose
    public long id;
    @Expose
    public String name;
    @Expose
    public String photo;
    @Expose
    public String rank;
    @Expose
    public String money;
    @Expose
    public JsonElement roles;//角色
    @Expose
    public String subjection;//所属据点
    @Expose
    public String subjection_id;
    @Expose
    public String mission_unfinish;//未完成使命
    @Expose
    public String mission_new;//新使命
    @Expose
    public String workstate_name;
    @Expose
    public String visitor_code;//访客码
    @Expose
    public String im_msg;//消息
    @Expose
    public boolean real_auth;//认证
    @Expose
    public boolean mob_bind;//手机绑定
    @Expose
    public boolean pay_bind;//支付绑定
    @Expose
    @SerializedName("apply")
    public String stockSubscribeGold;//缴纳的金
    @Expose
    @SerializedName("stock_account_state_name")
    public String stockAccountStateName;//开户状态名称
    @Expose
    @SerializedName("stock_account_state")
    public int stockAccountState;//开户状态 -1未申请开户 0开户中 1开户成功 2开户失败
}
