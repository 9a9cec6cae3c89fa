/*
 * Fetches the user's detail with the stored ST once the activity exists, and reports loading,
 * failure and success through the LoadDataView wrapper. On success it parses the level and picks a
 * child page and a title bar mode in initFragment, and onHiddenChanged repeats the same mode
 * choice whenever the fragment becomes visible again. The level is kept in a field, so the mode
 * sent on reappearance matches the last parsed reply.
 */
package com.zalnolix.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.UserDetailResultProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * Loads the user's detail and, by level, puts a child fragment in R.id.container and sends the
 * title bar mode on the "cn.zalnolix.change.titlebar" event.
 */
public class StockbuyFragment extends BaseFragment{
    private LinearLayout defaultLayout;
    /**
     * Last level that was parsed. Before any reply it is 0, so showing the fragment again at that
     * point posts "1".
     */
    private int level;
    private LoadDataView loadDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_buy_fragment, container, false);
        defaultLayout = (LinearLayout) view.findViewById(R.id.default_layout);
        loadDataView = new LoadDataView(getActivity(), view);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 提示正在加载
        loadDataView.changeStatusView(ViewStatus.START);
        // 获取用户基本信息
        getUserInfo();
        // 失败重新请求
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry returns to the loading screen before it requests again.
                loadDataView.changeStatusView(ViewStatus.START);
                getUserInfo();
            }
        });
    }

    // 按用户等级切换子页面和标题栏
    private void initFragment(String content) {
        if (getActivity() == null)   return;
        UserDetailResultProtocol userDetailResultProtocol = null;
        try {
            userDetailResultProtocol = TempData.getGson().fromJson(content, UserDetailResultProtocol.class);
        } catch (JsonSyntaxException e) {
        }
        if (userDetailResultProtocol != null) {
            level = userDetailResultProtocol.level;
            if (level < 7) {
                // commitAllowingStateLoss lets the asynchronous reply replace the child even after
                // the activity has saved its state, where a plain commit would throw.
                getChildFragmentManager().beginTransaction().replace(R.id.container, new CommonerLeaseFragment()).commitAllowingStateLoss();
                EventBus.getDefault().post("1", "cn.zalnolix.change.titlebar");
            } else if (level > 7) {
                getChildFragmentManager().beginTransaction().replace(R.id.container, new ZhifuLeaseFragment()).commitAllowingStateLoss();
                EventBus.getDefault().post("0", "cn.zalnolix.change.titlebar");
            } else {
                // Level exactly 7 shows defaultLayout and adds no child fragment.
                EventBus.getDefault().post("-1", "cn.zalnolix.change.titlebar");
                defaultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(level < 7){
                EventBus.getDefault().post("1", "cn.zalnolix.change.titlebar");
            }else if(level > 7) {
                EventBus.getDefault().post("0", "cn.zalnolix.change.titlebar");
            }else {
                EventBus.getDefault().post("-1", "cn.zalnolix.change.titlebar");
            }
        }
    }

    private void getUserInfo() {
        if (getActivity() == null)return;
        // Without a network connection, no request is sent and the failure screen is shown at
        // once.
        if (!NetHelper.IsHaveInternet(getActivity())) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showShortToast(getActivity(), "当前网络不可用...");
        } else {
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.app.example/v1/user/detail", new HashMap<String, String>(), new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String message) {
                    // A login-ticket rejection shows the message through showLoginOther and leaves
                    // the failure screen with its retry listener.
                    showLoginOther(message);
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void success(String content) {
                    // The success screen is set before the reply is parsed, so it stays on even
                    // when the content does not parse.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    initFragment(content);
                }

                @Override
                public void failure(String message) {
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }
            });
        }
    }
}
