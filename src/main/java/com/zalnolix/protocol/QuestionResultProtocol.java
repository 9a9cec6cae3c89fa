/*
 * Questionnaire for one mission: the mission id, an identity key and the question list, read from
 * mission_id, identity_key and list.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionResultProtocol {
    /** 使命id */
    @Expose
    @SerializedName("mission_id")
    public String missionId;
    /** 身份标示 */
    @Expose
    @SerializedName("identity_key")
    public String identityKey;
    /** 该使命下问题列表 */
    @Expose
    @SerializedName("list")
    public List<QuestionItemProtocol> questionItems;
}
