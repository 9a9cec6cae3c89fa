/*
 * Shows a list of units behind a load-state view, and a presenter fills it through the
 * ICountryView callbacks. On startup the code checks the network and a token from
 * ZalnolixUtil.getST, then asks the presenter for a single unit. When that succeeds, the unit is
 * flagged liShuOfchiKa and placed first in dataItem, and a paged hold-block request starts from
 * page 0. Later pages come from a footer click, or from scrolling to the end while the footer is
 * shown; each one increments the page counter no. Error code "2" from the first request swaps in a
 * default layout that leads to another screen.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.country.CountrySearchListActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.country.adapter.CountryStickyAdapter;
import com.fenrarel.country.presenter.CountryPresenterNew;
import com.fenrarel.country.presenter.view.ICountryView;
import com.fenrarel.entity.CountryUnitListEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CountryFragmentNew extends BaseFragment implements ICountryView {
    private View rootView;
    private LoadDataView loadDataView;


    private CountryPresenterNew countryPresenter;

    private ViewStub countryListViewStub;
    private StickyListHeadersListView slhlvCountry;
    private CountryStickyAdapter countryStickyAdapter;
    /**
     * Rows behind the list: the unit from the first request sits at index 0, and hold-block pages
     * are appended after it in order. The retry click clears it, and the item click handler reads
     * it by position, so any change must be followed by notifyDataSetChanged.
     */
    private ArrayList<CountryUnitListEntity.SunbjectionMansion> dataItem = new ArrayList<>();
    private View footView;
    /**
     * no is the page index sent to requestHoldBlock: it is reset to 0 for the first page and
     * incremented before each later page. limit is the page size, and it also decides whether the
     * footer offers more pages.
     */
    private int no = 0, limit = 10;
    /**
     * Set true by unitIndexSuccess and requestHoldBlockSuccess respectively. Nothing in this class
     * sets them back to false, so once both have run, any later success from either side marks the
     * load view successful.
     */
    private boolean requestLiShuFu = false, requestChiKaFu = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_country_new, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retry handler of the load view. Clearing dataItem first stops the reloaded unit and
        // pages from being added on top of the previous rows.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (dataItem != null) {
                        dataItem.clear();
                    }

                    requestCountryInfo(true);
                }
            }
        });

        // The presenter must exist before requestCountryInfo runs, because the refresh branch
        // skips the request when it is null.
        countryPresenter = new CountryPresenterNew(this);

        requestCountryInfo(true);
    }



    /**
     * With no network, this only shows the no-network state. isRefreshv true starts the first
     * request; it needs a non-empty token, or it ends in the error state. isRefreshv false loads
     * the next hold-block page: for example, no 1 becomes 2 and page "2" is requested with limit
     * "10".
     */
    private void requestCountryInfo(boolean isRefreshv) {
        if (getActivity() != null) {
            if(!NetHelper.IsHaveInternet(getActivity())){
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                if(loadDataView != null){
                    loadDataView.loadNotNetwork();
                }
            }else if (isRefreshv) {
                if (countryPresenter != null && loadDataView != null) {
                    String st = ZalnolixUtil.getST(getActivity());
                    if (!TextUtils.isEmpty(st)) {
                        loadDataView.loadStart();

                        countryPresenter.requestCountryInfo(getActivity(), st);
                    } else {
                        loadDataView.loadError();
                        ToastUtils.showLongToast(getActivity(), "请求出错,请稍候再试！");
                    }
                }
            } else {
                // Incremented before the request, so the first extra page after requestChiKaFu's
                // page 0 is page 1.
                no++;
                String st = ZalnolixUtil.getST(getActivity());

                countryPresenter.requestHoldBlock(getActivity(), st, String.valueOf(no), String.valueOf(limit));
            }
        }
    }

    /**
     * Starts the hold-block listing again from page 0. It is called after the first unit has been
     * inserted, so its rows follow that unit in dataItem.
     */
    private void requestChiKaFu() {
        if (getActivity() != null && countryPresenter != null) {
            String st = ZalnolixUtil.getST(getActivity());
            no = 0;

            countryPresenter.requestHoldBlock(getActivity(), st, String.valueOf(no), String.valueOf(limit));
        }
    }


    /**
     * ViewStub.inflate replaces the stub in the hierarchy. On later calls findViewById therefore
     * returns null, and the search click, footer, listeners and adapter are not set up a second
     * time.
     */
    private void initCountryList() {
        View view = getView();
        if (view != null) {
            countryListViewStub = (ViewStub) view.findViewById(R.id.viewstub_country_new);
            if (countryListViewStub != null) {
                countryListViewStub.inflate();

                LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
                llSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {

                            StatServiceUtils.trackCustomKVEvent(getActivity(),"home_country_click","country_search_click");

                            startActivity(new Intent(
                                    getActivity(), CountrySearchListActivity.class
                            ).putExtra("titleName", "国家"));
                        }
                    }
                });

                slhlvCountry = (StickyListHeadersListView) view.findViewById(R.id.slhlv_country);
                // The footer doubles as the more-pages control. It starts hidden, and
                // requestHoldBlockSuccess shows it only when a page comes back full.
                footView = View.inflate(getActivity(), R.layout.item_load_more, null);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            requestCountryInfo(false);
                        }
                    }
                });
                slhlvCountry.addFooterView(footView);
                footView.setVisibility(View.GONE);

                //滑动监听
                slhlvCountry.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case OnScrollListener.SCROLL_STATE_IDLE:
                                // The footer is the last item of the list, so this fires once the
                                // list has been scrolled to its end. The isShown check stops
                                // further requests after a short page has hidden the footer.
                                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                    //加载更多功能的代码
                                    if (footView.isShown()) {
                                        requestCountryInfo(false);
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                });
                //ListView的Item点击
                slhlvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (getActivity() != null) {


                            // The position indexes dataItem directly. The flagged unit from
                            // unitIndexSuccess and the listed units are recorded as different
                            // click events.
                            if(dataItem.get(position).liShuOfchiKa){
                                StatServiceUtils.trackCustomKVEvent(getActivity(),"home_country_click","country_my_family_click");
                            }else {
                                StatServiceUtils.trackCustomKVEvent(getActivity(),"home_country_click","country_other_family_click");
                            }

                            startActivity(new Intent(
                                    getActivity(), UnitInfoActivity.class
                            ).putExtra("unitId",dataItem.get(position).id
                            ).putExtra("liShuOfchiKa",dataItem.get(position).liShuOfchiKa

                            ).putExtra("mngr_type",dataItem.get(position).mngr_type));
                        }
                    }
                });

                countryStickyAdapter = new CountryStickyAdapter(getActivity(), dataItem);
                slhlvCountry.setAdapter(countryStickyAdapter);

            }
        }
    }


    /**
     * Used when the first request fails with code "2". It inflates the default layout and hides
     * the list; calling setVisibility on an already inflated ViewStub applies to the view it
     * inflated.
     */
    private void initCountryDefault() {
        View view = getView();
        ViewStub countryDefaultViewStub = null;
        if (view != null) {
            countryDefaultViewStub = ((ViewStub) view.findViewById(R.id.viewstub_country_default));
        }

        if (countryDefaultViewStub != null) {
            View inflate = countryDefaultViewStub.inflate();

            if (countryListViewStub != null) {
                countryListViewStub.setVisibility(View.INVISIBLE);
            }

            TextView tv_enter_mansion = (TextView) inflate.findViewById(R.id.tv_enter_mansion);
            tv_enter_mansion.setVisibility(View.VISIBLE);
            tv_enter_mansion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Finishing the host activity after starting TalentsHomeActivity means
                        // back navigation does not return to this screen.
                        getActivity().startActivity(new Intent(getActivity(), TalentsHomeActivity.class));
                        getActivity().finish();
                    }
                }
            });
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void unitIndexSuccess(String content) {
        if (getActivity() != null) {
            requestLiShuFu = true;
            // Success is shown only once the hold-block callback has also set its flag. On the
            // first pass it has not, so the load view stays in the loading state until
            // requestHoldBlockSuccess arrives.
            if (loadDataView != null && requestLiShuFu && requestChiKaFu) {
                loadDataView.loadSuccess();
            }
            if (TextUtils.isEmpty(content)) {
                if (loadDataView != null) {
                    loadDataView.loadError();
                }
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {

                // The list is inflated before parsing so that countryStickyAdapter exists for the
                // notifyDataSetChanged call below.
                initCountryList();
                CountryUnitListEntity.SunbjectionMansion unitIndexEntity = ZalnolixUtil.fromJson(
                        getActivity(), content, CountryUnitListEntity.SunbjectionMansion.class);
                if (unitIndexEntity != null) {
                    unitIndexEntity.liShuOfchiKa = true;
                    // Inserted at index 0 so this unit comes ahead of any hold-block rows,
                    // including rows already loaded.
                    dataItem.add(0, unitIndexEntity);
                    if (countryStickyAdapter != null) {
                        countryStickyAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (loadDataView != null) {
                        loadDataView.loadError();
                    }
                    ToastUtils.showLongToast(getActivity(), "数据解析错误...");
                }

                // Runs even when parsing failed, so the listing still loads after the parse-error
                // toast.
                requestChiKaFu();
            }
        }
    }

    @Override
    public void unitIndexFailure(String errorCode, String msg) {
        if (getActivity() != null) {
            // Only code "2" is treated as a loaded state: it shows the default layout instead of
            // the error view.
            if (!TextUtils.isEmpty(errorCode) && errorCode.equals("2")) {
                if (loadDataView != null) {

                    loadDataView.loadSuccess();
                }
                initCountryDefault();

            } else {
                if (loadDataView != null) {
                    loadDataView.loadError();
                }
            }

        }
    }

    @Override
    public void requestHoldBlockSuccess(String content) {
        if (getActivity() != null) {
            requestChiKaFu = true;
            if (loadDataView != null && requestLiShuFu && requestChiKaFu) {
                loadDataView.loadSuccess();
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {
                CountryUnitListEntity listEntity = ZalnolixUtil.fromJson(
                        getActivity(), content, CountryUnitListEntity.class);
                if (listEntity != null && listEntity.list != null) {
                    if (footView != null) {
                        // A full page, such as 10 items with limit 10, keeps the footer visible so
                        // more can be requested. A page of 7 hides it, which ends paging.
                        footView.setVisibility(listEntity.list.size() == limit ? View.VISIBLE : View.GONE);
                    }
                    dataItem.addAll(listEntity.list);
                    // Reaches the no-data state only when the first unit added nothing and every
                    // page so far was empty.
                    if (dataItem.size() <= 0 && loadDataView != null) {
                        loadDataView.loadNoData();
                    }
                    if (countryStickyAdapter != null) {
                        countryStickyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void requestHoldBlockFailure(String msg) {
        if (getActivity() != null) {
            // Only a failure while no is 0 shows the error view. Failures of later pages keep the
            // rows already loaded and just show the message.
            if (loadDataView != null && no == 0) {

                loadDataView.loadError();
            }

            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showLongToast(getActivity(), msg);
            }

        }
    }

    @Override
    public void tgtInvalid(String msg) {
        // A rejected token is passed to showLoginOther together with the server message.
        showLoginOther(msg);
    }


}
