/*
 * Derives a request signature from a timestamp and a map of string parameters. Parameter values
 * are joined in sorted key order, the weekday in GMT+8 picks a cut point, and the short tails of
 * two digests are hashed together. generateCommonSign runs getMd5SignFromMap and then
 * getDynamicValues, which calls getDateFromTimeStamp, getDynamicIndex and getWeekOfDate in that
 * order. main only prints a signature built from sample values.
 */
package com.zalnolix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 生成签名-测试
 */
public class GenerateSignDemo {

	public static void main(String[] args) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("username", "13800000000");
		map.put("passport", "your_password");
		map.put("udid", "123456");
		String sign = generateCommonSign(System.currentTimeMillis(), map);
		System.out.println(sign);
	}

	/**
	 * 生成签名
	 * 
	 * @param time
	 *            UTC时间
	 * @param strMap
	 *            String参数的签名map
	 * @return 返回签名数据
	 */
	public static String generateCommonSign(Long time,
			Map<String, String> strMap) {

		String signCode = null;

		String md5Sign = getMd5SignFromMap(strMap);

		try {

			KVPO kvpo = getDynamicValues(time, md5Sign);
			// Both tails must be at most 7 characters. If either is longer, or any step throws (a
			// null time fails when it is unboxed), the result stays null.
			if (kvpo.getKey().length() <= 7 && kvpo.getValue().length() <= 7) {
				signCode = MD5Util.md5(kvpo.getKey() + kvpo.getValue());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return signCode;
	}

	/**
	 * 获取String参数的md5签名
	 * 
	 * @param strMap
	 *            String参数的map
	 * @return 返回签名数据
	 */
	public static String getMd5SignFromMap(Map<String, String> strMap) {

		String sortedStr = "";
		List<String> keyList = new ArrayList<String>(strMap.keySet());
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String value = keyList.get(i);

			// Keys are sorted so the joined string does not depend on HashMap order. Empty, sign
			// and time keys are skipped, and values are appended with no separator.
			if (!"".equals(value) && !"sign".equals(value)
					&& !"time".equals(value)) {
				sortedStr += strMap.get(value);
			}
		}
		return sortedStr;
	}

	public static KVPO getDynamicValues(Long time, String md5Sign)
			throws ParseException {

		Date datetime = getDateFromTimeStamp(time);
		Integer dyNamicIndex = getDynamicIndex(datetime, time);
		String md5SignPost = MD5Util.md5(md5Sign + time);
		String postDy = md5SignPost.substring(dyNamicIndex);

		String timeMd5 = MD5Util.md5(String.valueOf(time));
		String preDy = timeMd5.substring(dyNamicIndex);

		return new KVPO(preDy, postDy);
	}

	public static Date getDateFromTimeStamp(long timeStamp) throws ParseException {
		// Formatting to whole seconds in GMT+8 and parsing back drops the milliseconds. The
		// weekday is then read in the same zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String dateStr = formatter.format(timeStamp);
		return formatter.parse(dateStr);
	}

	public static Integer getDynamicIndex(Date datetime, long timeStamp) {

		// Weekday runs from 1 (Monday) to 7 (Sunday), so the index is 25 to 31. For example, time
		// 1000 on a Wednesday gives 1000 % 3 = 1, so the index is 31. On a Monday any time gives
		// 0, which becomes 7, so the index is 25.
		Integer index = (int) (timeStamp % getWeekOfDate(datetime));
		if (index == 0) {
			index = 7;
		}
		return 32 - index;
	}

	public static Integer getWeekOfDate(Date dt) {

		Integer[] weekOfDays = { 7, 1, 2, 3, 4, 5, 6 };
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		if (dt != null) {
			cal.setTime(dt); 

		}

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekOfDays[w];
	}

}
