/*
 * Pairs a unit id with its display name, both as strings.
 */
package com.zalnolix.entity;

public class CompanyListEntity {
    public String fuId;//单位id
    public String fuName;//单位名称
}
