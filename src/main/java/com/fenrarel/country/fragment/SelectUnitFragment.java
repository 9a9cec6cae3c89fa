/*
 * Lets the user pick base units from a list loaded by DistrictUnionBaseUnitPresenter and returns
 * the choice to a caller through IBackSelectUnit. The caller can hand in earlier selections with
 * addSelelct. These are marked in mList when the unit list arrives and are also passed to the
 * adapter. The confirm button shows the selected count out of 15 and is enabled only for 2 to 15
 * selections. Pressing it delivers the adapter's selection, clears the carried-over selections and
 * removes this fragment.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.fenrarel.country.adapter.UnitAdapter;
import com.fenrarel.country.presenter.DistrictUnionBaseUnitPresenter;
import com.fenrarel.country.presenter.view.IGetDistrictUnionBaseUnitView;
import com.fenrarel.entity.SelectUnitEntity;
import com.fenrarel.entity.UnitListEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择基础府
 */
public class SelectUnitFragment extends XBaseFragment implements IGetDistrictUnionBaseUnitView {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;
    private DistrictUnionBaseUnitPresenter mPresenter;
    private UnitAdapter mUnitAdapter;
    /**
     * Units from the last successful response with a positive total; shared with mUnitAdapter.
     */
    private List<SelectUnitEntity> mList = new ArrayList<>();
    /**
     * Selections handed in by the caller; they are cleared only on confirm.
     */
    private List<SelectUnitEntity> mSelectUnitEntityList = new ArrayList<>();

    public static SelectUnitFragment newInstance() {

        Bundle args = new Bundle();

        SelectUnitFragment fragment = new SelectUnitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks each unit in mList whose unitId matches any entry of list. It only sets flags and
     * never clears them, and it marks nothing while mList is empty.
     */
    public void updateSelect(List<SelectUnitEntity> list) {
        for (SelectUnitEntity entity : mList) {
            for (SelectUnitEntity selectUnitEntity : list) {
                if (selectUnitEntity.unitId.equals(entity.unitId)) {
                    entity.isSelect = true;
                }
            }
        }
        mUnitAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so passing the same unit twice counts it twice in the
     * button text set by onResume.
     */
    public void addSelelct(List<SelectUnitEntity> list) {
        mSelectUnitEntityList.addAll(list);
    }

    public interface IBackSelectUnit {
        void backData(List<SelectUnitEntity> list);
    }

    /**
     * Receives the selection on confirm; when it is null, confirm still clears the carried-over
     * selections and closes the fragment.
     */
    private IBackSelectUnit mIBackSelectUnit;

    public void setBackData(IBackSelectUnit IBackSelectUnit) {
        mIBackSelectUnit = IBackSelectUnit;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_select_unit;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mSelectUnitEntityList != null) {
            // Enabled only for 2..15 entries: e.g. 1 or 16 entries disable the button, while 2 or
            // 15 enable it.
            mBtConfirm.setText(String.format("确认(%s/15)", mSelectUnitEntityList.size()));
            mBtConfirm.setEnabled(!(mSelectUnitEntityList.size() < 2 || mSelectUnitEntityList.size() > 15));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择基础府");
        // Stays disabled until a selection count in range is reported.
        mBtConfirm.setEnabled(false);

        mUnitAdapter = new UnitAdapter(mXBaseActivity, mList);
        mUnitAdapter.setIItemClick(new UnitAdapter.IItemClick() {
            @Override
            public void onItemClick(List<SelectUnitEntity> list) {
                if (list != null) {
                    // The label counts the adapter's own selection list, while the enabled state
                    // uses the list the callback receives.
                    mBtConfirm.setText(String.format("确认(%s/15)", mUnitAdapter.getSelectList().size()));
                    mBtConfirm.setEnabled(!(list.size() < 2 || list.size() > 15));
                }
            }
        });

        mRecycleView.setAdapter(mUnitAdapter);

        mRecycleView.setLayoutManager(new LinearLayoutManager(mXBaseActivity));

        mRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));

        mUnitAdapter.notifyDataSetChanged();
        mPresenter = new DistrictUnionBaseUnitPresenter(this);
        // If the response has not arrived yet, mList is still empty for the updateSelect call
        // below; getDistrictUnionBaseUnit repeats the marking once mList is filled.
        mPresenter.getDistrictUnionBaseUnit(getActivity(), ZalnolixUtil.getST(getActivity()));

        updateSelect(mSelectUnitEntityList);
        mUnitAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_confirm)
    public void selectComplete() {
        if (mIBackSelectUnit != null) {
            mIBackSelectUnit.backData(mUnitAdapter.getSelectList());
        }
        // Cleared so a later onResume on this instance no longer counts the carried-over
        // selections.
        mSelectUnitEntityList.clear();
        mXBaseActivity.removeFragment();
    }

    @Override
    public void getDistrictUnionBaseUnit(boolean isSuc, String msg, UnitListEntity entity) {
        if (isSuc) {
            // A zero total shows EMPTY and leaves mList unchanged; a failure shows the returned
            // message as a toast and switches to the FAILURE state.
            if (entity.total > 0) {
                // Units replace whatever mList already holds.
                mList.clear();
                mList.addAll(entity.list);
                updateSelect(mSelectUnitEntityList);
                mUnitAdapter.addSelect(mSelectUnitEntityList);
                mUnitAdapter.notifyDataSetChanged();
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            ToastUtils.showShortToast(getActivity(), msg);
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }
}
