package com.fenrarel.country.entity;

/**
 * 申请列表
 */

public class UnionApplyEntity   {

    /**
     * districtUnionApplyId is a String because the sample 17033022552925522 has 17 digits, which
     * is beyond int range.
     */
    public String districtUnionApplyId;
    /*"districtUnionApplyId": "17033022552925522",
    "status": 2,
    "companyId": 222,
    "level": 0,
    "picture": "",
    "name": "测试北票测三角形的法师斯蒂芬ynm1",
    "company_manager_name": "leader4"*/

    public int companyId;
    public int status;
    public int level;
    public String picture;
    public String name;
    public String company_manager_name;
}
