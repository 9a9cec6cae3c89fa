/*
 * Other-company id and name, plus the inherited isCheck flag.
 */
package com.zalnolix.entity;

public class OtherMansionDataEntity extends MansionPrefectureFather {

    public String otherCompanyId;
    public String otherCompanyName;
}
