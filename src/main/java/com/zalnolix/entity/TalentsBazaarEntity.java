package com.zalnolix.entity;

import java.io.Serializable;

public class TalentsBazaarEntity implements Serializable {

    public String userHead;//用户头像
    public String contractPeriod;//合同期限

    public String contractDate;//天赋解约时间


    /**
     * hasUnit and hasApply are text flags, not booleans, so compare string values.
     */
    public String hasUnit;//是否加入单位
    public String unitPicture;//单位图标地址
    public String period;           //招募倒计时
    public String unitName;
    public String unitOwner;//官邸名称
    public String content;
    public String hornor;//荣誉
    public String honorValue;//荣誉数量
    public String completTask;//完成任务数量
    public String identityName;
    public String missionNum;//招募完成任务数量
    public String experience;//荣誉 经验
    public String talentsName;
    public String hasApply;//是否申请
    public String recruitId;//天赋id
    public String empiricalValue;     //经验值

    /**
     * The only field with a default. It stays false until set.
     */
    public boolean isNotAapplyFor = false;
}
