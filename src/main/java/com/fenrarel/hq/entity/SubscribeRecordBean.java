/*
 * Holds one page of subscription records whose rows mix snake_case and camelCase names and several
 * time encodings: begin_time is a String, while end_time, create_time, delivery_date and
 * ballot_time are longs kept beside preformatted Str fields.
 */
package com.fenrarel.hq.entity;

import java.util.List;

public class SubscribeRecordBean {
	public int pageNo;
	public List<Row> rows;

	public static class Row {
		public String ipo_id;
		public String goods_img;
		public String term_id;
		public String goods_no;
		public String goods_name;
		public double subscriptionPrice;

		public String deliveryDate;

		public String futures_code;
		public double memberPrice;

		public int num;

		public String id;
		public String begin_time;
		public long end_time;
		public long create_time;
		public String user_id;

		public String status;

		public int termNum;
		public String properties;

		public String crtTimeStr;
		public String ballotTimeStr;
		public String endTimeStr;
		/**
		 * termStatus is a String here, while SubscribeBean keeps it as an int.
		 */
		public String termStatus;

		public long delivery_date;
		public int draw_status;
		public int shadow_num;
		public int ballot_num;
		public long ballot_time;
	}
}
