/*
 * Launches another installed app by package name and, when it cannot be started, asks the user
 * whether to download it. Downloads take one of two paths: straight from an address ending in
 * .apk, or through an update endpoint whose reply supplies the real address. Both paths end in
 * downApk, which hands the address to a background service. startBKCoupon adds a version gate for
 * one fixed package and, when the installed build is new enough, opens a specific activity of that
 * package with the coupon JSON plus the user's session values.
 */
package com.fenrarel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.Service.AppDownService;
import com.fenrarel.entity.UpdateEntity;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAppUtil {
	private static StartAppUtil mStartAppUtil =null;

	private StartAppUtil() {}

	/**
	 * The outer null test skips locking after the first call. The inner test stops a thread that
	 * waited on the lock from creating a second instance.
	 */
	public static StartAppUtil getInstance(){
		if (mStartAppUtil == null) {
			synchronized (StartAppUtil.class) {
				if (mStartAppUtil == null) {
					mStartAppUtil = new StartAppUtil();
				}
			}
		}
		return mStartAppUtil;
	}

	/**
	 * 启动卡券商户app，支持商户客户端更新检测
	 */
	public void startApp(final Context context, final String appPackageName,final String appName,final String appURL,final int appIcon){
		// Any exception while fetching or starting the launch intent leads to the download prompt
		// instead of a launch. A package that is not installed is one such case.
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
			context.startActivity(intent);
		} catch (Exception e) {
			ZalnolixDialog updateDialog = new ZalnolixDialog.Builder(context).setMessage("当前"+appName+"未安装,是否下载"+appName+"?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An address ending in ".apk" is downloaded directly. Any other address is
					// treated as an update endpoint whose JSON reply must carry the real download
					// url.
					if (appURL.endsWith(".apk")) {
						downApk(context,appName,appURL,appIcon);
					}else{
						checkUpdates(context,appName,appURL,appIcon);
					}
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.cancel, null).create();
			if (updateDialog != null && !updateDialog.isShowing()) {
				updateDialog.show();
			}
		}
	}

	/**
	 * Posts version "0" with the session token. A download starts only when the reply is a
	 * successful envelope whose data parses with upgrade true and a non-empty url. Every other
	 * outcome ends in a toast, except the invalid-session callback, which does nothing.
	 */
	private void checkUpdates(final Context context, final String appName, String url, final int appIcon) {
		HashMap<String, String> params = new HashMap<>();
		params.put("version", "0");
		ZalnolixAsyncHttp.post(context, url, ZalnolixUtil.getST(context), params, new BaseHttpResponseHandler() {

			@Override
			public void onTgtInvalid(String results) {}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.showShortToast(context, "连接失败,请稍候重试...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode == 200) {
					BaseProtocol baseProtocol = null;
					try {
						// A malformed body is swallowed here and leaves baseProtocol null. The
						// else branch below then reports it with a parse-error toast.
						baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
					} catch (JsonSyntaxException e) {
					}
					if (baseProtocol != null) {
						if (baseProtocol.success) {
							UpdateEntity update = null;
							try {
								update = TempData.getGson().fromJson(baseProtocol.data, UpdateEntity.class);
							} catch (JsonSyntaxException e) {
								ToastUtils.showShortToast(context, "解析数据出错...");
							}
							if (update != null) {
								if (!update.upgrade) {
									ToastUtils.showShortToast(context, "暂不需要升级...");
								} else {
									if (TextUtils.isEmpty(update.url)) {
										ToastUtils.showShortToast(context, "未获取到下载地址...");
									} else {
										if(update.url != null){
											downApk(context,appName,update.url,appIcon);
										}
									}
								}
							}
						} else {
							ToastUtils.showShortToast(context, baseProtocol.msg);
						}
					} else {
						ToastUtils.showShortToast(context, "解析数据出错...");
					}
				} else {
					ToastUtils.showShortToast(context, "连接失败,请稍候重试...");
				}
			}

		});
	}

	/**
	 * startService下载更新包
	 */
	private void downApk(Context context,String appName,String url,int appIcon) {
		// The app name, address and icon travel to the service under these extra keys, so any
		// renaming must be matched wherever the service reads them.
		Intent intent = new Intent(context, AppDownService.class);
		intent.putExtra("name", appName);
		intent.putExtra("url", url);
		intent.putExtra("icon", appIcon);
		context.startService(intent);
		ToastUtils.showLongToast(context,"开始下载, 可至通知栏查看进度...");
	}


	/**
	 * BESTKEEP版本不低于包的版本才能用接口
	 */
	public void startBKCoupon(Context context,String content,int packageVersion) {
		// A result of 0 means the package was not found or the lookup failed, and startApp then
		// launches it or offers a download. Otherwise the installed version must be at least
		// packageVersion. For example, installed 120 against required 150 only shows the
		// unsupported-version toast.
		int packageInfoVersionCode = ZalnolixUtil.getPackageInfoVersionCode(context, "cn.bestkeep");
		if (packageInfoVersionCode == 0) {
			startApp(context, "cn.bestkeep", "BESTKEEP", "https://api.vendor.example/v1/version/android", R.mipmap.ic_launcher);
		}else{
			if (packageInfoVersionCode < packageVersion) {
				ToastUtils.showLongToast(context,"当前版本BESTKEEP不支持此功能");
			}else{
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("goodId") && !TextUtils.isEmpty(jsonObject.getString("goodId"))) {
						String userST = ZalnolixUtil.getST(context);
						String mobile = PreferenceUtils.getPrefString(context, "basic_account_name", "");
						jsonObject.put("st", userST);
						jsonObject.put("mobile", mobile);

						String contentJson = jsonObject.toString();
						Intent intent = new Intent();
						intent.putExtra("content", contentJson);
						intent.setComponent(new ComponentName("cn.bestkeep","cn.bestkeep.CommodityParticularsActivity"));
						// The new-task flag lets the launch work when context is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						startApp(context, "cn.bestkeep", "BESTKEEP", "https://api.vendor.example/v1/version/android",R.mipmap.ic_launcher);
					}
				} catch (JSONException e) {
				    ToastUtils.showLongToast(context, "卡券数据异常！");
                } catch (Exception e) {
					ErrorUtils.uploadException(context, content, e);
					ToastUtils.showLongToast(context, "启动BESTKEEP失败，请稍候重试！");
				}
			}
		}
	}

}
