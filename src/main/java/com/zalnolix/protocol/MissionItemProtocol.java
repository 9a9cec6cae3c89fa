/*
 * One mission entry in a list, mapped from JSON keys through SerializedName and marked with
 * Expose. typeName and awardType are flagged Deprecated but are still parsed. isNewMission is read
 * from the key of the same name. typeId is an int here, whereas the detail record holds it as a
 * long.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MissionItemProtocol {
    /** 使命ID */
    @Expose
    @SerializedName("id")
    public String missionId;

    /** 使命名称 */
    @Expose
    @SerializedName("name")
    public String name;
    /** 图片 */
    @Expose
    @SerializedName("picture")
    public String picture;
    /** 开始时间 */
    @Expose
    @SerializedName("start_date")
    public String startDate;
    /** 结束时间 */
    @Expose
    @SerializedName("end_date")
    public String endDate;
    /** 奖励经验 */
    @Expose
    @SerializedName("award_exp")
    public int awardExp;
    /** 奖励金币 */
    @Expose
    @SerializedName("award_gold")
    public int awardGold;
    /** 使命类型 */
    @Expose
    @SerializedName("type_id")
    public int typeId;
    /** 使命类型名称 */
    @Expose
    @Deprecated
    @SerializedName("type_name")
    public String typeName;
    /** 使命类型：0-完成 1-普通 2-新使命 3-推荐 */
    @Expose
    @Deprecated
    @SerializedName("award_type")
    public int awardType;
    /** 只展示前端控件 */
    @Expose
    @SerializedName("isNewMission")
    public boolean isNewMission;
    /** 浏览量  */
    @Expose
    @SerializedName("view_count")
    public long viewCount;
    /** 链接 */
    @Expose
    @SerializedName("link")
    public String link;


}
