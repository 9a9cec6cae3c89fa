/*
 * Detailed user profile read from JSON. Every field carries Expose, and SerializedName is added
 * where the Java name differs from the key or is spelled out explicitly. Money, stock and
 * experience are strings; id, level, workstate and stockAccountState are ints; the binding and
 * authentication flags are booleans.
 */
package com.zalnolix.protocol;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailResultProtocol {
    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String photo;
    @Expose
    public String rank;
    @Expose
    @SerializedName("level")
    public int level;
    @Expose
    public String honor;//头衔
    @Expose
    public String money;//金币
    @Expose
    public String stock;//股权数量
    @Expose
    public String intentional;//战略股
    @Expose
    public String experience;//经验
    /**
     * roles stays a JsonElement, so its shape is decided by whichever code reads it.
     */
    @Expose
    public JsonElement roles;//角色
    @Expose
    public String subjection;//所属郡
    @Expose
    @SerializedName("contribute")
    public String contribute;
    @Expose
    @SerializedName("mission_finish")
    public String missionFinish;
    @Expose
    @SerializedName("zhifu_id")
    public String zhifu_id;
    @Expose
    public int workstate;
    @Expose
    @SerializedName("workstate_name")
    public String workstateName;
    @Expose
    public String register;
    @Expose
    @SerializedName("centurion_id")
    public String centurion_id;
    @Expose
    public String apply;
    @Expose
    public boolean isvip;//是否vip
    @Expose
    @SerializedName("is_unit")
    public boolean is_unit;//是否是据点绑定了bitoun账户
    @Expose
    @SerializedName("pay_bind")
    public boolean isPayBind;//提现是否绑定
    /**
     * The booleans default to false when never set, which reads the same as not authenticated or
     * not bound.
     */
    @Expose
    @SerializedName("real_auth")
    public boolean isRealAuth;//实名认证(true:已认证 false:未过 )
    @Expose
    @SerializedName("mob_bind")
    public boolean isMobileBind;//是否绑定手机 true:已绑定 false:未绑定
    @Expose
    @SerializedName("work_state_name")
    public String work_state_name;//公会等级 工会成员 会员 副领导 正领导
    @Expose
    @SerializedName("im_type")
    public String im_type;//消息类型 (1上马 2下马)
    @Expose
    @SerializedName("stock_account_state")
    public int stockAccountState;//股权 实名认证状态
    @Expose
    @SerializedName("stock_account_state_name")
    public String stockAccountStateName;//实名认证状态文字
    /**
     * stockOpen is a String, so the open flag is compared as the text 1 or 0, not as a number.
     */
    @Expose
    @SerializedName("stock_open")
    public String stockOpen;//是否开启股权 1开启 0未开启

    @Expose
    @SerializedName("unit_id")
    public String unit_id;
}
