/*
 * Bundles two independent lists of CardAmountEntity records, units and holdList; either may be
 * null.
 */
package com.zalnolix.entity;

import java.util.ArrayList;

public class CardAmountGatherEntity {
    public ArrayList<CardAmountEntity> units;
    public ArrayList<CardAmountEntity> holdList;
}
