/*
 * Detail record for one mission, read from JSON. SerializedName maps each key to a Java field, and
 * Expose marks the fields that a Gson instance built with excludeFieldsWithoutExposeAnnotation
 * reads. Besides text and rewards, it carries a status code, a speed flag kept as a string, a view
 * count and a list of PictureItem entries.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionInfoResultProtocol {
    /** 使命ID */
    @Expose
    @SerializedName("id")
    public String missionId;
    /** 使命名称 */
    @Expose
    @SerializedName("name")
    public String name;
    /** 使命描述 */
    @Expose
    @SerializedName("description")
    public String description;
    /** 视频链接 */
    @Expose
    @SerializedName("video")
    public String videoUrl;
    /** 外链地址 */
    @Expose
    @SerializedName("link")
    public String link;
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
    public long typeId;
    /** 使命类型名称 */
    @Expose
    @SerializedName("type_name")
    public String typeName;
    /** 获取用户（只针对登录用户）使命的状态【未参与、进行中、末尾包、不在参与、已完成】 */
    @Expose
    @SerializedName("status")
    public int status;
    //地址链接
    @Expose
    @SerializedName("timeApp")
    public String timeApp;
    //是否可以加速
    @Expose
    @SerializedName("can_speed")
    public String can_speed;
    //浏览量
    @Expose
    @SerializedName("view_count")
    public long viewCount;

    /**
     * pictures has no default value, so it stays null when the key is absent; check it before
     * iterating.
     */
    @Expose
    @SerializedName("pictures")
    public List<PictureItem> pictures;

    /**
     * A non-static inner class, so creating one with new needs a MissionInfoResultProtocol
     * instance; show_mode maps to showMode, while front, behind, middle and url keep their JSON
     * names.
     */
    public class PictureItem {
        @Expose
        public String front;
        @Expose
        public String behind;
        @Expose
        public String middle;
        @Expose
        public String url;
        //展示模式(0.一图，1.三图，2.三图-左中右，3.三图-上中下，4.五图-则第二张为高清巨幅)
        @Expose
        @SerializedName("show_mode")
        public int showMode;
    }
}
