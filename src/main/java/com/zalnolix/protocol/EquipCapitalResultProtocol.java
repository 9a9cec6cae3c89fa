/*
 * Response wrapper with an EquipCapitalData payload, a success flag kept as a String, and a
 * message.
 */
package com.zalnolix.protocol;

import com.zalnolix.entity.EquipCapitalData;

public class EquipCapitalResultProtocol {
    public EquipCapitalData data;
    public String success;
    public String msg;
}
