/*
 * One history row read through Gson, mapping snake_case keys onto camelCase fields. Term number,
 * status, term id and subscription amount are ints; unit id, price, date and ballot amount stay
 * strings.
 */
package com.zalnolix.protocol.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockSubscribeHistoryItemProtocol {
        @Expose @SerializedName("unit_name") public String unitName;
        @Expose @SerializedName("create_date") public String createDate;
        @Expose @SerializedName("term_num") public int termNumber;
        /**
         * subscribePrice and subscribeAmount are filled from subscription_price and
         * subscription_amount, so changing only the annotation string changes which key fills
         * them.
         */
        @Expose @SerializedName("subscription_price") public String subscribePrice;
        @Expose @SerializedName("unit_id") public String unitId;
        @Expose @SerializedName("status") public int status;
        @Expose @SerializedName("ballot_amount") public String ballotAmount;
        @Expose @SerializedName("term_id") public int termId;
        @Expose @SerializedName("subscription_amount") public int subscribeAmount;
	
}
