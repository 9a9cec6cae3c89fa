/*
 * One answer option: its id comes from the key id and its text from the key name.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionOptionItemProtocol {
    /** 选项id */
    @Expose
    @SerializedName("id")
    public String optionId;
    /** 选项内容 */
    @Expose
    @SerializedName("name")
    public String optionContent;
}
