/*
 * A question in a mission questionnaire: its id and text come from the keys id and name, along
 * with an integer type, the type's name, and the option list under items.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionItemProtocol {
    /** 问题id */
    @Expose
    @SerializedName("id")
    public String questionId;
    /** 问题内容 */
    @Expose
    @SerializedName("name")
    public String content;
    /** 问题类型 */
    @Expose
    @SerializedName("type")
    public int type;
    /** 问题类型名称 */
    @Expose
    @SerializedName("type_name")
    public String typeName;
    /** 该问题下的选项列表 */
    @Expose
    @SerializedName("items")
    public List<QuestionOptionItemProtocol> optionItems;
}
