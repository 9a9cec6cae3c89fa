/*
 * Shows a grid of PrefectureEntity units for the host TalentsHomeActivity, loaded through
 * MansionListPresenter, which answers through MansionListReturnSuccess or
 * MansionListReturnFailure. onCreateView builds the grid and reads the junId and title arguments.
 * onActivityCreated then registers a broadcast receiver, reads the stored "basic_st" value and
 * creates the presenter before the first request, so requestData cannot run any earlier. The grid
 * adapter is bound once to the data list, and each usable reply refills that list in place and
 * notifies the adapter. Tapping a cell opens TalentsBazaarOverviewActivity for that unit, and a
 * matching broadcast triggers a fresh request.
 */
package com.zalnolix.talents.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.R;
import com.zalnolix.entity.PrefectureEntity;
import com.zalnolix.talents.TalentsBazaarOverviewActivity;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.talents.adapter.MansionGridViewAdapter;
import com.zalnolix.talents.presenter.MansionListPresenter;
import com.zalnolix.talents.view.BackHandledInterface;
import com.zalnolix.talents.view.MansionListInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @类的用途 豪宅
 */

public class TalentsMansionHomeFragment extends Fragment implements MansionListInterface {
    private View mView;
    private BackHandledInterface backHandledInterface;
    private TalentsHomeActivity talentsHomeActivity;
    private String junId;
    private GridView gvMansion;
    private MansionGridViewAdapter talentsGridViewAdapter;
    private String resultST;
    private MansionListPresenter mansionListPresenter;
    /**
     * Static, so one value is shared by every instance and read again on each requestData call.
     * True selects requestMoreMansionList, which needs no junId; false selects requestMansionList.
     */
    public static boolean CAT_VALUE;
    /**
     * The grid adapter holds this list, so replies refill it in place rather than replacing the
     * reference; a new reference would leave the adapter showing the old items.
     */
    private ArrayList<PrefectureEntity> data = new ArrayList<PrefectureEntity>();
    // 接收到Bazaar获取职位，进行广播通知
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null){
                return;
            }
            if (intent == null){
                return;
            }
            // Any non-empty "operation" extra triggers a full reload; its value is never
            // inspected.
            String operation = intent.getStringExtra("operation");
            if (!TextUtils.isEmpty(operation)) {// 不为空重新请求数据
                requestData();
            }
        }
    };
    public void setBackHandledInterface(BackHandledInterface backHandledInterface) {
        this.backHandledInterface = backHandledInterface;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. initView then looks up the title view in the host activity's
        // layout, not in this fragment's view.
        mView = inflater.inflate(R.layout.talents_mansion, null);
        initView(mView);
        return mView;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TalentsHomeActivity) {
            this.talentsHomeActivity = (TalentsHomeActivity) activity;
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy; only broadcasts with this exact action reach
        // the receiver.
        IntentFilter intentFilter = new IntentFilter("talentsBazaarOverviewActivityBroadcast");
        getActivity().registerReceiver(receiver, intentFilter);
        // Empty when nothing is stored; the value is passed unchanged to every presenter request.
        resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        // The presenter must exist before requestData runs, because requestData and the receiver
        // both call into it.
        mansionListPresenter = new MansionListPresenter(this);
        requestData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as IllegalArgumentException for a receiver that
        // is not registered, is swallowed so that destruction completes.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
    private void requestData() {
        if (getActivity() == null) {
            return;
        }
        if (talentsHomeActivity != null) {
            // The host enters its loading state before the branch is chosen; the empty-junId path
            // moves it straight to the error state.
            talentsHomeActivity.loadStart();
        }
        // Example: CAT_VALUE false with junId null or "" gives loadError and a toast, with no
        // network call. CAT_VALUE true ignores junId entirely.
        if (!CAT_VALUE){
            if (!TextUtils.isEmpty(junId)) {
                mansionListPresenter.requestMansionList(getActivity(), resultST, junId);
            }else {
                if (talentsHomeActivity != null) {
                    talentsHomeActivity.loadError();
                }
                ToastUtils.showLongToast(getActivity(), "数据请求出错...");
            }
        }else {
            mansionListPresenter.requestMoreMansionList(getActivity(), resultST);
        }
    }
    private void initView(View view) {
        // The title view comes from the host activity's layout. Without arguments, junId stays
        // null and the title text is left unchanged.
        TextView mTalentBazaarTV = (TextView) getActivity().findViewById(R.id.titletextview);
        // 接收数据
        if(getArguments() != null){
            junId = getArguments().getString("junId");
            mTalentBazaarTV.setText(getArguments().getString("title"));
        }
        gvMansion = (GridView) view.findViewById(R.id.gv_mansion_new);
        fillData();
    }
    private void fillData() {
        if (getActivity() == null || gvMansion == null){
            return;
        }
        // The adapter wraps the same data list that MansionListReturnSuccess later refills.
        talentsGridViewAdapter = new MansionGridViewAdapter(getActivity(), data);
        gvMansion.setAdapter(talentsGridViewAdapter);
        gvMansion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (getActivity() != null){
                    // Reads the entity through the adapter, so the tapped position indexes
                    // directly into data.
                    PrefectureEntity prefectureEntity = (PrefectureEntity) parent.getItemAtPosition(position);
                    final String unitId = prefectureEntity.unitId;
                    // talents - 人才模块 - 列表点击查看详情
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "home_talents_click", "job_market_list_click");
                    Intent intent = new Intent(getActivity(), TalentsBazaarOverviewActivity.class);
                    intent.putExtra("unitId", unitId);
                    intent.putExtra("unitName", prefectureEntity.unitName);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void showProgress() {
    }
    @Override
    public void hideProgress() {
    }
    @Override
    public void MansionListReturnSuccess(String result) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            if (talentsHomeActivity != null) {
                talentsHomeActivity.loadNoData();
            }
            ToastUtils.showLongToast(getActivity(), "数据出错...");
            return;
        }
        // Success is signalled only after the reply has been parsed into a non-empty list.
        ArrayList<PrefectureEntity> prefectureData = null;
        String msg;
        try {
            // The "unitList" value is taken as text and then parsed by Gson. A missing key or
            // malformed JSON throws, the exception is swallowed, and prefectureData stays null.
            msg = new JSONObject(result).getString("unitList");
            prefectureData = TempData.getGson().fromJson(msg, new TypeToken<ArrayList<PrefectureEntity>>() {
            }.getType());

        }catch (Exception e){

        }
        // An empty or unparsable list keeps the items in the list and puts the host in its no-data state.
        if (prefectureData != null && prefectureData.size() > 0) {
            if (talentsHomeActivity != null) {
                talentsHomeActivity.loadSuccess();
            }
            // Clearing and then adding keeps the adapter's list reference; notifyDataSetChanged
            // must follow for the grid to redraw.
            data.clear();
            data.addAll(prefectureData);
            talentsGridViewAdapter.notifyDataSetChanged();
        } else {
            if (talentsHomeActivity != null) {
                talentsHomeActivity.loadNoData();
            }
            // The toast appears only for a parse failure (null); a valid empty array shows the
            // no-data state with no toast.
            if (prefectureData == null) {
                ToastUtils.showLongToast(getActivity(), "数据出错...");
            }
        }
    }
    @Override
    public void MansionListReturnFailure(String result) {
        if (getActivity() == null) {
            return;
        }
        if (talentsHomeActivity != null) {
            talentsHomeActivity.loadError();
        }
        // The presenter's failure text is shown to the user as it arrives.
        ToastUtils.showLongToast(getActivity(), result);
    }
    @Override
    public void tgtInvalid(String msg) {
        if (getActivity() == null) {
            return;
        }
        // Uses the current activity rather than the cached field, and does nothing when the host
        // is some other activity type.
        if (!(getActivity() instanceof TalentsHomeActivity)) {
            return;
        }
        TalentsHomeActivity talentsHomeActivity = (TalentsHomeActivity) getActivity();
        talentsHomeActivity.showLoginOther(msg);
    }
}
