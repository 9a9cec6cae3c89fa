/*
 * One subscribable unit read through Gson, with snake_case JSON keys mapped onto camelCase fields,
 * plus a Heat enum of four colours.
 */
package com.zalnolix.protocol.stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockSubscribeItemProtocol {
	/**
	 * The heat field below is a plain String, so nothing in this class turns it into one of these
	 * constants.
	 */
	public enum Heat {
		yellow, green, red, black;
	}

    @Expose
    @SerializedName("stock_avg_bonus")
    public double stockAvgBonus;
    @Expose
    @SerializedName("unit_id")
    public String unitId;
    @Expose
    @SerializedName("stock_publish_price")
    public String stockPrice;
    @Expose
    @SerializedName("stock_code")
    public String stockCode;
    /**
     * zombie is a String here, while ChristmasStockSubscribeResultProtocol.RowsBean holds the same
     * key as an int.
     */
    @Expose
    @SerializedName("zombie")
    public String zombie;
    @Expose
    @SerializedName("unit_name")
    public String unitName;
    @Expose
    @SerializedName("heat")
    public String heat;
    @Expose
    @SerializedName("stock_amount")
    public int stockAmount;
    @Expose
    @SerializedName("excellent")
    public String excellent;
	}
