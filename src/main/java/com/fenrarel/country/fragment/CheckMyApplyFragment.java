/*
 * Shows a pull-to-refresh, paged list of the user's applications for a given id, ten rows per
 * request, and lets a row's cancel action withdraw an application after a confirmation dialog.
 * Loads go through CheckMyApplicationPresenter.getCheckStateList with an offset and a page size.
 * REFRESH asks from offset 0 and replaces mList, while LOAD_MORE asks from the current row count
 * and appends. Results come back through getCheckStateSuccess or getCheckStateFailure, which stop
 * the list animations and set the inherited mLoadDataView status. A confirmed cancel calls the
 * presenter, and a successful cancel starts a fresh refresh.
 */
package com.fenrarel.country.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.fenrarel.country.adapter.MyJoinUnionApplyAdapter;
import com.fenrarel.country.presenter.view.CheckMyApplicationView;
import com.fenrarel.presenter.CheckMyApplicationPresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.CheckMyApplyProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckMyApplyFragment extends XBaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, CheckMyApplicationView
{

    private XListView mXListView;
    /**
     * Rows shown by mAdapter; the list's size is the offset for the next LOAD_MORE request.
     */
    private List<CheckMyApplyProtocol.ItemProtocol> mList = new ArrayList<>();
    private MyJoinUnionApplyAdapter mAdapter;
    private CheckMyApplicationPresenter mPresenter;
    /**
     * Id sent with every list request; it stays "0" when no argument supplies one.
     */
    private String mId = "0";
    private ZalnolixDialog mZalnolixDialog;
    /**
     * Id of the row whose cancel was tapped, held until the dialog's confirm button sends it.
     */
    private String mCancelId;
    /**
     * True from sending a refresh until its result or failure arrives. onLoadMore returns while it
     * is set, so a page is never appended to a list that is about to be cleared.
     */
    private boolean mRefreshing;

    /**
     * Factory that stores the id under the "id" key, which parseArguments and onActivityCreated
     * read back.
     */
    public static CheckMyApplyFragment newInstance(String id)
    {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CheckMyApplyFragment fragment = new CheckMyApplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId()
    {
        return R.layout.fragment_xlistview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initAdapter uses mXListView, which onViewCreated has already looked up by this point in
        // the fragment lifecycle.
        initAdapter();
        if (getArguments() != null)
        {
            mId = getArguments().getString("id", "0");
        }
        setTitle("查看我的申请");
        // Starts in the loading state and forces a refresh from offset 0.
        mLoadDataView.changeStatusView(ViewStatus.START);
        mLoadType = REFRESH;
        loadData();
    }

    @Override
    protected void parseArguments()
    {
        // The first load runs from the base class before onActivityCreated goes on, so the id must be read here.
        mId = getArguments().getString("id", "0");
    }

    @Override
    protected void requestData()
    {
        super.requestData();
        loadData();
    }

    private void initAdapter()
    {
        mAdapter = new MyJoinUnionApplyAdapter(getActivity(), mList);
        mXListView.setAdapter(mAdapter);

        // The adapter reports a cancel tap through this callback; only the id is kept, and nothing
        // is sent until the dialog is confirmed.
        mAdapter.setICancelApply(new MyJoinUnionApplyAdapter.ICancelApply()
        {
            @Override
            public void cancelApply(CheckMyApplyProtocol.ItemProtocol itemProtocol)
            {
                mCancelId = itemProtocol.id;
                showDialog();
            }
        });
    }

    /**
     * 自定义dialog
     */
    private void showDialog()
    {
        mZalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确认取消联盟加入申请吗？")
                .setCancelable(true)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mZalnolixDialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mZalnolixDialog.dismiss();
                                // Sends the ST token from ZalnolixUtil together with the id saved
                                // by the adapter callback.
                                mPresenter.cancelApply(getActivity(), ZalnolixUtil.getST(getActivity()), mCancelId);
                            }
                        }).create();
        mZalnolixDialog.show();
    }

    @Override
    public void cancelApply(boolean isSuccess, String msg)
    {
        // A successful cancel reloads the first page from offset 0 with paging turned back on; a
        // failure only shows the message as a toast.
        if (isSuccess)
        {
            mLoadType = REFRESH;
            mRefreshing = true;
            mXListView.setPullLoadEnable(true);
            mPresenter.getCheckStateList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, "0", String.valueOf(10));
        }
        else
        {
            makeShortToast(msg);
        }
    }

    private void loadData()
    {
        if (getActivity() == null)
        {

        }
        else
        {
            // The presenter is created on the first load and reused afterwards; onRefresh and
            // onLoadMore do nothing while it is still null.
            if (mPresenter == null)
            {
                mPresenter = new CheckMyApplicationPresenter(this);
            }

            if (mLoadType == REFRESH)
            {
                mRefreshing = true;
                mXListView.setPullLoadEnable(true);
                mPresenter.getCheckStateList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(0), String.valueOf(10));
            }
            else if (mLoadType == LOAD_MORE)
            {
                // The offset is the number of rows already held, e.g. after two full pages the
                // request asks from "20".
                mPresenter.getCheckStateList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(mList.size()), String.valueOf(10));
            }
        }
    }

    private void resetListview()
    {
        if (mXListView != null)
        {
            mXListView.stopAll();
        }
    }

    @Override
    public void getCheckStateSuccess(String content)
    {
        if (getActivity() == null)
        {

        }
        else
        {
            // Clearing mRefreshing here lets onLoadMore run again.
            mRefreshing = false;
            resetListview();
            try
            {

                // On refresh the old rows are dropped before parsing, so a failed parse leaves the
                // list empty with the failure status.
                if (mLoadType == REFRESH)
                {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }

                JSONObject jsonObject = new JSONObject(content);
                // A body without "data" shows the empty state when no rows are held.
                if (jsonObject.has("data"))
                {
                    CheckMyApplyProtocol checkMyApplicationProtocol = TempData.getGson().fromJson(jsonObject.getString("data"), CheckMyApplyProtocol.class);
                    if (checkMyApplicationProtocol == null)
                    {
                        mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                    else
                    {
                        // A null or empty page shows the empty state when no rows are held; otherwise
                        // it ends paging.
                        if (checkMyApplicationProtocol.list == null || checkMyApplicationProtocol.list.size() <= 0)
                        {
                            if (mList.isEmpty())
                            {
                                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                            }
                            else
                            {
                                mXListView.setPullLoadEnable(false);
                            }
                        }
                        else
                        {
                            // A page shorter than ten rows is taken as the last one, e.g. seven
                            // rows turns pull-to-load off, while a full page of ten leaves it on.
                            if (checkMyApplicationProtocol.list.size() < 10)
                            {
                                mXListView.setPullLoadEnable(false);
                            }
                            mList.addAll(checkMyApplicationProtocol.list);
                            mAdapter.notifyDataSetChanged();
                            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                        }
                    }
                }
                else if (mList.isEmpty())
                {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
            catch (Exception e)
            {
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }

    @Override
    public void getCheckStateFailure(String msg)
    {
        if (getActivity() == null)
        {

        }
        else
        {
            mRefreshing = false;
            resetListview();
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mXListView = (XListView) getView().findViewById(R.id.xlv_listview);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (getActivity() == null)
        {

        }
    }

    @Override
    public void onRefresh()
    {
        mLoadType = REFRESH;
        if (mPresenter != null)
        {
            mRefreshing = true;
            mXListView.setPullLoadEnable(true);
            mPresenter.getCheckStateList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(0), String.valueOf(10));
        }
    }

    @Override
    public void onLoadMore()
    {
        if (mRefreshing)
        {
            return;
        }
        mLoadType = LOAD_MORE;
        if (mPresenter != null)
        {
            mPresenter.getCheckStateList(getActivity(), ZalnolixUtil.getST(getActivity()), mId, String.valueOf(mList.size()), String.valueOf(10));
        }
    }
}
