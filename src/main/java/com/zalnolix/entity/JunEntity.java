/*
 * Groups a jun id and name with a check flag and its unit items.
 */
package com.zalnolix.entity;

import java.util.ArrayList;

public class JunEntity {
    public String junId;
    public String junName;
    public boolean isCheck;
    public ArrayList<UnitItemEntity> unitItemEntities;
}
