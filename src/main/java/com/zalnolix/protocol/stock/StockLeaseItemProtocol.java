/*
 * Wraps a list of lease rows, and each ItemProtocol row keeps every value, price and amount
 * included, as a string.
 */
package com.zalnolix.protocol.stock;

import java.io.Serializable;
import java.util.List;

public class StockLeaseItemProtocol {
    public List<ItemProtocol> rows;

    /**
     * The row type is Serializable on its own, while the outer wrapper holding the list is not.
     */
    public static class ItemProtocol implements Serializable {
        public String workstate;
        public String stock_code;
        public String trade_id;
        public String rent_date;
        public String stock_name;
        public String unit_id;
        public String buyer;
        public String buyerName;
        public String price;
        public String state;
        public String state_desc;
        public String amount;
    }

}
