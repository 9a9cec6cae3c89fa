/*
 * A jun id and name, with its company list and the inherited isCheck flag.
 */
package com.zalnolix.entity;

import java.util.ArrayList;

public class PrefectureDataEntity extends MansionPrefectureFather {
    public String junId;
    public String junName;
    public ArrayList<CompanyListEntity> companyList;
}
