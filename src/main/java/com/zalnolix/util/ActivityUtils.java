package com.zalnolix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.mission.MissionDetailsActivity;

public class ActivityUtils {

	public static boolean UNDERWAY_TASK_TWO = false;

	/**
	 * 启动任务详情页-非真实
	 * 
	 * @param context
	 * @param picture
	 *            图片地址
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @param data
	 *            任务详情
	 */
	public static void startMissionPreview(Context context, String picture,
			String startDate, String endDate, String data) {
		if (context != null) {
			Intent intent = new Intent(context, MissionDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("defaultpicture", picture);
			bundle.putString("detailstr", data);
			bundle.putString("startDate", startDate);
			bundle.putString("endDate", endDate);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 启动任务详情页-真实
	 * 
	 * @param context
	 * @param picture
	 *            图片地址
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @param awardGold
	 *            赏金
	 * @param data
	 *            任务详情
	 * @param hasRewarded
	 *            奖励状态
	 */
	public static void startHistoryMissionPreview(Context context,
			String picture, String startDate, String endDate,
			String awardGold, String data, int hasRewarded) {
		if (context != null) {
			Intent intent = new Intent(context, MissionDetailsActivity.class);
			intent.putExtra("defaultpicture",
					picture);
			intent.putExtra("detailstr", data);
			intent.putExtra("startDate",
					startDate);
			intent.putExtra("endDate", endDate);
			intent.putExtra("hasRewarded",
					hasRewarded);
			context.startActivity(intent);
		}
	}

}
