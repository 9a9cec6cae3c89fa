/*
 * Shows the currently bound phone number and its bind date, and starts the flow for moving the
 * account to a new number. When the host activity is created, a progress dialog is shown and the
 * binding info for the stored user id is requested; the response fills the two text views, or the
 * activity is finished if it cannot be parsed. Tapping the bind button asks the server whether the
 * user may continue. If the user owns the required equipment, the displayed number is handed to
 * the host through OnFragmentInteractionListener; otherwise a purchase prompt is shown. Every
 * network callback checks getActivity() before touching the UI, because a response can arrive
 * after the fragment has detached.
 */
package com.fenrarel.binding.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.contants.ZalnolixContants;
import com.fenrarel.entity.BindingMobileInfoEntity;
import com.fenrarel.entity.PhoneBindingEquipmentEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;

import java.util.HashMap;

/**
 * 手机换绑流程
 */

public class PhoneBindingHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view returned by onCreateView; initViews looks up its children from it, so it must be
     * set before onActivityCreated runs.
     */
    private View view;
    private CustomButton bindingCustomButton;
    /**
     * Purchase prompt, built once by showNoEquipment and reused on later taps.
     */
    private ZalnolixDialog dialog;

    /**
     * Host activity, set in onAttach only when it implements the interface and cleared in
     * onDetach; doNext passes the bound number to it.
     */
    private OnFragmentInteractionListener mListener;

    private TextView timeTextView;
    /**
     * Holds the bound number from getBindMobileInfo; doNext later reads it back as the value sent
     * to the host.
     */
    private TextView numberTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_binding_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after the view exists, so initViews can find children and initData can start the
        // request that fills them.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener leaves mListener null.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Takes no arguments because all shown data is loaded over the network.
     */
    public static PhoneBindingHomeFragment newInstance() {
        return new PhoneBindingHomeFragment();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        timeTextView = (TextView) view.findViewById(R.id.tv_time);
        numberTextView = (TextView) view.findViewById(R.id.tv_number);
        bindingCustomButton = (CustomButton) view.findViewById(R.id.cb_binding);

        bindingCustomButton.setOnClickListener(this);
    }

    private void initData() {
        // The dialog is shown before the request so it covers the wait; each callback dismisses
        // it.
        dialogShow();
        getBindMobileInfo();
    }

    /**
     * 获取绑定信息
     */
    private void getBindMobileInfo() {
        if (getActivity() != null) {
            // A missing stored id yields -1, which is sent as the string "-1".
            long userId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(userId));
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.vendor.example/v2/user/bind-mobile-info", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    // A login-validation failure is handled the same way as a plain failure:
                    // dismiss the dialog and toast the message.
                    dialogDismiss();
                    if (getActivity() != null) {
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                }

                @Override
                public void failure(String msg) {
                    dialogDismiss();
                    if (getActivity() != null) {
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                }

                @Override
                public void success(String resp) {
                    if (getActivity() != null) {
                        // Here the dialog is dismissed only while the fragment is still attached.
                        dialogDismiss();
                        BindingMobileInfoEntity mobileInfoEntity = null;
                        // Parse errors are swallowed and leave the entity null, which sends
                        // control to the else branch below.
                        try {
                            mobileInfoEntity = TempData.getGson().fromJson(resp, BindingMobileInfoEntity.class);
                        } catch (Exception ex) {

                        }
                        if (mobileInfoEntity != null) {
                            // Null fields become empty strings; an empty number later stops doNext
                            // from calling the host.
                            numberTextView.setText(mobileInfoEntity.getMobile() == null ? "" : mobileInfoEntity.getMobile());
                            timeTextView.setText(mobileInfoEntity.getMobile_bind_date() == null ? "" : mobileInfoEntity.getMobile_bind_date());
                        } else {
                            // An unreadable response ends the whole activity, since there is
                            // nothing to show or rebind.
                            ToastUtils.showLongToast(getActivity(), "数据解析失败");
                            getActivity().finish();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after detach are ignored.
        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.cb_binding:
                doNext();
                // The stat event is recorded once the check request has started, whatever its
                // outcome.
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "phone_block_update_click");

                break;
            default:
                break;
        }

    }

    /**
     * 是否有装备
     */
    private void doNext() {
        if (getActivity() == null) {
            return;
        }
        dialogShow();
        // The request carries no parameters of its own; only the value from ZalnolixUtil.getST
        // goes with it.
        HashMap<String, String> params = new HashMap<>();
        AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.vendor.example/v2/user/check-old-mobile", params, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String msg) {
                dialogDismiss();
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), msg);
                }
            }

            @Override
            public void failure(String erroeMsg) {
                dialogDismiss();
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), erroeMsg);
                }
            }

            @Override
            public void success(String resp) {
                // Unlike getBindMobileInfo, the dialog is dismissed before the attachment check.
                dialogDismiss();
                if (getActivity() != null) {
                    PhoneBindingEquipmentEntity phoneBindingEquipmentEntity = null;
                    try {
                        phoneBindingEquipmentEntity = TempData.getGson().fromJson(resp, PhoneBindingEquipmentEntity.class);
                    } catch (Exception ex) {

                    }
                    if (phoneBindingEquipmentEntity != null) {
                        // Three outcomes: success with equipment goes to the host, success without
                        // equipment shows the purchase prompt, and a non-success toasts the server
                        // message.
                        if (phoneBindingEquipmentEntity.isSuccess()) {

                            if (phoneBindingEquipmentEntity.isExist_equip()) {
                                // The number is taken from the text view, so it is whatever
                                // getBindMobileInfo displayed; if that is empty, nothing happens
                                // and no message is shown.
                                String mobile = numberTextView.getText().toString().trim();
                                if (!TextUtils.isEmpty(mobile)) {

                                    mListener.doNextPage1(mobile);
                                }
                            } else {
                                showNoEquipment();
                            }

                        } else {
                            ToastUtils.showLongToast(getActivity(), phoneBindingEquipmentEntity.getMsg());
                        }

                    } else {
                        ToastUtils.showLongToast(getActivity(), "数据解析失败");
                    }

                }
            }
        });
    }

    /**
     * 未拥有装备
     */
    private void showNoEquipment() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created only on first use; later calls reuse the same instance.
        if (dialog == null) {
            dialog = new ZalnolixDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("换绑手机号需要《马良神笔》装备，您暂时还没有此装备！")
                    .setNegativeButton("暂不购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("去购买装备", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getActivity() != null) {
                                // Sets the static binding flag before opening EquipActivity
                                // through startActivityStateLogin.
                                ZalnolixContants.binding = true;
                                ZalnolixUtil.startActivityStateLogin(getActivity(), EquipActivity.class);

                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
        }
        // Repeated taps do not call show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Host contract: doNextPage1 gets the non-empty bound number once the user is confirmed to own
     * the equipment.
     */
    public interface OnFragmentInteractionListener {
        void doNextPage1(String mobile);

    }
}
