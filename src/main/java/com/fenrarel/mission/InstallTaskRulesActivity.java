/*
 * Shows the title and content of one task rule fetched from the server. onCreate creates the
 * presenter with this activity as its view. initView then wraps the content layout in a
 * LoadDataView, and initData reads the rule id and asks the presenter for the rule. That order
 * matters because initData may set the offline status on the LoadDataView. The presenter answers
 * through findRulesDetailsSuccess or findRulesDetailsFail, which switch the LoadDataView status
 * and fill the two text views.
 */
package com.fenrarel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.helpdeskdemo.ui.BaseActivity;
import com.fenrarel.reward_task.entity.RulesDetailsEntity;
import com.fenrarel.reward_task.presenter.RulesDetailsPresenter;
import com.fenrarel.reward_task.presenter.view.RulesDetailsView;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;

//安装任务规则详情
public class InstallTaskRulesActivity extends BaseActivity implements  RulesDetailsView,View.OnClickListener {

    /**
     * Holds the original content layout and shows it, or a start, offline or failure state,
     * through changeStatusView.
     */
    private LoadDataView mLoadDataView;
    private Intent mIntent;
    private TextView mTvTitle,mTvContent,tvTitle;
    private int mRulesId;
    /**
     * Intent extra key for the rule id; the value is sent to the presenter as a string.
     */
    public static final String MAKE_RULES = "make_rules";// 规则id
    private RulesDetailsPresenter mRulesDetailsPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_task_rules);
        if(null == mRulesDetailsPresenter){
            mRulesDetailsPresenter = new RulesDetailsPresenter(this);
        }
        initView();
        initData();

    }

    /**
     * Detaches the view with the given id from its parent and adds a LoadDataView built around it
     * to that parent. addView appends it after the parent's other children. A view with no parent
     * is left in place.
     */
    private void initViewGroup(int id){
        findViewById(R.id.top_left_imageview).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titletextview);
        tvTitle.setText("规则详情");
        ViewGroup v = (ViewGroup)findViewById(id);
        ViewGroup contentV = (ViewGroup)v.getParent();
        if(contentV == null){return;}
        contentV.removeView(v);

        mLoadDataView = new LoadDataView(this, v);
        contentV.addView(mLoadDataView);
    }

    private void initView() {
        initViewGroup(R.id.install_content);

        mTvContent = (TextView) findViewById(R.id.tv_content_intall);
        mTvTitle = (TextView) findViewById(R.id.tv_title_install);
        // START stays on screen until a presenter callback or the offline branch changes it.
        mLoadDataView.changeStatusView(ViewStatus.START);
    }

    private void initData() {
        mIntent = getIntent();
        // If the extra is missing, rule 31 is requested.
        mRulesId = mIntent.getIntExtra(MAKE_RULES, 31);
        // When offline, no request is made and the status goes straight to NOTNETWORK.
        if (NetHelper.IsHaveInternet(InstallTaskRulesActivity.this)) {
            mRulesDetailsPresenter.requestFindRuleById(this, String.valueOf(mRulesId));
        }else{
            mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
        }
    }

    /**
     * The progress hooks are empty because loading is shown through the LoadDataView statuses.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String msg) {

    }

    @Override
    public void findRulesDetailsSuccess(String result) {
        // SUCCESS is set before parsing, so a null result still shows the content layout with its
        // default text.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        if(result!=null){
            RulesDetailsEntity rulesDetailsEntity = TempData
                    .getGson().fromJson(
                            result,RulesDetailsEntity.class);
            if(rulesDetailsEntity!=null){
                // An empty title or content keeps whatever text the layout already holds.
                if(!TextUtils.isEmpty(rulesDetailsEntity.rules.title)){
                    mTvTitle.setText(rulesDetailsEntity.rules.title);
                }
                if(!TextUtils.isEmpty(rulesDetailsEntity.rules.content)){
                    mTvContent.setText(rulesDetailsEntity.rules.content);
                }
            }
        }
    }

    @Override
    public void findRulesDetailsFail(String error) {
        // Only the status changes; the error text is not shown.
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the title bar closes this screen.
            case R.id.top_left_imageview:
                finish();
                // 返回上一层
                break;
        }
    }
}
