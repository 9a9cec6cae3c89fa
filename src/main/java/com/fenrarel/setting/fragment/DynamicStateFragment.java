/*
 * Shows seven on/off toggles for dynamic settings and keeps them in step with the server and with
 * stored preferences. Each toggle is tied to one server code constant and one
 * ZalnolixSettingPreferences key. The page first draws the stored values, then asks
 * DynamicStateSettingPresenter for the current state, which answers through the
 * DynamicStateSettingView callbacks. A successful load turns every toggle on except those whose
 * codes the server lists as disabled, then saves and redraws. Flipping a toggle sends the new
 * state for its code; success saves it and failure sets the toggle back, and listeners are
 * detached whenever the code itself sets toggles.
 */
package com.fenrarel.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.fenrarel.entity.DynamicConfigProtocol;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.presenter.DynamicStateSettingPresenter;
import com.fenrarel.presenter.view.DynamicStateSettingView;
import com.fenrarel.setting.contants.ZalnolixSettingPreferences;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;

public class DynamicStateFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, DynamicStateSettingView {
    /**
     * Server codes, one per toggle: they are compared with the disabled tags of a load reply and
     * sent as the tag of a change request, and the callbacks use them to pick which toggle and key
     * to update.
     */
    public static final String CODE_WITHDRAW = "610621";
    public static final String CODE_U7DOUBLE = "610620";
    //UCHAT
    public static final String CODE_UCHAT = "610124";
    //商城
    public static final String CODE_SHOPPING = "610622";
    public static final String CODE_STOCKPILE = "610100";
    //幸运
    public static final String CODE_LUCKY = "000001";
    public static final String CODE_OUT = "800612";

    /**
     * Wraps the page content and shows start, success and failure states for the load request; its
     * retry click reloads.
     */
    private LoadDataView loadDataView;
    /**
     * Found in onViewCreated and null until then, which is why setCheckedChangeListener checks
     * each one.
     */
    private ToggleButton withdrawToggleButton;
    private ToggleButton u7doubleToggleButton;
    private ToggleButton uchatToggleButton;
    private ToggleButton shoppingToggleButton;
    private ToggleButton stockpileToggleButton;
    private ToggleButton luckyToggleButton;
    private ToggleButton outToggleButton;

