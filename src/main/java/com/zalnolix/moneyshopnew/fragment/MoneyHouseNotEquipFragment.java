/*
 * Shows the screen for a user with no equipment, and asks the server through the haseqt presenter
 * whether equipment now exists, then tells the host MoneyHouseActivityNew which view to show.
 * onActivityCreated runs initView and then initData. initData builds the presenter, reads the
 * stored "basic_st" token, caches the host, starts the host's loading view and sends the request.
 * The presenter answers through onSuccessHaseqt, onFailureHaseqt or tgtInvalid, and each of these
 * skips the host when it is not a MoneyHouseActivityNew. The buy button sends a user with no
 * stored id to Login and any other user to EquipActivity.
 */
package com.zalnolix.moneyshopnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.entity.MoneyHouseHaseqtEntity;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.moneyshopnew.MoneyHouseActivityNew;
import com.zalnolix.moneyshopnew.presenter.MoneyHouseRequestHaseqtPresenter;
import com.zalnolix.moneyshopnew.view.MoneyHouseHaseqtInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

public class MoneyHouseNotEquipFragment extends Fragment implements MoneyHouseHaseqtInterface {
	private View view;
	/**
	 * Set only in initData, and only when the host is a MoneyHouseActivityNew, so it stays null
	 * under any other host and every use below is null-guarded.
	 */
	private MoneyHouseActivityNew moneyHouseActivityNew;
	private MoneyHouseRequestHaseqtPresenter moneyHouseRequestHaseqtPresenter;
	/**
	 * Session token from the "basic_st" preference, or an empty string when absent; it is passed
	 * unchanged to the presenter.
	 */
	private String st;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept so initView can look up the buy button after this method has returned.
		view = inflater.inflate(R.layout.activity_money_not_equip, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// initView needs the view from onCreateView, and it runs before initData sends the
		// request, so the button listener is in place before any callback can arrive.
		initView();
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		TextView tv_buy_equip = (TextView) view.findViewById(R.id.tv_buy_equip);
		tv_buy_equip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					long userId = PreferenceUtils.getPrefLong(MoneyHouseNotEquipFragment.this.getActivity(), "basic_user_id_new", -1L);
					// -1 is the default returned when "basic_user_id_new" is not stored, so it
					// marks a user who has not logged in.
					if (userId == -1L) {
						startActivity(new Intent(MoneyHouseNotEquipFragment.this.getActivity(), Login.class));
					} else {
						if (MoneyHouseNotEquipFragment.this.getActivity() != null) {
							startActivity(new Intent(MoneyHouseNotEquipFragment.this.getActivity(), EquipActivity.class));
							// Finishing the host removes this screen, so leaving EquipActivity
							// does not land back on it.
							MoneyHouseNotEquipFragment.this.getActivity().finish();
						}
					}
				}
			}
		});

	}

	private void initData() {
		// requestHaseqt depends on this field, so initData must run before any outside call to
		// requestHaseqt.
		moneyHouseRequestHaseqtPresenter = new MoneyHouseRequestHaseqtPresenter(this);
		st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
		if(getActivity()!=null && getActivity() instanceof MoneyHouseActivityNew){
			moneyHouseActivityNew = (MoneyHouseActivityNew) getActivity();
		}
		if (moneyHouseActivityNew != null && moneyHouseActivityNew.getLoadDataView() != null) {
			moneyHouseActivityNew.getLoadDataView().loadStart();
		}
		requestHaseqt();
	}

	public void requestHaseqt() {
		moneyHouseRequestHaseqtPresenter.requestHaseqt(getActivity(), st);
	}


	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void onSuccessHaseqt(String content) {
		if (getActivity() != null) {
			if (TextUtils.isEmpty(content)) {
				if (moneyHouseActivityNew != null && moneyHouseActivityNew.getLoadDataView() != null) {
					moneyHouseActivityNew.getLoadDataView().loadNoData();
				}
				ToastUtils.showLongToast(getActivity(), "数据错误...");
			} else {
				MoneyHouseHaseqtEntity moneyHouseHaseqtEntity = null;
				try {
					// If parsing throws, the error is uploaded with the raw content and the entity
					// stays null, so control reaches the else branch below.
					moneyHouseHaseqtEntity = TempData.getGson().fromJson(content, MoneyHouseHaseqtEntity.class);
				} catch (Exception e) {
					ErrorUtils.uploadException(getActivity(), "BaseModelImpl.loadData.content ->" + content, e);
				}
				// If the data says success, isData chooses the view: true calls showIncomeAndPay,
				// false calls showNotEquip. A null entity, null data or a false success gets the
				// same no-data view and long toast as empty content.
				if (moneyHouseHaseqtEntity != null && moneyHouseHaseqtEntity.getData() != null && moneyHouseHaseqtEntity.getData().isSuccess()) {
					if (moneyHouseHaseqtEntity.getData().isData()) {
						if (moneyHouseActivityNew != null) {
							moneyHouseActivityNew.showIncomeAndPay();
						}
					} else {
						if (moneyHouseActivityNew != null) {
							moneyHouseActivityNew.showNotEquip();
						}
					}
				} else {
					if (moneyHouseActivityNew != null && moneyHouseActivityNew.getLoadDataView() != null) {
						moneyHouseActivityNew.getLoadDataView().loadNoData();
					}
					ToastUtils.showLongToast(getActivity(), "数据错误...");
				}
			}
		}
	}

	@Override
	public void onFailureHaseqt(String msg) {
		// Skipped once the fragment has no activity, for example after it is detached while the
		// request is in flight.
		if (getActivity() != null) {
			if (moneyHouseActivityNew != null && moneyHouseActivityNew.getLoadDataView() != null) {
				moneyHouseActivityNew.getLoadDataView().loadError();
			}
			ToastUtils.showShortToast(getActivity(), msg);
		}
	}

	@Override
	public void tgtInvalid(String msg) {
		// Needs only the cached host, so this runs even when getActivity is null.
		if (moneyHouseActivityNew != null) {
			moneyHouseActivityNew.showLoginOther(msg);
		}
	}


}
