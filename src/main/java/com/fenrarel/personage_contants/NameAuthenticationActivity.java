/*
 * Screen for real-name verification that works through CertifyPresenter, which calls back into the
 * CertifyView methods here. On open it requests the current status. The status callback either
 * fills and locks the fields for a verified user or leaves the form editable with a commit button.
 * commit checks the name and ID number locally before sending them, and a successful commit stores
 * a local verified flag and closes the screen. Load-state callbacks drive loadDataView, whose
 * retry action repeats the status request.
 */
package com.fenrarel.personage_contants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.presenter.CertifyPresenter;
import com.zalnolix.presenter.view.CertifyView;
import com.zalnolix.protocol.certify.CertifyStatus;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 类描述：实名认证。先查认证状态：已认证（state 为 1）时只显示姓名和证件号码；
 * 否则填写真实姓名和身份证号码提交认证，成功后记下已实名并返回个人中心。
 */
public class NameAuthenticationActivity extends BaseActivity implements CertifyView {

    /**
     * 18 位身份证号码，最后一位可为 X
     */
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");

    private LoadDataView loadDataView;
    private TextView tvAuthenticationState;
    private EditText etRealName;
    private EditText etIdNumber;
    private Button btCommit;
    private CertifyPresenter certifyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_authentication);
        setTopBackListener();
        setTopTitle("实名认证");
        tvAuthenticationState = (TextView) findViewById(R.id.tv_authentication_state);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_name_authentication), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                requestStatus();
            }
        });
        // Must be created before requestStatus, which uses it.
        certifyPresenter = new CertifyPresenter(this);
        requestStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so the two names
        // must match.
        StatService.trackBeginPage(this, "实名认证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "实名认证");
    }

    /**
     * 查询实名认证状态
     */
    private void requestStatus() {
        // The status request sends an empty parameter map together with the getST value.
        certifyPresenter.checkStatus(this, ZalnolixUtil.getST(this), "https://api.shop.example/v1/certify/status",
                new HashMap<String, String>());
    }

    /**
     * 提交真实姓名和身份证号码
     */
    private void commit() {
        // Both inputs are trimmed, so surrounding spaces neither fail the checks nor reach the
        // server.
        String realName = etRealName.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShortToast(this, "请输入真实姓名");
            return;
        }
        // For example, 17 digits followed by x passes here and is sent ending in X, because
        // toUpperCase is applied when the parameters are built.
        if (!ID_NUMBER.matcher(idNumber).matches()) {
            ToastUtils.showShortToast(this, "请输入正确的身份证号码");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("real_name", realName);
        params.put("certype_number", idNumber.toUpperCase());
        // The progress dialog appears only after both checks pass.
        dialogShow();
        certifyPresenter.certifyCommit(this, ZalnolixUtil.getST(this), "https://api.shop.example/v1/certify/over-load-commit", params);
    }

    @Override
    public void certifyStatusSuccess(String msg) {
        CertifyStatus certifyStatus = null;
        try {
            // A parse exception is reported together with the body and leaves certifyStatus null,
            // which the next check handles as a load error.
            certifyStatus = TempData.getGson().fromJson(msg, CertifyStatus.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(this, msg, e);
        }
        if (certifyStatus == null) {
            loadDataView.loadError();
            return;
        }
        tvAuthenticationState.setText(certifyStatus.state_name);
        // Only state 1 counts as verified, and any other value leaves the form open. For other
        // states the stored flag is not cleared.
        boolean certified = certifyStatus.state == 1;
        if (certified) {
            etRealName.setText(certifyStatus.real_name);
            etIdNumber.setText(certifyStatus.certype_number);
            // This is the same flag that certifyCommitSuccess sets.
            PreferenceUtils.setPrefBoolean(this, "basic_user_real_auth", true);
        }
        // 已认证时不能再修改和提交
        etRealName.setEnabled(!certified);
        etIdNumber.setEnabled(!certified);
        // GONE hides the button so it takes no space once the user is verified.
        btCommit.setVisibility(certified ? View.GONE : View.VISIBLE);
    }

    @Override
    public void certifyStatusFailure(String msg) {
        // Only shows a toast; the fields and the load view are not changed here.
        ToastUtils.showLongToast(this, msg);
    }

    @Override
    public void certifyCommitSuccess(String msg) {
        // The server message is not shown; a fixed success text is used instead.
        ToastUtils.showLongToast(this, "实名认证成功");
        PreferenceUtils.setPrefBoolean(this, "basic_user_real_auth", true);
        // Closes this screen after the flag has been saved.
        finish();
    }

    @Override
    public void certifyCommitFailure(String msg) {
        ToastUtils.showLongToast(this, msg);
    }

    // 本页不选证件类型、不上传证件照片
    @Override
    public void certifyTypesSuccess(String msg) {
    }

    @Override
    public void certifyTypesFailure(String msg) {
    }

    @Override
    public void certifyUploadSuccess(String s) {
    }

    @Override
    public void certifyUploadFailure(String s) {
    }

    @Override
    public void loginInvalid(String msg) {
        // Passes the server message to the base activity's handling of an expired login.
        showLoginOther(msg);
    }

    @Override
    public void showLoadingView() {
        // These five callbacks each map one to one onto a loadDataView state.
        loadDataView.loadStart();
    }

    @Override
    public void showSuccessView() {
        loadDataView.loadSuccess();
    }

    @Override
    public void showFailureView() {
        loadDataView.loadError();
    }

    @Override
    public void showNotNetworkView() {
        loadDataView.loadNotNetwork();
    }

    @Override
    public void showNotDataView() {
        loadDataView.loadNoData();
    }
}
