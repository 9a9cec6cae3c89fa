/*
 * Holds one equipment entry: an int id, a picture and a name.
 */
package com.fenrarel.country.entity;

/**
 * 联盟 --  装备
 */

public class UnionEquipmentsEntity {
    public int id;
    public String picture;
    public String name;

}
