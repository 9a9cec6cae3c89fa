package com.fenrarel.country.entity;

/**
 * 联盟首页 实体
 */

public class PrefectCountyUnionEntity {

    /**
     * id : 1
     * name : 关系图
     * img :
     * vaule : 100
     */

    public int id;
    public String name;
    public String img;
    /**
     * vaule is the JSON key as written, so renaming the field stops it from being filled.
     */
    public int vaule;

}