    /**
     * Created in onActivityCreated; requestData and requestSettingState do nothing while it is
     * null.
     */
    private DynamicStateSettingPresenter dynamicStateSettingPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_state, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 包住根布局里的内容，不包根布局本身：根布局换了父容器，support 28 的 FragmentManager 切换时会出错
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.ll_dynamic_state), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    setCheckedChangeListener(true);
                    requestData();
                }
            }
        });

        withdrawToggleButton = (ToggleButton) view.findViewById(R.id.tb_withdraw);
        u7doubleToggleButton = (ToggleButton) view.findViewById(R.id.tb_u7double);
        uchatToggleButton = (ToggleButton) view.findViewById(R.id.tb_uchat);
        shoppingToggleButton = (ToggleButton) view.findViewById(R.id.tb_shopping);
        stockpileToggleButton = (ToggleButton) view.findViewById(R.id.tb_stockpile);
        luckyToggleButton = (ToggleButton) view.findViewById(R.id.tb_lucky);
        outToggleButton = (ToggleButton) view.findViewById(R.id.tb_out);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stored values are drawn first, so the page shows the last known state, or all off when
        // nothing is saved yet, while the server request runs. No listener is attached yet, so
        // these setChecked calls send nothing.
        boolean withdrawCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_WITHDRAW, false);
        boolean u7doubleCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_U7DOUBLE, false);
        boolean uchatCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_UCHAT, false);
        boolean shoppingCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_SHOPPING, false);
        boolean stockpileCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, false);
        boolean luckyCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_LUCKY, false);
        boolean outCheck = PreferenceUtils.getPrefBoolean(getActivity(), ZalnolixSettingPreferences.SETTING_COMMON_OUT, false);
        initData(withdrawCheck, u7doubleCheck, uchatCheck, shoppingCheck, stockpileCheck, luckyCheck, outCheck);
        // The presenter must exist before requestData runs, since that method checks it for null.
        dynamicStateSettingPresenter = new DynamicStateSettingPresenter(this);
        requestData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again reloads from the server with listeners detached; hiding asks
        // ZalnolixAsyncHttp to cancel requests for the activity.
        if (!hidden) {
            setCheckedChangeListener(true);
            requestData();
        } else {
            ZalnolixAsyncHttp.cancelRequests(getActivity());
        }
    }

    //查询客户动态设置状态
    private void requestData() {
        if (getActivity() != null && dynamicStateSettingPresenter != null) {
            if (loadDataView != null) {
                // Switches the load view to its start state before the request goes out.
                loadDataView.changeStatusView(ViewStatus.START);
            }
            String st = ZalnolixUtil.getST(getActivity());
            dynamicStateSettingPresenter.requestState(getActivity(), st);
        }
    }

    //客户设置状态
    private void requestSettingState(String state, String tag) {
        // Sends one toggle change: state is "1" for on or "0" for off, and tag is that toggle's
        // server code.
        if (getActivity() != null && dynamicStateSettingPresenter != null) {
            showProgress();
            String st = ZalnolixUtil.getST(getActivity());
            dynamicStateSettingPresenter.requestSettingState(getActivity(), st, state, tag);
        }
    }

    /**
     * Sets all seven toggles in one call and relies on the check listeners being detached at that
     * point; otherwise each setChecked that changes a value would send a change request.
     */
    private void initData(boolean withdrawCheck, boolean u7doubleCheck, boolean uchatCheck, boolean shoppingCheck, boolean stockpileCheck, boolean luckyCheck, boolean outCheck) {
        withdrawToggleButton.setChecked(withdrawCheck);
        u7doubleToggleButton.setChecked(u7doubleCheck);
        uchatToggleButton.setChecked(uchatCheck);
        shoppingToggleButton.setChecked(shoppingCheck);
        stockpileToggleButton.setChecked(stockpileCheck);
        luckyToggleButton.setChecked(luckyCheck);
        outToggleButton.setChecked(outCheck);
    }

    /**
     * Runs only for toggles whose listener is attached, which happens after a load reply; each
     * user flip then sends one change request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (getActivity() != null) {
            String newState;
            if (isChecked) {
                newState = "1";
            } else {
                newState = "0";
            }
            // The toggle's view id picks its server code and the logged event name; a change on
            // any other view is ignored.
            switch (buttonView.getId()) {
                case R.id.tb_withdraw:
                    requestSettingState(newState, CODE_WITHDRAW);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_tianfu_click");
                    break;
                case R.id.tb_u7double:
                    requestSettingState(newState, CODE_U7DOUBLE);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_liangfu_click");
                    break;
                case R.id.tb_uchat:
                    requestSettingState(newState, CODE_UCHAT);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_tangfu_uchat_click");
                    break;
                case R.id.tb_shopping:
                    requestSettingState(newState, CODE_SHOPPING);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_tangfu_shopping_click");
                    break;
                case R.id.tb_stockpile:
                    requestSettingState(newState, CODE_STOCKPILE);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_yunfu_store_goods_click");
                    break;
                case R.id.tb_lucky:
                    requestSettingState(newState, CODE_LUCKY);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_change_gift_click");
                    break;
                case R.id.tb_out:
                    requestSettingState(newState, CODE_OUT);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "dynamic_settings_store_goods_click");
                    break;
                default:
                    break;
            }
        }
    }

    //状态请求成功
    @Override
    public void requestStateSucceed(String message) {
        if (getActivity() != null) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }

            // An empty reply still reattaches the listeners, leaving the toggles at their stored
            // values.
            if (TextUtils.isEmpty(message)) {
                setCheckedChangeListener(false);
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {
                DynamicConfigProtocol dynamicConfigProtocol = ZalnolixUtil.fromJson(getActivity(), message, DynamicConfigProtocol.class);
                if (dynamicConfigProtocol != null) {
                    // Every toggle starts on, and only a code listed in disableTags turns its
                    // toggle off. For example, disableTags of {CODE_UCHAT} gives uchat off and the
                    // other six on, and an empty array leaves all seven on.
                    boolean withdrawCheck = true;
                    boolean u7doubleCheck = true;
                    boolean uchatCheck = true;
                    boolean shoppingCheck = true;
                    boolean stockpileCheck = true;
                    boolean luckyCheck = true;
                    boolean outCheck = true;

                    String[] array = dynamicConfigProtocol.disableTags;
                    // Codes that match no constant are skipped, and a duplicate code just sets the
                    // same flag off again.
                    for (int i = 0; i < array.length; i++) {
                        if (array[i].equals(CODE_WITHDRAW)) {
                            withdrawCheck = false;
                        } else if (array[i].equals(CODE_U7DOUBLE)) {
                            u7doubleCheck = false;
                        } else if (array[i].equals(CODE_UCHAT)) {
                            uchatCheck = false;
                        } else if (array[i].equals(CODE_SHOPPING)) {
                            shoppingCheck = false;
                        } else if (array[i].equals(CODE_STOCKPILE)) {
                            stockpileCheck = false;
                        } else if (array[i].equals(CODE_LUCKY)) {
                            luckyCheck = false;
                        } else if (array[i].equals(CODE_OUT)) {
                            outCheck = false;
                        }
                    }

                    // Saved before the redraw so the stored keys match what the page shows and
                    // what the next onActivityCreated draws.
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_WITHDRAW, withdrawCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_U7DOUBLE, u7doubleCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_UCHAT, uchatCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_SHOPPING, shoppingCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, stockpileCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_LUCKY, luckyCheck);
                    saveState(ZalnolixSettingPreferences.SETTING_COMMON_OUT, outCheck);

                    // Listeners are still detached here, so this redraw sends no change requests.
                    initData(withdrawCheck, u7doubleCheck, uchatCheck, shoppingCheck, stockpileCheck, luckyCheck, outCheck);
                }

                // Listeners are attached only after a reply, so user flips start working once the
                // load has ended; if parsing gave null, the toggles keep their earlier values.
                setCheckedChangeListener(false);
            }
        }
    }

    //设置状态监听
    private void setCheckedChangeListener(boolean isClear) {
        if (withdrawToggleButton != null) {
            withdrawToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (u7doubleToggleButton != null) {
            u7doubleToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (uchatToggleButton != null) {
            uchatToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (shoppingToggleButton != null) {
            shoppingToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (stockpileToggleButton != null) {
            stockpileToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (luckyToggleButton != null) {
            luckyToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }

        if (outToggleButton != null) {
            outToggleButton.setOnCheckedChangeListener(isClear ? null : this);
        }
    }

    //状态请求失败
    @Override
    public void requestStateFailure(String message) {
        if (getActivity() != null) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
            // After a failed load the listeners are attached anyway, so the user can flip toggles
            // that show the stored values.
            setCheckedChangeListener(false);
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    //设置状态请求成功
    @Override
    public void requestSendStateSucceed(String operationCode, String checkState, String message) {
        if (getActivity() != null) {
            // Success only saves the preference: the toggle already shows the state the user set,
            // so it is not redrawn. A "1" saves true and any other value saves false.
            boolean newCheckState = checkState.equals("1");
            if (CODE_WITHDRAW.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_WITHDRAW, newCheckState);
            } else if (CODE_U7DOUBLE.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_U7DOUBLE, newCheckState);
            } else if (CODE_UCHAT.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_UCHAT, newCheckState);
            } else if (CODE_SHOPPING.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_SHOPPING, newCheckState);
            } else if (CODE_STOCKPILE.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_STOCKPILE, newCheckState);
            } else if (CODE_LUCKY.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_LUCKY, newCheckState);
            } else if (CODE_OUT.equals(operationCode)) {
                saveState(ZalnolixSettingPreferences.SETTING_COMMON_OUT, newCheckState);
            }
            // The server message is shown as a toast in every success case, including a code that
            // matches no toggle.
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    /**
     * Writes are skipped while the fragment is detached, since PreferenceUtils is given the
     * activity.
     */
    private void saveState(String key, boolean value) {
        if (getActivity() != null) {
            PreferenceUtils.setPrefBoolean(getActivity(), key, value);
        }
    }

    //设置状态请求失败
    @Override
    public void requestSendStateFailure(String operationCode, String checkState, String message) {
        if (getActivity() != null) {
            boolean oldCheckState;
            // checkState is the state that was requested, so the toggle is set back to its
            // opposite. For example, a failed "1" sets the toggle to unchecked. Listeners are
            // detached while the toggle is set back, so the change sends no new request.
            if (!checkState.equals("1")) {
                oldCheckState = true;
            } else {
                oldCheckState = false;
            }

            setCheckedChangeListener(true);
            if (CODE_WITHDRAW.equals(operationCode)) {
                withdrawToggleButton.setChecked(oldCheckState);
            } else if (CODE_U7DOUBLE.equals(operationCode)) {
                u7doubleToggleButton.setChecked(oldCheckState);
            } else if (CODE_UCHAT.equals(operationCode)) {
                uchatToggleButton.setChecked(oldCheckState);
            } else if (CODE_SHOPPING.equals(operationCode)) {
                shoppingToggleButton.setChecked(oldCheckState);
            } else if (CODE_STOCKPILE.equals(operationCode)) {
                stockpileToggleButton.setChecked(oldCheckState);
            } else if (CODE_LUCKY.equals(operationCode)) {
                luckyToggleButton.setChecked(oldCheckState);
            } else if (CODE_OUT.equals(operationCode)) {
                outToggleButton.setChecked(oldCheckState);
            }
            // Attaching again lets user flips send requests after the revert; a code matching no
            // toggle just detaches and reattaches.
            setCheckedChangeListener(false);
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    @Override
    public void tgtInvalid(String message) {
        // Passes the message on to showLoginOther from BaseFragment.
        showLoginOther(message);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
