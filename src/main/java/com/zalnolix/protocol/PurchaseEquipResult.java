/*
 * Purchase response that holds success, code and msg, all as strings.
 */
package com.zalnolix.protocol;

public class PurchaseEquipResult {
    public String success;
    public String code;
    public String msg;
}
