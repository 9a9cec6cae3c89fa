/*
 * Shows the price and usage tips for one item tied to a term id, and lets the user buy it.
 * `newInstance` packs the term id, hint text and tip list into arguments, and `onActivityCreated`
 * reads them back. It then builds the views, starts a price request and wires the pay button to a
 * purchase request. Both requests guard against a detached fragment or no network before calling
 * `AsyncHttpUtils`. A successful purchase shows a confirmation dialog, and closing it posts an
 * `EventBus` event tagged `fragmentOnDestroy`.
 */
package com.fenrarel.white_wolf_house.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.entry.FtfBuyInfoEntry;
import com.fenrarel.white_wolf_house.entry.WolfLawsoniaEntity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class WolfLawsoniaFragment extends BaseFragment {

	private View mView;

	/**
	 * Stays 0 when no arguments were given, and is then sent as the non-empty string "0".
	 */
	private int termId;
	private String tnshPayTips;
	private ArrayList<FtfBuyInfoEntry.TnshUseTipsBean> tnshUseTips;
	private LoadingProgress loadingProgress;
	private Button btPay;
	private ImageView ivLawsonia;
	private TextView tvPrice;
	private TextView tvBuyCount;

	private TextView lawsoniaHint;
	private LinearLayout llTexItem;
	/**
	 * Null until the price request succeeds; replaced on each successful response.
	 */
	private WolfLawsoniaEntity lawsoniaEntity;
	/**
	 * Kept in a field so the dialog's own button listener can dismiss it and drop the reference.
	 */
	private ZalnolixDialog mZalnolixDialog;

	/**
	 * The bundle keys here must match the ones read in `onActivityCreated`; the tip list is stored
	 * as Serializable, which `ArrayList` satisfies.
	 */
	public static WolfLawsoniaFragment newInstance(int termId, String hint, ArrayList<FtfBuyInfoEntry.TnshUseTipsBean> tnshUseTips) {
		Bundle args = new Bundle();
		args.putInt("termId", termId);
		args.putString("hint", hint);
		args.putSerializable("tnshUseTips", tnshUseTips);
		WolfLawsoniaFragment fragment = new WolfLawsoniaFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// `mView` is kept because `initView` looks up every child view through it.
		mView = inflater.inflate(R.layout.white_wolf_lawsonia_layout, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments the fields keep their defaults: a `termId` of 0 and null hint and
		// tips.
		if (getArguments() != null) {
			termId = getArguments().getInt("termId");
			tnshPayTips = getArguments().getString("hint");
			tnshUseTips = (ArrayList<FtfBuyInfoEntry.TnshUseTipsBean>) getArguments().getSerializable("tnshUseTips");
		}
		loadingProgress = new LoadingProgress(getActivity());
		// Must run after the arguments are read, since it uses the hint and tips, and before the
		// click listener is set, since it assigns `btPay`.
		initView();
		requestInfo(getActivity(), String.valueOf(termId));
		btPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sends a new purchase request; nothing here blocks repeated taps apart
				// from the loading view shown by the request.
				requestPayEquipment(getActivity(), String.valueOf(termId));
			}
		});
	}

	private void initView() {
		btPay = (Button) mView.findViewById(R.id.bt_pay);
		ivLawsonia = (ImageView) mView.findViewById(R.id.iv_lawsonia);
		tvPrice = (TextView) mView.findViewById(R.id.tv_gold_price);
		tvBuyCount = (TextView) mView.findViewById(R.id.tv_buy_count);
		tvBuyCount.setVisibility(View.GONE);
		lawsoniaHint = (TextView) mView.findViewById(R.id.lawsonia_hint);
		llTexItem = (LinearLayout) mView.findViewById(R.id.ll_text_item);
		// An empty or null hint leaves the layout's own text in place.
		if (!TextUtils.isEmpty(tnshPayTips)) {
			lawsoniaHint.setText(tnshPayTips);
		}
		// Clears old rows first, then inflates one row per tip, so three tips give exactly three
		// rows.
		if (tnshUseTips != null && tnshUseTips.size() > 0 && getActivity() != null) {
			llTexItem.removeAllViews();
			for (int i = 0; i < tnshUseTips.size(); i++) {
				View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.wolf_text_hint_item, null);
				TextView tvGoldHint = (TextView) viewItem.findViewById(R.id.tv_gold_hint);
				tvGoldHint.setText(tnshUseTips.get(i).tip);
				llTexItem.addView(viewItem);
			}
		}
	}

	/**
	 * 装备信息
	 */
	public void requestInfo(final Context context, String termId) {
		// Returns silently when the fragment is no longer attached, so no toast or request is
		// made.
		if (context == null || getActivity() == null) {
			return;
		}
		if (!NetHelper.IsHaveInternet(context)) {
			ToastUtils.showShortToast(context, "当前网络不可用...");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty term id is left out of the query entirely rather than sent blank.
		if (!TextUtils.isEmpty(termId)) {
			map.put("termId", termId);
		}
		AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(getActivity()), "https://api.stock.app.example/white-wolf/tnsh-avaliable-buy-count", map, new ValidateLoginCallback() {
			@Override
			public void tgtInvalid(String message) {
				showLoginOther(message);
			}

			@Override
			public void failure(String message) {
				if (getActivity() != null) {
					ToastUtils.showLongToast(getActivity(), message);
				}
			}

			@Override
			public void success(String content) {
				// The response can arrive after the fragment has detached, so parsing and view
				// updates are skipped in that case.
				if (getActivity() != null) {
					lawsoniaEntity = ZalnolixUtil.fromJson(getActivity(), content, WolfLawsoniaEntity.class);
					if (lawsoniaEntity != null) {
						if (tvPrice != null) {
							// Appends the yuan suffix to the raw server value, so a price of 9.9
							// shows as "9.9元".
							tvPrice.setText(lawsoniaEntity.tianNvSanHuaPrice + "元");
						}
					} else {
						// An unparseable body is routed through `failure`, so the user sees a long
						// toast.
						failure("数据异常.");
					}
				}
			}
		});
	}


	/**
	 * 购买
	 */
	public void requestPayEquipment(final Context context, String termId) {
		if (context == null || getActivity() == null) {
			return;
		}
		if (!NetHelper.IsHaveInternet(context)) {
			ToastUtils.showShortToast(context, "当前网络不可用...");
			return;
		}
		// Every callback below dismisses this before doing anything else, so the loading view
		// never stays up after a response.
		if (loadingProgress != null) {
			loadingProgress.show();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(termId)) {
			map.put("termId", termId);
		}
		map.put("versionCode", String.valueOf(4024));
		AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(getActivity()), "https://api.stock.app.example/white-wolf/pay-tnsh", map, new ValidateLoginCallback() {
			@Override
			public void tgtInvalid(String message) {
				if (loadingProgress != null) {
					loadingProgress.dismiss();
				}
				showLoginOther(message);
			}

			@Override
			public void failure(String message) {
				if (loadingProgress != null) {
					loadingProgress.dismiss();
				}
				if (getActivity() != null) {
					ToastUtils.showLongToast(getActivity(), message);
				}
			}

			@Override
			public void success(String content) {
				if (loadingProgress != null) {
					loadingProgress.dismiss();
				}
				if (getActivity() != null) {
					// The dialog has only a negative button; its listener reads `mZalnolixDialog`,
					// which is assigned before `show` runs.
					mZalnolixDialog = new ZalnolixDialog.Builder(getActivity()).setTitle("提示").setMessage("天女散花装备购买成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mZalnolixDialog.dismiss();
							mZalnolixDialog = null;
							// Posts a plain string under the tag `fragmentOnDestroy` for whichever
							// `EventBus` subscribers listen on that tag.
							EventBus.getDefault().post("销毁当前页", "fragmentOnDestroy");
						}
					}).create();
					mZalnolixDialog.show();
				}
			}
		}, false);
	}
}
