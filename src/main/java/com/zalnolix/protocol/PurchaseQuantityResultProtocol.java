/*
 * Response wrapper that carries PurchaseQuantityData with a string success flag and a message.
 */
package com.zalnolix.protocol;

import com.zalnolix.entity.PurchaseQuantityData;

public class PurchaseQuantityResultProtocol {
    public PurchaseQuantityData data;
    public String success;
    public String msg;
}
