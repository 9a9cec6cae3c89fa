/*
 * Shows a grid of prefecture entries fetched from the server and opens a mansion list for the
 * tapped entry. onCreateView inflates the layout and binds an adapter to the shared data list,
 * which starts empty. onActivityCreated then reads the stored session token and asks
 * PrefectureListPresenter for the list. The presenter answers through PrefectureListReturnSuccess,
 * PrefectureListReturnFailure or tgtInvalid. On success the parsed entries replace the list's
 * contents in place and the adapter is notified; the host activity's loading state is started
 * before the request and ended in the success and failure callbacks.
 */
package com.zalnolix.talents.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.R;
import com.zalnolix.entity.PrefectureEntity;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.talents.adapter.PrefectureGridViewAdapter;
import com.zalnolix.talents.presenter.PrefectureListPresenter;
import com.zalnolix.talents.view.BackHandledInterface;
import com.zalnolix.talents.view.PrefectureListInterrface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TalentsPrefectureHomeFragment extends Fragment implements PrefectureListInterrface {

	private View mView;
	private GridView gv_prefecture;
	private PrefectureGridViewAdapter talentsGridViewAdapter;
	/**
	 * This is the list handed to the adapter in fillData; results are copied into it in place and
	 * the adapter is then notified.
	 */
	ArrayList<PrefectureEntity> data = new ArrayList<PrefectureEntity>();
	/**
	 * Session token read from preferences under "basic_st", defaulting to an empty string, and
	 * passed with the list request.
	 */
	private String resultST;
	private PrefectureListPresenter prefectureListPresenter;
	private BackHandledInterface backHandledInterface;
	/**
	 * Set only when the host is a TalentsHomeActivity and null otherwise, so each loading-state
	 * call checks it first.
	 */
	private TalentsHomeActivity talentsHomeActivity;

	public void setBackHandledInterface(BackHandledInterface backHandledInterface) {
		this.backHandledInterface = backHandledInterface;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.talents_prefecture, null);
		initView(mView);
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TalentsHomeActivity) {
			talentsHomeActivity = (TalentsHomeActivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The token and presenter are created here, after onCreateView has built the adapter, so a
		// reply can always reach notifyDataSetChanged.
		resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
		prefectureListPresenter = new PrefectureListPresenter(this);
		requestData();
	}

	/**
	 * Does nothing when the fragment is detached; otherwise it puts the host into its loading
	 * state before the asynchronous request.
	 */
	private void requestData() {
		if (getActivity() != null) {
			if (talentsHomeActivity != null)
				talentsHomeActivity.loadStart();
			prefectureListPresenter.requestPrefectureList(getActivity(), resultST);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView(View view) {
		gv_prefecture = (GridView) view.findViewById(R.id.gv_prefecture);
		fillData();
	}

	/**
	 * 初始化数据
	 */
	private void fillData() {
		if (gv_prefecture != null) {
			talentsGridViewAdapter = new PrefectureGridViewAdapter(getActivity(), data);
			gv_prefecture.setAdapter(talentsGridViewAdapter);
			// A tap reads the unitId of the tapped entry and replaces talents_home_content with a
			// TalentsMansionHomeFragment. That fragment receives the unitId as "junId" plus a
			// fixed title, and the transaction is added to the back stack so Back returns to this
			// grid.
			gv_prefecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (getActivity() != null) {
						// Records a custom statistics event before navigating.
						StatServiceUtils.trackCustomKVEvent(getActivity(),"home_talents_click","job_market_list_click");
						PrefectureEntity prefectureEntityTwo = (PrefectureEntity) parent.getItemAtPosition(position);
						String junId = prefectureEntityTwo.unitId;
						Fragment talentsMansionHomeFragment = new TalentsMansionHomeFragment();
						Bundle bundle = new Bundle();
						bundle.putString("title", "府列表");
						bundle.putString("junId", junId);
						talentsMansionHomeFragment.setArguments(bundle);
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.talents_home_content, talentsMansionHomeFragment).addToBackStack("talentsMansionHomeFragment").commit();
					}
				}
			});
		}
	}

	@Override
	public void PrefectureListReturnSuccess(String content) {
		if (getActivity() != null) {
			if (talentsHomeActivity != null)
				talentsHomeActivity.loadSuccess();
			// An empty response shows an error toast and leaves the grid unchanged.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showLongToast(getActivity(), "数据错误...");
			}else {
				ArrayList<PrefectureEntity> prefectureData = null;
				// Parse errors show the same toast as an empty response and prefectureData stays null.
				try {
					// The "unitList" value is read as a string and then parsed by Gson into
					// PrefectureEntity objects; a missing key or malformed JSON lands in the
					// catch.
					JSONObject jsonObject = new JSONObject(content);
					String datas = jsonObject.getString("unitList");
					prefectureData = TempData.getGson().fromJson(datas, new TypeToken<ArrayList<PrefectureEntity>>() {
					}.getType());
				} catch (Exception e) {
					ToastUtils.showLongToast(getActivity(), "数据错误...");
				}
				// A null or empty parsed list keeps the previous entries, so a reply with zero
				// prefectures does not clear the grid.
				if (prefectureData != null && prefectureData.size() > 0) {
					data.clear();
					data.addAll(prefectureData);
					talentsGridViewAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void PrefectureListReturnFailure(String content) {
		// Failure only switches the host to its error state; no toast is shown and the data list
		// is untouched.
		if (getActivity() != null&&talentsHomeActivity!=null) {
			talentsHomeActivity.loadError();
		}
	}

	/**
	 * Empty; progress is shown through the host activity's loadStart, loadSuccess and loadError
	 * calls instead.
	 */
	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void tgtInvalid(String content) {
		// An expired session hands the message to the host's showLoginOther; nothing happens under
		// any other activity.
		if (getActivity() != null && getActivity() instanceof TalentsHomeActivity) {
			TalentsHomeActivity homeActivity = (TalentsHomeActivity) getActivity();
			homeActivity.showLoginOther(content);
		}
	}
}
