/*
 * Lists trades, each with a trade_id and a trade_name string.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class IndustryListEntity {

	public ArrayList<IndustryListItmeEntity> trades;

	public static class IndustryListItmeEntity {
		public String trade_id;
		public String trade_name;
	}

}
