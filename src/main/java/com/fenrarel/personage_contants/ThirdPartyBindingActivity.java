/*
 * Shows whether the signed-in account is linked to QQ and to WeChat, and lets the user link or
 * unlink each one. onCreate wraps the content in a LoadDataView, wires the two rows and asks
 * ThirdPartyBindingPresenter for the current state, which comes back through the
 * ThirdPartyBindingView callbacks. Tapping an unlinked row starts an OAuth login through
 * UMShareAPI, and CustomUMAuthListener passes the openid and access token to the presenter to
 * bind; tapping a linked row asks the presenter to unbind. The strings qqbindingValue and
 * weixinbindingValue and the flag qqOrWeixinValue are the shared state: a tap sets the flag, and
 * the bind and unbind callbacks read it to decide which row to restyle.
 */
package com.fenrarel.personage_contants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.entity.BindingState;
import com.fenrarel.presenter.ThirdPartyBindingPresenter;
import com.fenrarel.presenter.view.ThirdPartyBindingView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import java.util.Map;

/**
 * 第三方绑定
 */

public class ThirdPartyBindingActivity extends BaseActivity implements ThirdPartyBindingView {
    private LinearLayout llWeixinBinding;
    private ImageView ivWeixinBinding;
    private LinearLayout llQqBinding;
    private ImageView ivQQBinding;
    private TextView tvQQBinding;
    private TextView tvWeixing;
    /**
     * Server binding flag for QQ: "0" means unbound and "1" means bound. The empty start value
     * means the state has not loaded yet, so a tap on the row only shows a retry toast.
     */
    private String qqbindingValue="";
    /**
     * The same flag for WeChat, read and written the same way as qqbindingValue.
     */
    private String weixinbindingValue="";
    private LoadDataView loadDataView;
    /**
     * Names the platform of the last row tap: true for QQ, false for WeChat. Bind and unbind
     * replies carry no platform, so their callbacks restyle the row this names.
     */
    private Boolean qqOrWeixinValue;
    private ThirdPartyBindingPresenter thirdPartyBindingPresenter;
    /**
     * Set only once a login starts, so onActivityResult forwards results only after that.
     */
    private UMShareAPI umShareAPI;
    /**
     * Built lazily on the first login and reused after that. It is handed to the share library as
     * its progress dialog and dismissed in onDestroy.
     */
    private LoadingProgress shareLoadingProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_binding);
        // Must run before initView and requsetBindingState: it moves the content into
        // loadDataView, and the state request calls loadStart on that view.
        initViewGroup(R.id.ll_thirdBinding);
        initView();
        // Created before the state request, because requsetBindingState does nothing while the
        // presenter is null.
        thirdPartyBindingPresenter=  new ThirdPartyBindingPresenter(this);
        requsetBindingState();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Begin and end use the same page name so the statistics service can pair them into one
        // visit.
        StatService.trackBeginPage(this, "第三方绑定");
    }

    @Override
    protected void onPause(){
        super.onPause();
        StatService.trackEndPage(this, "第三方绑定");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(umShareAPI!=null){
            // QQ and WeChat return their login result to this activity, and passing it on is what
            // makes the library call CustomUMAuthListener.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Config.dialog is a static field set on each login. Clearing it keeps the dialog built on
        // this activity from outliving the activity.
        Config.dialog = null;
        if (shareLoadingProgress!=null){
            if (shareLoadingProgress.isShowing()){
                shareLoadingProgress.dismiss();
            }
            shareLoadingProgress = null;
        }
    }

    /**
     * 请求绑定状态
     */
    private void requsetBindingState() {
        if(thirdPartyBindingPresenter!=null){
            if (loadDataView != null) {
                loadDataView.loadStart();
            }
            // Session token from preferences, empty if none is stored. Every request made in this
            // class sends it.
            String st = PreferenceUtils.getPrefString(ThirdPartyBindingActivity.this, "basic_st", "");
            thirdPartyBindingPresenter.requestBindingState(this,st);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ImageView imageTopLeft = (ImageView) this.findViewById(R.id.top_left_imageview);
        if (imageTopLeft != null) {
            imageTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView tvTitle = (TextView) this.findViewById(R.id.titletextview);
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.rightmenu_item77));
        }
        llWeixinBinding = (LinearLayout)findViewById(R.id.ll_weixin_binding);
        // Both rows stay hidden until requestBindingStateSucceed learns their state and makes them
        // visible.
        llWeixinBinding.setVisibility(View.GONE);
        ivWeixinBinding = (ImageView)findViewById(R.id.iv_weixin_binding);
        tvWeixing = (TextView)findViewById(R.id.tv_weixing);
        llQqBinding = (LinearLayout)findViewById(R.id.ll_qq_binding);
        llQqBinding.setVisibility(View.GONE);
        ivQQBinding = (ImageView)findViewById(R.id.iv_qq_binding);
        tvQQBinding = (TextView)findViewById(R.id.tv_qq_binding);

        llWeixinBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform is recorded before any request, so the later bind or unbind
                // callback styles the WeChat row.
                qqOrWeixinValue = false;
                if(weixinbindingValue.equals("0")){
                    weixinLogin();
                }else if(weixinbindingValue.equals("1")){
                    String st = PreferenceUtils.getPrefString(ThirdPartyBindingActivity.this, "basic_st", "");
                    // Type "2" stands for WeChat here and in CustomUMAuthListener's bind request;
                    // QQ uses "1".
                    thirdPartyBindingPresenter.requestUnfastenBinding(ThirdPartyBindingActivity.this,st,String.valueOf(2));
                }else {
                    // Reached while the flag still holds the empty start value, for example after
                    // the state load failed.
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this,"请求失败，请重新请求！");
                }
                StatServiceUtils.trackCustomKVEvent(ThirdPartyBindingActivity.this, "setting_click", "other_account_block_weixin_click");
            }
        });
        llQqBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqOrWeixinValue = true;
                if(qqbindingValue.equals("0")){
                 qqLogin();
                }else if(qqbindingValue.equals("1")){//解绑
                    String st = PreferenceUtils.getPrefString(ThirdPartyBindingActivity.this, "basic_st", "");
                    thirdPartyBindingPresenter.requestUnfastenBinding(ThirdPartyBindingActivity.this,st,String.valueOf(1));
                }else {
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this,"请求失败，请重新请求！");
                }

                StatServiceUtils.trackCustomKVEvent(ThirdPartyBindingActivity.this, "setting_click", "other_account_block_qq_click");
            }
        });
    }

    /**
     * QQ 授权登录
     */
    private void qqLogin() {
        // UMShareAPI.get runs on every login so the field is set by the time onActivityResult
        // needs it.
        umShareAPI = UMShareAPI.get(this);
        if(shareLoadingProgress==null){
            shareLoadingProgress = new LoadingProgress(this);
        }
        // The library shows this dialog while authorising, and the same LoadingProgress is reused
        // across logins.
        Config.dialog= shareLoadingProgress;
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new CustomUMAuthListener());
    }

    /**
     * weixin 授权登录
     */
    public void weixinLogin() {
        // Same steps as qqLogin; only the platform passed to doOauthVerify differs.
        umShareAPI = UMShareAPI.get(this);
        if(shareLoadingProgress==null){
            shareLoadingProgress = new LoadingProgress(this);
        }
        Config.dialog= shareLoadingProgress;
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new CustomUMAuthListener());
    }
    @Override
    public  void requestBindingStateSucceed(String response){
        // The load view leaves its loading state before the body is checked, so an empty body ends
        // with a toast while both rows stay hidden.
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "数据错误...");
        } else {
            BindingState bindingState = null;
                try {
                    bindingState = TempData.getGson().fromJson(response, BindingState.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(this, response, e);
                }
                // A parse failure is reported through ErrorUtils and shows the error state with
                // a toast so the user can retry. Any value other than "0" is drawn as bound.
                if (bindingState != null) {
                    // Stored so that later row taps know whether to bind or unbind.
                    qqbindingValue = bindingState.QQ;
                    weixinbindingValue = bindingState.WEIXIN;
                    if(bindingState.QQ.equals("0")){//未绑定
                        llQqBinding.setVisibility(View.VISIBLE);
                    }else{//已绑定
                        // A bound row gets the wei_binding_bt background, loses its icon and shows
                        // rightmenu_item79. requestBindingSucceed applies the same look and
                        // requestUnfastenBindingSucceed undoes it.
                        llQqBinding.setVisibility(View.VISIBLE);
                        llQqBinding.setBackgroundResource(R.mipmap.wei_binding_bt);
                        ivQQBinding.setVisibility(View.GONE);
                        tvQQBinding.setText(getString(R.string.rightmenu_item79));
                        tvQQBinding.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                    }
                    if(bindingState.WEIXIN.equals("0")){//未绑定
                        llWeixinBinding.setVisibility(View.VISIBLE);
                    }else{//已绑定
                        llWeixinBinding.setVisibility(View.VISIBLE);
                        llWeixinBinding.setBackgroundResource(R.mipmap.wei_binding_bt);
                        ivWeixinBinding.setVisibility(View.GONE);
                        tvWeixing.setText(getString(R.string.rightmenu_item79));
                        tvWeixing.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                    }
                } else {
                    if (loadDataView != null) {
                        loadDataView.loadError();
                    }
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "解析出错...");
                }
            }
    }

    @Override
    public  void requestBindingStateFailure(String message){
        // The error view's listener, set in initViewGroup, retries the state request.
        if (loadDataView!=null){
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(ThirdPartyBindingActivity.this,message);
    }

    @Override
    public  void requestBindingSucceed(String response){
        // Handles the server reply to requestBinding. BaseProtocol.success decides whether a row
        // flips, and msg is shown in either case.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "数据错误...");
        } else {
            BaseProtocol baseProtocol = null;
            try {
                baseProtocol = TempData.getGson().fromJson(response, BaseProtocol.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, response, e);
            }
            if (baseProtocol != null) {
                if (baseProtocol.success) {
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this, baseProtocol.msg);
                    // The row is chosen by the last tap because the reply does not say which
                    // platform was bound. Setting the flag to "1" makes the next tap on that row
                    // unbind.
                    if(qqOrWeixinValue){
                        qqbindingValue = "1";
                        llQqBinding.setBackgroundResource(R.mipmap.wei_binding_bt);
                        ivQQBinding.setVisibility(View.GONE);
                        tvQQBinding.setText(getString(R.string.rightmenu_item79));
                        tvQQBinding.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                    }else{
                        weixinbindingValue = "1";
                        llWeixinBinding.setBackgroundResource(R.mipmap.wei_binding_bt);
                        ivWeixinBinding.setVisibility(View.GONE);
                        tvWeixing.setText(getString(R.string.rightmenu_item79));
                        tvWeixing.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                    }

                } else {
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this, baseProtocol.msg);
                }
            } else {
                ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "解析出错...");
            }
        }

    }

    @Override
    public  void requestBindingFailure(String message){
        // The binding flags and the row look stay as they were.
        ToastUtils.showLongToast(ThirdPartyBindingActivity.this, message);
    }

    @Override
    public  void requestUnfastenBindingSucceed(String response){
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "数据错误...");
        } else {
            BaseProtocol baseProtocol = null;
            try {
                baseProtocol = TempData.getGson().fromJson(response, BaseProtocol.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, response, e);
            }
            if (baseProtocol != null) {
                if (baseProtocol.success) {
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this, baseProtocol.msg);
                    // Mirror of the bind case: the row goes back to the unbound look (red_binding
                    // background, visible icon, white rightmenu_item80 text), and the flag "0"
                    // makes the next tap log in again.
                    if(qqOrWeixinValue){
                        qqbindingValue = "0";
                        ivQQBinding.setVisibility(View.VISIBLE);
                        llQqBinding.setBackgroundResource(R.mipmap.red_binding);
                        tvQQBinding.setText(getString(R.string.rightmenu_item80));
                        tvQQBinding.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        weixinbindingValue = "0";
                        ivWeixinBinding.setVisibility(View.VISIBLE);
                        llWeixinBinding.setBackgroundResource(R.mipmap.red_binding);
                        tvWeixing.setText(getString(R.string.rightmenu_item80));
                        tvWeixing.setTextColor(getResources().getColor(R.color.white));
                    }

                } else {
                    ToastUtils.showLongToast(ThirdPartyBindingActivity.this, baseProtocol.msg);
                }
            } else {
                ToastUtils.showLongToast(ThirdPartyBindingActivity.this, "解析出错...");
            }
        }

    }

    @Override
    public  void requestUnfastenBindingFailure(String message){
        ToastUtils.showLongToast(ThirdPartyBindingActivity.this, message);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
    @Override
    public void tgtInvalid(String response) {
        // Hands the presenter's response to BaseActivity's showLoginOther.
        showLoginOther(response);
    }

    private void initViewGroup(int layoutId) {
        // Lifts the content group out of its parent and re-adds it inside a LoadDataView that
        // fills the parent below include1. This lets the load view show loading and error states
        // over the content.
        ViewGroup viewGroup = (ViewGroup) this.findViewById(layoutId);
        ViewGroup root = (ViewGroup) viewGroup.getParent();
        // With no parent, nothing is wrapped and loadDataView stays null, which is why every use
        // of it is null-checked.
        if (root != null) {
            root.removeView(viewGroup);
            loadDataView = new LoadDataView(ThirdPartyBindingActivity.this, viewGroup);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.include1);
            params.setMargins(0, 0, 0, 0);
            root.addView(loadDataView, params);
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDataView.loadStart();
                    requsetBindingState();
                }
            });
        }
    }
   /**
    * Receives the OAuth outcome from UMShareAPI and turns a completed login into a bind request.
    * Errors and cancels only show a short toast.
    */
   private class CustomUMAuthListener implements UMAuthListener {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case QQ:
                    if(data!=null){
                        // A null data map skips the bind request and leaves the row unchanged.
                        String openid = data.get("openid");
                        String token = data.get("access_token");
                        int type = 1;//QQ
                        String st = PreferenceUtils.getPrefString(ThirdPartyBindingActivity.this, "basic_st", "");
                        // String.valueOf turns a missing openid or token into the text "null"; the
                        // WeChat branch passes them as they are.
                        thirdPartyBindingPresenter.requestBinding(ThirdPartyBindingActivity.this,st,String.valueOf(openid),String.valueOf(type),String.valueOf(token));
                    }
                    break;
                case WEIXIN:
                    if(data!=null){
                        String openid = data.get("openid");
                        String token = data.get("access_token");
                        String uid = data.get("unionid");
                        int type = 2;//微信
                        String st = PreferenceUtils.getPrefString(ThirdPartyBindingActivity.this, "basic_st", "");
                        thirdPartyBindingPresenter.requestBinding(ThirdPartyBindingActivity.this,st,openid,String.valueOf(type),token);
                    }
                    break;
                // This activity requests only QQ and WEIXIN logins with this listener, so other
                // platforms do nothing.
                default:
                    break;

            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Uses the application context, and the binding state is left unchanged.
            Toast.makeText(getApplicationContext(), "授权失败...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消...", Toast.LENGTH_SHORT).show();
        }
    }
}
