/*
 * Builds the home country screen from a chain of network calls, where each success starts the
 * next. getUserInfo loads the user detail, then requestCountryInfo asks CountryPresenterNew for
 * the user's own unit. unitIndexSuccess inflates the list section, shows that unit and calls
 * requestChiKaFu; requestHoldBlockSuccess fills the second list and calls getCountyList for the
 * third. Error code "2" from the first request inflates a placeholder instead. The LoadDataView
 * around the root shows start, success or failure states, and its retry click restarts the chain
 * from getUserInfo.
 */
package com.fenrarel.country.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.AllCountryActivity;
import com.fenrarel.country.AllCountyActivity;
import com.fenrarel.country.CountrySearchListActivity;
import com.fenrarel.country.FormalCountyUnionActivity;
import com.fenrarel.country.PrefectCountyUnionActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.country.adapter.CountryListAdapter;
import com.fenrarel.country.adapter.CountryListMoreAdapter;
import com.fenrarel.country.adapter.CountyAdapter;
import com.fenrarel.country.entity.DistrictListItemEntity;
import com.fenrarel.country.presenter.CountryPresenterNew;
import com.fenrarel.country.presenter.CountyListPresenter;
import com.fenrarel.country.presenter.view.ICountryView;
import com.fenrarel.country.presenter.view.ICountyView;
import com.fenrarel.entity.CountryUnitListEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.UserDetailResultProtocol;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryMainFragment extends BaseFragment implements ICountryView, ICountyView {

    /**
     * Wraps the inflated layout and is the view returned from onCreateView, so getView() yields
     * it; every loading, success and failure state is set through it.
     */
    private LoadDataView loadDataView;
    private ViewStub countryDefaultViewStub; //国家未选择
    private ViewStub countryListViewStub;
    private LinearLayout lishuLayout, chikaLayout, countyLayout;
    private ListView lishuListView, chikaListView, countyListView;
    private CountryPresenterNew countryPresenter;
    private CountryListAdapter lishuAdapter;
    /**
     * Backs lishuAdapter and holds at most one entry, the user's own unit, replaced on each
     * unitIndexSuccess.
     */
    private ArrayList<CountryUnitListEntity.SunbjectionMansion> lishuList;
    private CountryListMoreAdapter chikaAdapter;
    private ArrayList<CountryUnitListEntity.SunbjectionMansion> chikaList;
    /**
     * These lists are handed to the adapters in initCountryList and never reassigned; the success
     * callbacks refill them in place and then call notifyDataSetChanged.
     */
    private ArrayList<DistrictListItemEntity> countyList;
    private CountyAdapter countyAdapter;
    private CountyListPresenter countyListPresenter;
    /**
     * Offset sent with both paged requests; it is only ever set, to 0, in requestChiKaFu.
     */
    private int no = 0;
    /**
     * Page size for the second and third lists; with 4 rows the click handlers treat position 3,
     * the fourth row, as the "all" entry.
     */
    private int limit = 4;
    /**
     * Copied from the parsed user detail before the country request starts.
     */
    private int level;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the returned LoadDataView wrapping this view is
        // what gets attached.
        View view = inflater.inflate(R.layout.fragment_country_main, container, false);
        loadDataView = new LoadDataView(getActivity(), view);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before getUserInfo runs, since requestCountryInfo and requestChiKaFu call it;
        // it receives this fragment as its view.
        countryPresenter = new CountryPresenterNew(this);
        // Retry from the error state restarts the whole chain at the user detail request.
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getUserInfo();
            }
        });
        // Created before any request so that initCountryList and the success callbacks always find
        // non-null lists.
        lishuList = new ArrayList<>();
        chikaList = new ArrayList<>();
        countyList = new ArrayList<>();
        loadDataView.changeStatusView(ViewStatus.START);
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the whole chain is requested again whenever the fragment returns
        // to the foreground, on top of the call in onActivityCreated.
        getUserInfo();
    }

    //获取当前用户信息
    private void getUserInfo() {
        // Replies can arrive after the fragment is detached; each step returns early here because
        // the activity is needed for the token, toasts and intents.
        if(getActivity() == null)return;
        if (!NetHelper.IsHaveInternet(getActivity())) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showShortToast(getActivity(), "当前网络不可用...");
        } else {
            // Sends the session token from ZalnolixUtil.getST with an empty parameter map.
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "http://api.example/v1/user/detail", new HashMap<String, String>(), new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    showLoginOther(msg);
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void success(String result) {
                    if(getActivity()== null)return;
                    UserDetailResultProtocol userDetailResultProtocol = null;
                    try{
                        // Malformed JSON is swallowed and leaves the protocol null, which falls to
                        // the failure state below.
                        userDetailResultProtocol = TempData.getGson().fromJson(result, UserDetailResultProtocol.class);
                    }catch (JsonSyntaxException e){}

                    if (userDetailResultProtocol != null) {
                        level = userDetailResultProtocol.level;
                        // Only a parsed user detail moves the chain on to the country request.
                        requestCountryInfo();
                    } else {
                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }

                @Override
                public void failure(String msg) {
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }
            });
        }
    }

    private void requestCountryInfo() {
        if(getActivity() == null)return;
        if (!NetHelper.IsHaveInternet(getActivity())) {
            ToastUtils.showLongToast(getActivity(),"未连接到网络.");
            if(null != loadDataView){
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        } else {
            String ST = ZalnolixUtil.getST(getActivity());
            // Set to START again because this can run from onResume while the screen is showing an
            // earlier result.
            loadDataView.changeStatusView(ViewStatus.START);
            countryPresenter.requestCountryInfo(getActivity(), ST);
        }
    }

    private void requestChiKaFu() {
        if(getActivity() == null)return;
        if (countryPresenter != null) {
            String ST = ZalnolixUtil.getST(getActivity());
            // Each refresh of the second list starts from the first page; getCountyList, reached
            // only after this data arrives, reuses the same offset.
            no = 0;
            countryPresenter.requestHoldBlock(getActivity(), ST, String.valueOf(no), String.valueOf(limit));
        }
    }

    //获取州、县、道
    private void getCountyList(){
        if(getActivity()== null)return;
        // Created lazily on the first county request and reused afterwards.
        if(countyListPresenter == null){
            countyListPresenter = new CountyListPresenter(this);
        }
        String ST = ZalnolixUtil.getST(getActivity());
        countyListPresenter.getCountyList(getActivity(), ST, String.valueOf(no), String.valueOf(limit));
    }

    private void initCountryDefault() {
        View view = getView();
        // Reset so a stub found on an earlier call is never inflated a second time.
        countryDefaultViewStub = null;
        if (view != null) {
            // ViewStub.inflate replaces the stub in its parent, so after the first call this
            // lookup finds no stub and the block below is skipped.
            countryDefaultViewStub = (ViewStub) view.findViewById(R.id.viewstub_country_default);
        }
        if (countryDefaultViewStub != null) {
            View itemView = countryDefaultViewStub.inflate();
            if(countryListViewStub != null) {
                // Hides the country list section if it was inflated earlier, so the placeholder is
                // not shown alongside it.
                countryListViewStub.setVisibility(View.INVISIBLE);
            }
            TextView tv_enter_mansion = (TextView) itemView.findViewById(R.id.tv_enter_mansion);
            tv_enter_mansion.setVisibility(View.VISIBLE);
            tv_enter_mansion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), TalentsHomeActivity.class));
                        // Finishing the host activity means back from the talents screen does not
                        // return here.
                        getActivity().finish();
                    }
                }
            });
        }
    }

    //显示国家列表
    private void initCountryList() {
        View view = getView();
        if (view != null) {
            ViewStub listStub = (ViewStub) view.findViewById(R.id.viewstub_country_list);
            // Only the first call finds the stub, so the inflation, adapters and listeners are set
            // up once; later unitIndexSuccess calls reuse them.
            if (listStub != null) {
                countryListViewStub = listStub;
                countryListViewStub.inflate();
                lishuLayout = (LinearLayout) view.findViewById(R.id.lishu_layout);
                chikaLayout = (LinearLayout) view.findViewById(R.id.chika_layout);
                countyLayout = (LinearLayout) view.findViewById(R.id.county_layout);
                LinearLayout ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
                ll_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            StatServiceUtils.trackCustomKVEvent(getActivity(), "home_country_click", "country_search_click");
                            startActivity(new Intent(getActivity(), CountrySearchListActivity.class).putExtra("titleName","国家"));
                        }
                    }
                });
                lishuLayout = (LinearLayout) view.findViewById(R.id.lishu_layout);
                lishuListView = (ListView) view.findViewById(R.id.lishu_listview);
                chikaLayout = (LinearLayout) view.findViewById(R.id.chika_layout);
                chikaListView = (ListView) view.findViewById(R.id.chika__listview);
                countyLayout = (LinearLayout) view.findViewById(R.id.county_layout);
                countyListView = (ListView) view.findViewById(R.id.county_listview);
                // The adapters get the field lists themselves, so refilling those lists and
                // notifying updates the rows.
                lishuAdapter = new CountryListAdapter(getActivity(), lishuList);
                chikaAdapter = new CountryListMoreAdapter(chikaList);
                countyAdapter = new CountyAdapter(countyList, false);
                lishuListView.setAdapter(lishuAdapter);
                chikaListView.setAdapter(chikaAdapter);
                countyListView.setAdapter(countyAdapter);

                lishuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (getActivity() != null) {
                            CountryUnitListEntity.SunbjectionMansion unit = (CountryUnitListEntity.SunbjectionMansion) parent.getItemAtPosition(position);
                            if (unit != null) {
                                Intent intent = new Intent(getActivity(), UnitInfoActivity.class);
                                intent.putExtra("unitId", unit.id);
                                // true marks a unit from the user's own list; the second list
                                // sends false, and mngr_type is passed on unchanged in both.
                                intent.putExtra("liShuOfchiKa", true);
                                intent.putExtra("mngr_type",unit.mngr_type);
                                startActivity(intent);
                                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_country_click", "country_my_family_click");
                            }
                        }
                    }
                });

                chikaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (getActivity() != null) {
                            // The fourth row, index 3 with a page size of 4, opens
                            // AllCountryActivity instead of a unit, whatever item the adapter
                            // holds there.
                            if (position == 3) {
                                //全部
                                Intent intent = new Intent(getActivity(), AllCountryActivity.class);
                                startActivity(intent);
                            } else {
                                CountryUnitListEntity.SunbjectionMansion unit = (CountryUnitListEntity.SunbjectionMansion) parent.getItemAtPosition(position);
                                if (unit != null) {
                                    Intent intent = new Intent(getActivity(), UnitInfoActivity.class);
                                    intent.putExtra("unitId", unit.id);
                                    intent.putExtra("liShuOfchiKa", false);
                                    intent.putExtra("mngr_type",unit.mngr_type);
                                    startActivity(intent);
                                    StatServiceUtils.trackCustomKVEvent(getActivity(), "home_country_click", "country_other_family_click");
                                }
                            }
                        }
                    }
                });

                countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (getActivity() == null) return;
                        // Same "all" rule as the second list, here opening AllCountyActivity.
                        if (position == 3) {
                            //全部
                            Intent intent = new Intent(getActivity(), AllCountyActivity.class);
                            startActivity(intent);
                        }else{
                            DistrictListItemEntity districtListItemEntity = (DistrictListItemEntity) parent.getItemAtPosition(position);
                            if(districtListItemEntity != null){
                                // Type 0 opens the formal union screen; any other type opens the
                                // prefect one with type plus one as text, so type 1 sends "2" and
                                // type 2 sends "3".
                                if(districtListItemEntity.type == 0){
                                    FormalCountyUnionActivity.start(getActivity(),districtListItemEntity.district_id);
                                }else{
                                    PrefectCountyUnionActivity.start(getActivity(),districtListItemEntity.district_id,String.valueOf(districtListItemEntity.type+1));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String invalidInfo) {
        // Handled like an invalid token on the user detail request: login prompt plus failure
        // state.
        showLoginOther(invalidInfo);
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void unitIndexSuccess(String result) {
        if (getActivity() != null) {
            // Must run before lishuAdapter and lishuLayout are used below, since those are created
            // when the list stub is inflated.
            initCountryList();
            CountryUnitListEntity.SunbjectionMansion unit = null;
            try{
                // Parsed as a single unit, not a list; a JsonSyntaxException is swallowed and
                // leaves it null.
                unit = ZalnolixUtil.fromJson(getActivity(), result, CountryUnitListEntity.SunbjectionMansion.class);
            }catch (JsonSyntaxException e){}

            if (unit != null) {
                unit.liShuOfchiKa = true;
                lishuList.clear();
                lishuList.add(unit);
                lishuAdapter.notifyDataSetChanged();
                lishuLayout.setVisibility(View.VISIBLE);
                // Success is shown once the own unit is in place; the other two sections fill in
                // afterwards and keep their layout visibility if their requests fail.
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                requestChiKaFu();
            } else {
                ToastUtils.showLongToast(getActivity(), "数据解析错误...");
                // The section is hidden and the error state shown, so a parse error stops the
                // chain here.
                lishuLayout.setVisibility(View.GONE);
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }

    @Override
    public void unitIndexFailure(String errorCode, String msg) {
        if(getActivity() == null)return;
        // The isEmpty check sends a null or empty code to the failure branch instead of calling
        // equals on it.
        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("2")) {
            //还没有国家
            if(loadDataView != null){
                // Having no country is not an error: the state becomes success and the placeholder
                // is inflated below.
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
            initCountryDefault();
        } else {
            if(loadDataView != null){
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }

    @Override
    public void requestHoldBlockSuccess(String resultBody) {
        if (getActivity() != null) {
            CountryUnitListEntity unitList = null;
            try{
                unitList = ZalnolixUtil.fromJson(getActivity(), resultBody, CountryUnitListEntity.class);
            }catch (JsonSyntaxException e){}

            // Cleared and notified before the parse check, so rows from an earlier refresh never
            // remain, even when this response fails to parse.
            chikaList.clear();
            chikaAdapter.notifyDataSetChanged();
            // The section shows only with at least one unit; a null result, null list or empty
            // list hides it.
            if (unitList != null && unitList.list != null) {
                if (unitList.list.size() > 0) {
                    chikaList.addAll(unitList.list);
                    chikaAdapter.notifyDataSetChanged();
                    chikaLayout.setVisibility(View.VISIBLE);
                } else {
                    chikaLayout.setVisibility(View.GONE);
                }
            } else {
                chikaLayout.setVisibility(View.GONE);
            }

            // The county list is requested whatever the parse outcome; requestHoldBlockFailure
            // does not request it, so a failed second request leaves the third section as it was.
            getCountyList();
        }
    }

    @Override
    public void requestHoldBlockFailure(String msg) {
        // Empty messages produce no toast.
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.showLongToast(getActivity(), msg);
        }
    }

    @Override
    public void getCountyListSuccess(String result) {
        if(getActivity() == null)return;
        CountyData mCountyResult = null;
        try{
            // Parsed with TempData's Gson straight into the local wrapper types, unlike the
            // ZalnolixUtil.fromJson used for the other responses.
            mCountyResult = TempData.getGson().fromJson(result, CountyData.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        // Same clear-then-refill order as the second list, so stale rows are dropped on every
        // reply.
        countyList.clear();
        countyAdapter.notifyDataSetChanged();
        // The section is hidden unless data.list holds entries; for example a body of
        // {"data":{"list":[]}} hides it, as does a missing data object.
        if(mCountyResult != null){
            if(mCountyResult.data != null && mCountyResult.data.list != null){
                if(mCountyResult.data.list.size() > 0){
                    countyList.addAll(mCountyResult.data.list);
                    countyLayout.setVisibility(View.VISIBLE);
                    countyAdapter.notifyDataSetChanged();
                }else{
                    countyLayout.setVisibility(View.GONE);
                }
            }else{
                countyLayout.setVisibility(View.GONE);
            }
        }else{
            countyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCountryListFailure(String msg) {

    }

    /**
     * Inner object of the county response; Gson fills its list field with the district entries.
     */
    private static class CountyResult{
        public List<DistrictListItemEntity> list;
    }

    /**
     * Outer shape of the county response, {"data":{"list":[...]}}; only the data field is read.
     */
    private static class CountyData{
        CountyResult data;
    }

}
