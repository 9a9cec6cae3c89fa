/*
 * Holds three equipment lists. Only userEpt starts as an empty list; fuEpt and juEpt start null.
 */
package com.zalnolix.entity;

import java.util.ArrayList;
import java.util.List;

public class EquipData {
    public List<EquipItemData> fuEpt;
    public List<EquipItemData> juEpt;
    public ArrayList<EquipItemData> userEpt = new ArrayList<EquipItemData>();
}
