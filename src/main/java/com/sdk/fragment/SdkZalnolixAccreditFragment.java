/*
 * Runs the screen where a signed-in user grants a calling app access. It reads the app id,
 * redirect URI, user name and app package from its arguments and binds to a service in that
 * package. It then asks SdkAccreditPresenter for the app's details, which come back through
 * getInfo to fill the name, icon and permission list. The login button asks the presenter for an
 * open id using the st and tgt values; getOpenID turns the reply into a Token and sends it, with
 * tgt, to the bound service through a Messenger, then closes the activity. If the connection is
 * not up yet, the token waits in mPendingToken and onServiceConnected delivers it and finishes the
 * activity.
 */
package com.sdk.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdk.entity.UserInfoEntity;
import com.sdk.presenter.SdkAccreditPresenter;
import com.sdk.presenter.view.ISdkAccreditView;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.CustomButton;

public class SdkZalnolixAccreditFragment extends XBaseFragment implements ISdkAccreditView {
    private String appId;
    private String redirect_uri;
    private String mUserName;
    @BindView(R.id.tv_app) TextView mTvApp;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.ll_get_info) LinearLayout mLlGetInfo;
    @BindView(R.id.ll_change_account) LinearLayout mLlChangeAccount;
    @BindView(R.id.cb_login) CustomButton mCbLogin;
    @BindView(R.id.iv_app_icon) ImageView mAppIcon;
    private SdkAccreditPresenter accreditPresenter;
    private String tgt;
    private String openSt;
    /**
     * Holds the value bindService returned and is set again on connect. It is never cleared on
     * disconnect, and it decides whether onDestroy unbinds and whether sendMessage rebinds.
     */
    private boolean mBound = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; sendMessage delivers
     * only while it is non-null.
     */
    private Messenger mMessenger;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
            mMessenger = new Messenger(service);
            if (mPendingToken != null) {
                Token token = mPendingToken;
                // Clearing the field before sending makes sure the parked token is delivered once.
                mPendingToken = null;
                sendMessage(token);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here, so a later sendMessage parks the token instead of binding
            // again.
            mMessenger = null;
        }
    };
    private String appPackage;
    /**
     * Set only by sendMessage when the service is bound but not yet connected; consumed by
     * onServiceConnected.
     */
    private Token mPendingToken;

    /**
     * The argument keys must match the ones onActivityCreated reads back.
     */
    public static SdkZalnolixAccreditFragment newInstance(String appId, String redirect_uri, String userName, String appPackage) {
        Bundle args = new Bundle();
        args.putString("app_id", appId);
        args.putString("user_name", userName);
        args.putString("redirect_uri", redirect_uri);
        args.putString("app_package", appPackage);
        SdkZalnolixAccreditFragment fragment = new SdkZalnolixAccreditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 外部设置tgt
     *
     * @param tgt tgt
     */
    public void setTgt(String tgt) {
        // A non-empty value given here is used by the login button in place of the "basic_tgt"
        // preference.
        this.tgt = tgt;
    }

    /**
     * 外部设置st
     *
     * @param st st
     */
    public void setSt(String st) {
        // A non-empty value given here is used by the login button in place of the "basic_st"
        // preference.
        this.openSt = st;
    }


    @Override
    protected boolean isFragmentControlTimer() {
        return false;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.sdk_zalnolix_accredit;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("有糖通行证登录");
        // The arguments must be read before bindServiceInvoked, because the bind intent targets
        // appPackage.
        if (getArguments() != null) {
            appId = getArguments().getString("app_id");
            mUserName = getArguments().getString("user_name");
            redirect_uri = getArguments().getString("redirect_uri");
            appPackage = getArguments().getString("app_package");
        }
        bindServiceInvoked();

        accreditPresenter = new SdkAccreditPresenter(this);
        // The reply comes back asynchronously through getInfo.
        accreditPresenter.getAccreditInfo(getActivity(), "code", appId, "login", "", redirect_uri);


        mLlChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account opens the login fragment with the same app id, redirect URI
                // and package.
                mXBaseActivity.addFragment(mXBaseActivity.getContentId(), SdkLoginFragment
                        .newInstance(appId, redirect_uri, appPackage));
            }
        });

        mCbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (accreditPresenter != null) {
                    // Empty values fall back to stored preferences, which give an empty string
                    // when nothing is saved.
                    if (TextUtils.isEmpty(openSt)) {
                        openSt = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                    }
                    if (TextUtils.isEmpty(tgt)) {
                        tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
                    }
                    accreditPresenter.getOpenId(getActivity(), appId, openSt, tgt);
                }
            }
        });
    }

    @Override
    public void getInfo(boolean success, String data) {
        // The loading state is cleared whether the request worked or not.
        mLoadDataView.loadSuccess();
        if (success) {
            try {
                UserInfoEntity mInfoEntity = TempData.getGson().fromJson(data, UserInfoEntity.class);
                if (mInfoEntity != null) {
                    mTvApp.setText(mInfoEntity.appName);
                    // An empty user-name argument falls back to the "basic_user_name" preference;
                    // if that is empty too, the label keeps its layout text.
                    if (TextUtils.isEmpty(mUserName)) {
                        mUserName = PreferenceUtils.getPrefString(getActivity(), "basic_user_name", "");
                    }
                    if (!TextUtils.isEmpty(mUserName)) {
                        mTvUserName.setText(mUserName);
                    }
                    ImageLoader.getInstance().displayImage(mInfoEntity.bigIcon, mAppIcon);
                    if (mInfoEntity.auths != null) {
                        int size = mInfoEntity.auths.size();
                        // Each auth entry adds one bullet row showing its des text, appended after
                        // any rows already in mLlGetInfo.
                        for (int i = 0; i < size; i++) {
                            TextView textView = getTextView();
                            textView.setText(mInfoEntity.auths.get(i).des);
                            mLlGetInfo.addView(textView);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                ToastUtils.showShortToast(getActivity(), "解析数据出错...");
            }
        } else {
            // On failure, data holds the message that is shown to the user.
            ToastUtils.showShortToast(getActivity(), data);
        }
    }

    @NonNull
    private TextView getTextView() {
        TextView textView = new TextView(getActivity());
        Drawable drawable = getResources().getDrawable(R.drawable.gray_circle);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawables(drawable, null, null, null);//只放左边
        textView.setCompoundDrawablePadding(3);
        textView.setPadding(0, 0, 0, 10);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.gray_999999));
        return textView;
    }


    @Override
    public void getOpenID(boolean success, String data) {
        if (success) {
            try {
                Token token = TempData.getGson().fromJson(data, Token.class);
                if (token != null) {
                    LogUtils.d(token.open_id);
                    sendMessage(token);
                    // The activity is kept open only when sendMessage parked the token;
                    // onServiceConnected then sends it and finishes.
                    if (mPendingToken == null && getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                ToastUtils.showShortToast(getActivity(), "解析数据出错...");
            }
        } else {
            ToastUtils.showShortToast(getActivity(), data);
        }
    }

    /**
     * If not bound, it first tries to bind again. Binding completes asynchronously, so on that
     * same call mMessenger is still null. The token is parked when the bind succeeded; otherwise
     * it is not kept.
     */
    private void sendMessage(Token token) {
        if (!mBound) {
            bindServiceInvoked();
        }
        if (mMessenger != null) {
            Message message = new Message();
            message.what = 10010;
            Bundle bundle = new Bundle();
            // Besides token and open_id, the bundle carries a fixed description text and the tgt
            // currently in the field.
            bundle.putString("content", "utouu授权返回的token与openid：");
            bundle.putString("token", token.token);
            bundle.putString("open_id", token.open_id);
            // 把tgt原样返回给客户端
            bundle.putString("tgt", tgt);
            message.setData(bundle);
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (mBound) {
            mPendingToken = token;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding only when bindService reported success keeps it paired with a bind that
        // actually took place.
        if (mBound) {
            getActivity().unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * Binds with an intent limited to appPackage, with BIND_AUTO_CREATE so the service is started
     * if needed. The bindService result becomes mBound; if an exception is thrown, mBound keeps
     * its old value.
     */
    private void bindServiceInvoked() {
        try {
            Intent intent = new Intent();
            intent.setAction("cn.zalnolix.sdk.accredit");
            intent.setPackage(appPackage);
            mBound = getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the open-id reply; the field names must equal the JSON keys "token" and
     * "open_id".
     */
    private class Token {
        public String token;
        public String open_id;
    }
}
