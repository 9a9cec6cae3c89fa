/*
 * One page of missions: the limit, the page number read from the key no, page and record totals,
 * the item list, and next and pre flags for neighbouring pages.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionResultProtocol {
    /** 每页记录 */
    @Expose
    public int limit;
    /** 当前页码 */
    @Expose
    @SerializedName("no")
    public int page;
    /** 总页数 */
    @Expose
    public int pages;
    /** 总记录数 */
    @Expose
    public int total;
    /** 列表 */
    @Expose
    @SerializedName("list")
    public List<MissionItemProtocol> missionItems;

    /** 是否有下一页 */
    @Expose
    public boolean next;
    /** 是否有上一页 */
    @Expose
    public boolean pre;
}
