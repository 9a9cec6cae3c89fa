/*
 * Wraps a list of name and money items with one accompanying tips string.
 */
package com.zalnolix.entity;

import java.util.List;

public class EquipCapitalData {
    public List<EquipCapitalDataItem> data;
    public String tips;
}
