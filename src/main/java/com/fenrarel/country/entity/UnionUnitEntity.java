/*
 * Represents one union unit as public fields, plus isSelect and isEquip flags that are absent from
 * the sample and start false; natural ordering sorts by status, ascending.
 */
package com.fenrarel.country.entity;

/**
 * 联盟单位
 */

public class UnionUnitEntity implements Comparable<UnionUnitEntity>{

    /**
     * companyId : 1525650
     * picture :
     * name : 楚雄东华支公司A
     * level : 0
     * status : 1
     * company_manage_name : 主要服
     * hold : 0
     * create_date : 1495440089000
     */

    public String companyId;
    public String picture;
    public String name;
    public int level;
    public int status;
    public String company_manage_name;
    public int hold;
    public long create_date;
    public int isValid;

    /**是否被选中*/
    public boolean isSelect;


    /**是否装备*/
    public boolean isEquip;
    /** 按状态升序排列 */
    @Override
    public int compareTo(UnionUnitEntity o) {

        // Status 1 against 3 gives -2, so status 1 sorts first; equal statuses give 0.
        return this.status - o.status;

    }


}
