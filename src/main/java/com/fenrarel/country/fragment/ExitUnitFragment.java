/*
 * Lets the user pick which units (府) leave a union and then confirms the exit. requestData asks
 * the presenter for the units that can leave, and getActiveOutUnitList appends them to mList,
 * which the adapter shows. That callback also applies any preselection passed in earlier through
 * addSelelct. The adapter reports the current selection, so the confirm button is enabled only
 * while something is selected. Confirming opens a dialog whose OK button joins the chosen company
 * ids and sends them through batchActiveOut, and a success result posts a refresh event and
 * finishes the activity.
 */
package com.fenrarel.country.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.fenrarel.country.adapter.ExitUnitAdapter;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.presenter.ExitUnionUnitPresenter;
import com.fenrarel.country.presenter.view.IExitUnionUnitView;
import com.fenrarel.entity.ExitUnitListEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.utils.XTools;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择需要退出联盟郡的府并确认退出
 */

public class ExitUnitFragment extends XBaseFragment implements IExitUnionUnitView {

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    @BindView(R.id.bt_confirm)
    Button mBtConfirm;

    private ExitUnitAdapter mExitUnitAdapter;

    private ExitUnionUnitPresenter mPresenter;

    private String mUnionId;

    /**
     * Backing list shared with mExitUnitAdapter; it is filled in place, so the adapter must be
     * notified after every change.
     */
    private List<UnionUnitEntity> mList = new ArrayList<>();

    private IBackSelectUnit mIBackSelectUnit;

    /**
     * Entries passed in through addSelelct. They reach the adapter as preselected only once the
     * unit list arrives, so addSelelct has to run before that response.
     */
    private List<UnionUnitEntity> mUnionUnitEntityList = new ArrayList<>();

    private ZalnolixDialog mZalnolixDialog;

    /**
     * The union id travels in the arguments under "id", which parseArguments reads back into
     * mUnionId.
     */
    public static ExitUnitFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id", id);
        ExitUnitFragment fragment = new ExitUnitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addSelelct(List<UnionUnitEntity> list) {
        mUnionUnitEntityList.addAll(list);
    }

    public void setBackData(IBackSelectUnit backSelectUnit) {
        this.mIBackSelectUnit = backSelectUnit;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_exit_unit;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("选择需要退郡的府");

        // Nothing is selected on a fresh screen, so the confirm button starts disabled and
        // unfocusable.
        mBtConfirm.setEnabled(false);
        mBtConfirm.setFocusable(false);
        mBtConfirm.clearFocus();

        mExitUnitAdapter = new ExitUnitAdapter(mXBaseActivity, mList);
        mExitUnitAdapter.setIItemClick(new ExitUnitAdapter.IItemClick() {
            @Override
            public void onItemClick(List<UnionUnitEntity> list) {

            }
        });
        mRecycleView.setAdapter(mExitUnitAdapter);

        mRecycleView.setLayoutManager(new LinearLayoutManager(mXBaseActivity));
        mRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL_LIST));
        mExitUnitAdapter.notifyDataSetChanged();

        // This listener replaces the one set above and drives the confirm button: enabled and
        // focusable for a non-empty selection, disabled with focus cleared for a null or empty
        // one.
        mExitUnitAdapter.setIItemClick(new ExitUnitAdapter.IItemClick() {
            @Override
            public void onItemClick(List<UnionUnitEntity> list) {
                if (list != null && list.size() > 0) {
                    mBtConfirm.setEnabled(true);
                    mBtConfirm.setFocusable(true);
                } else {
                    mBtConfirm.setEnabled(false);
                    mBtConfirm.clearFocus();
                    mBtConfirm.setFocusable(false);
                }
            }
        });
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        mUnionId = getArguments().getString("id");
    }

    @Override
    protected void requestData() {
        super.requestData();
        mPresenter = new ExitUnionUnitPresenter(this);
        // mUnionId must already be set by parseArguments; the presenter answers through
        // getActiveOutUnitList.
        mPresenter.getActiveOutUnitList(getActivity(), ZalnolixUtil.getST(getActivity()), mUnionId);
    }

    @OnClick(R.id.bt_confirm)
    public void selectComplete() {
        mZalnolixDialog = new ZalnolixDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(Html.fromHtml("<font color='#ff3366'>" + "退出联盟郡" + "</font>" + "将使您的联盟郡失去糖场收益分成，确认退出吗？" +
                        "<font color='#666666'>" + "已消耗的结义令不会返还。" + "</font>"))
                .setCancelable(true).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mZalnolixDialog.dismiss();
                        List<UnionUnitEntity> selectedList = mExitUnitAdapter.getSelectList();
                        // The selection is checked again here, so an empty selection returns with
                        // a toast before any server call.
                        if (selectedList == null || selectedList.size() == 0) {
                            makeShortToast("请选择需要退出的府");
                            return;
                        }
                        // Builds a comma-separated id list, skipping null entries and empty ids
                        // without leaving stray commas; for ids "a", "", "b" the result is "a,b".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i1 = 0; i1 < selectedList.size(); i1++) {
                            UnionUnitEntity entity = selectedList.get(i1);
                            if (entity != null) {
                                String id = entity.companyId;
                                if (!TextUtils.isEmpty(id)) {
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append(id);
                                }
                            }
                        }
                        // mPresenter exists only after requestData has run; otherwise the
                        // confirmation is dropped silently.
                        if (mPresenter != null)
                            mPresenter.batchActiveOut(getActivity(), ZalnolixUtil.getST(getActivity()),
                                    mUnionId, stringBuilder.toString());
                    }
                }).create();
        mZalnolixDialog.show();
    }

    @Override
    public void getActiveOutUnitList(boolean isSuccess, String msg, ExitUnitListEntity content) {
        if (isSuccess) {
            // New items are appended rather than swapped in, and the preselection is applied after
            // they are in mList. A total of zero shows the empty state instead.
            if (content.total > 0) {
                mList.addAll(content.list);
                mExitUnitAdapter.addSelect(mUnionUnitEntityList);
                mExitUnitAdapter.notifyDataSetChanged();
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            ToastUtils.showShortToast(getActivity(), msg);
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void batchActiveOut(boolean isSuccess, String msg) {
        if (isSuccess) {
            // isSuccess reports whether the call completed. The returned msg is then checked by
            // XTools.isSuccess, and when that check fails, the text extracted by XTools.getMsg is
            // shown.
            if (XTools.isSuccess(msg)) {
                //成功后刷新上一个页面
                if (getActivity() != null) {
                    // Tells the previous screen to reload before this activity closes.
                    EventBus.getDefault().post(true, "refresh_unit_info_fragment");
                    getActivity().finish();
                }
            } else {
                makeShortToast(XTools.getMsg(msg));
            }
        } else {
            makeShortToast(msg);
        }
    }


    /**
     * Callback type for handing a selected unit list back, registered through setBackData.
     */
    public interface IBackSelectUnit {
        void backData(List<UnionUnitEntity> list);
    }

}
