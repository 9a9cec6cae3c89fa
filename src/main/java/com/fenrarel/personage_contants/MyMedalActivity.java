/*
 * Shows medals in two grids filled from the exists and not_exists lists of one response, loaded on
 * start through MyMedalPresenter, which answers in maxRequestMedalSucceed or
 * maxRequestMedalFailure. initView must run before requestData because it creates the LoadDataView
 * that wraps ll_inner and shows the loading, offline, empty and error states. The retry handler of
 * that view calls requestData again. Each grid's adapter holds the list that the success callback
 * clears and refills in place.
 */
package com.fenrarel.personage_contants;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.fenrarel.adapter.MyMedalAdapter;
import com.fenrarel.entity.MyMedalEntity;
import com.fenrarel.presenter.MyMedalPresenter;
import com.fenrarel.presenter.view.MyMedalView;
import com.fenrarel.utils.ZalnolixUtil;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class MyMedalActivity extends BaseActivity implements MyMedalView {

    private LoadDataView loadDataView;
    private MyMedalPresenter myMedalPresenter;
    private GridView existsRolesGridView, otherRolesGridView;

    private List<MyMedalEntity.ExistsEntity> existsEntityList = null;
    private List<MyMedalEntity.ExistsEntity> notExistsEntityList = null;

    private MyMedalAdapter existsRolesAdapter, otherRolesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_medal_layout);
        initView();
        setTopBackListener();
        setTopTitle(getString(R.string.rightmenu_item33));
        myMedalPresenter = new MyMedalPresenter(this);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "我的勋章");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "我的勋章");
    }

    private void requestData() {
        // When offline, the no-network state is shown and nothing is sent; a null presenter shows
        // the error state instead of loading.
        if (!NetworkUtils.isConnected(this)) {
            loadDataView.loadNotNetwork();
        } else {
            if (myMedalPresenter != null) {
                loadDataView.loadStart();
                myMedalPresenter.requestUserCentreInfo(this, ZalnolixUtil.getST(this));
            } else {
                loadDataView.loadError();
            }
        }
    }

    // 初始化界面控件
    private void initView() {
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_inner), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                requestData();
            }
        });

        existsRolesGridView = (GridView) findViewById(R.id.gv_exists_roles);
        // Each list is created once and handed to its adapter, so later updates must change it in
        // place rather than assign a new list.
        existsEntityList = new ArrayList<>();
        existsRolesAdapter = new MyMedalAdapter(this, existsEntityList);
        existsRolesGridView.setAdapter(existsRolesAdapter);

        otherRolesGridView = (GridView) findViewById(R.id.gv_other_roles);
        notExistsEntityList = new ArrayList<>();
        otherRolesAdapter = new MyMedalAdapter(this, notExistsEntityList);
        otherRolesGridView.setAdapter(otherRolesAdapter);
    }

    /**
     * 勋章数据
     */
    private MyMedalEntity entity;

    @Override
    public void maxRequestMedalSucceed(String successMessage) {
        // The parsed result is kept in the entity field; when fromJson yields null, the error
        // state is shown.
        entity = ZalnolixUtil.fromJson(this, successMessage, MyMedalEntity.class);
        if (entity != null) {
            // A null or empty list hides its whole section instead of showing an empty grid;
            // nothing in this class makes the section visible again.
            if (entity.getExists() != null && entity.getExists().size() != 0) {
                existsEntityList.clear();
                existsEntityList.addAll(entity.getExists());
                existsRolesAdapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.ll_exists_roles).setVisibility(View.GONE);
            }

            if (entity.getNot_exists() != null && entity.getNot_exists().size() != 0) {
                notExistsEntityList.clear();
                notExistsEntityList.addAll(entity.getNot_exists());
                otherRolesAdapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.ll_other_roles).setVisibility(View.GONE);
            }

            // Section visibility records which lists had data: two empty lists give the no-data
            // state, and one non-empty list gives success.
            if (findViewById(R.id.ll_exists_roles).getVisibility() == View.GONE && findViewById(R.id.ll_other_roles).getVisibility() == View.GONE) {
                loadDataView.loadNoData();
            } else {
                loadDataView.loadSuccess();
            }
        } else {
            loadDataView.loadError();
        }
    }

    @Override
    public void maxRequestMedalFailure(String errorMsg) {
        // Show the message and switch loadDataView to the error state so it can be retried.
        ToastUtils.showLongToast(this, errorMsg);
        loadDataView.loadError();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String logoffMessage) {
        showLoginOther(logoffMessage);
    }
}
