/*
 * Response shape holding success as a string rather than a boolean, a role type, and three lists
 * of selectable entries. It also inherits its own isCheck flag.
 */
package com.zalnolix.entity;

import java.util.ArrayList;

public class MansionPrefecturEntity extends MansionPrefectureFather{
    public String success;
    public String roleType;
    public ArrayList<MansionDataEntity> unitList;
    public ArrayList<PrefectureDataEntity> districtList;
    public ArrayList<OtherMansionDataEntity> otherCompanyList;

}
