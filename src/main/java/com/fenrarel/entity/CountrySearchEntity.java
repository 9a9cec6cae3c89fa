/*
 * Carries a searched list of units, with a total and a canFire flag at the top level. Each field
 * is marked @Expose and named with @SerializedName, so Gson still reads it when unexposed fields
 * are excluded. Every item value, counts and ranks included, is held as a string.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountrySearchEntity {

	@Expose
	@SerializedName("total")
	public String total;

	@Expose
	@SerializedName("list")
	public ArrayList<CountrySearchEntityItem> list;

	public static class CountrySearchEntityItem {
		@Expose
		@SerializedName("id")
		public String id;

		@Expose
		@SerializedName("name")
		public String name;

		/**
		 * Several item fields have Java names unlike their keys: brief, level, workstate,
		 * finish_mission, photo and ranking map to unitSynopsis, rank, stateType, taskAmount,
		 * headImage and unitRanking.
		 */
		@Expose
		@SerializedName("brief")
		public String unitSynopsis;

		@Expose
		@SerializedName("mngr")
		public String mngr;

		@Expose
		@SerializedName("mngr_type")
		public String mngr_type;

		@Expose
		@SerializedName("code")
		public String code;

		@Expose
		@SerializedName("level")
		public String rank;

		@Expose
		@SerializedName("workstate")
		public String stateType;

		@Expose
		@SerializedName("finish_mission")
		public String taskAmount;

        @Expose
        @SerializedName("role_icon")
        public String role_icon;
        @Expose
        @SerializedName("photo")
        public String headImage;
        @Expose
        @SerializedName("amount")
        public String amount;
        @Expose
        @SerializedName("ranking")
        public String unitRanking;
        @Expose
        @SerializedName("picture")
        public String picture;

	}

    @Expose
    @SerializedName("canFire")
    public boolean canFire;
}
