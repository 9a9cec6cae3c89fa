/*
 * Purchase-permission response with only a success field, held as a String.
 */
package com.zalnolix.protocol;

public class PurchaseJurisdictionResultProtocol {
    public String success;
}
