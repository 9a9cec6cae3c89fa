/*
 * Wraps the jobRecruits list of TalentsBazaarEntity items; the list is null when absent.
 */
package com.zalnolix.entity;

import java.util.ArrayList;

public class TalentsListEntity{
    public ArrayList<TalentsBazaarEntity> jobRecruits;//精英列表
}
