/*
 * Holds eight display strings for one applicant row. statusCode and statusText are separate fields
 * with no mapping between them here.
 */
package com.zalnolix.entity;

public class TalentsBazaarOverviewEntity {

    public String userPhoto;
    public String userName;
    public String workState;
    public String experience;
    public String finishMissionNum;
    public String honor;
    public String applyId;
    public String statusCode;

    public String statusText;





}
