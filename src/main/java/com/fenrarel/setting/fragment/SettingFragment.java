/*
 * Builds a settings screen whose rows each forward a tap to the hosting activity through
 * OnFragmentInteractionListener. For several rows it checks connectivity first, and after most
 * navigations it logs a setting_click event. onCreateView inflates the layout and keeps it in a
 * field, onViewCreated then wires the click listeners, and onAttach and onDetach set and clear the
 * listener. onClick therefore does nothing unless the fragment is attached to an activity that
 * implements the interface. The centurion row is shown only when the stored is_unit flag is true,
 * and its tap passes a stored id, falling back to a second stored id.
 */
package com.fenrarel.setting.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ZalnolixItemView;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private ZalnolixItemView myCenturionUiv;
    private View view;
    private String id;
    /**
     * The host activity as listener; it is null before onAttach, after onDetach, or when the host
     * does not implement the interface.
     */
    private OnFragmentInteractionListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews looks up children through it rather than through
        // onViewCreated's parameter; attachToRoot is false because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the view field is already set when initViews reads it.
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves mListener null, which turns every
        // tap into a no-op in onClick.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached activity from being held and makes later taps
        // return early.
        mListener = null;
    }

    private void initViews() {
        // findViewById returns null when the layout has no view with this id, which is why this
        // row alone is null-checked before use.
        myCenturionUiv = (ZalnolixItemView) view.findViewById(R.id.uiv_my_centurion);
        view.findViewById(R.id.uiv_person_center).setOnClickListener(this);
        view.findViewById(R.id.uiv_message).setOnClickListener(this);
        view.findViewById(R.id.uiv_dynamic_state).setOnClickListener(this);
        view.findViewById(R.id.uiv_common).setOnClickListener(this);
        view.findViewById(R.id.gesture_lock).setOnClickListener(this);
        view.findViewById(R.id.uiv_about).setOnClickListener(this);
        view.findViewById(R.id.cb_fenrarel_loginout).setOnClickListener(this);

        if (myCenturionUiv != null) {
            myCenturionUiv.setOnClickListener(this);
            // The default is false, so the row stays hidden until is_unit has been stored as true.
            boolean isUnit = PreferenceUtils.getPrefBoolean(getActivity(), "is_unit", false);
            myCenturionUiv.setVisibility(isUnit ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the activity and the listener are needed: the activity for connectivity checks,
        // toasts and tracking, and the listener for navigation.
        if (getActivity() == null || mListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.uiv_person_center:
                // Person center, message, dynamic state, centurion and logout require a
                // connection; without one a toast is shown and neither navigation nor tracking
                // happens.
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }
                mListener.toPersonCenter();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_account_center_click");
                break;
            case R.id.uiv_message:
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }
                // This is the only connectivity-gated row that logs no tracking event.
                mListener.toMessage();
                break;
            case R.id.uiv_dynamic_state:
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }
                mListener.toDynamicState();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_dynamic_click");
                break;
            case R.id.uiv_common:
                // Common, gesture lock and about skip the connectivity check and work offline.
                mListener.toCommon();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_universal_click");
                break;
            case R.id.gesture_lock:
                mListener.toGestureLock();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_safe_settings_click");
                break;
            case R.id.uiv_my_centurion:
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }

                // Example: with centurion_id "" and zhi_fu_id "A1", toMyCenturion receives "A1";
                // with both empty it receives "", because the fallback needs a non-empty
                // zhi_fu_id.
                String centurionId = PreferenceUtils.getPrefString(getActivity(), "centurion_id", "");
                String zhiFuId = PreferenceUtils.getPrefString(getActivity(), "zhi_fu_id", "");
                // Fall back to the zhi_fu id when no centurion id is stored
                if (TextUtils.isEmpty(centurionId) && !TextUtils.isEmpty(zhiFuId)) {
                    centurionId = zhiFuId;
                }

                mListener.toMyCenturion(centurionId);

                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_centurion_click");
                break;
            case R.id.uiv_about:
                mListener.toAbout();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "settings_about_click");
                break;
            case R.id.cb_fenrarel_loginout:
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }
                mListener.toLoginOut();
                StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "setting_login_out_click");
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity, which performs the actual navigation for each settings
     * row.
     */
    public interface OnFragmentInteractionListener {
        void toPersonCenter();

        void toMessage();

        void toDynamicState();

        void toCommon();

        void toGestureLock();

        void toMyCenturion(String id);

        void toAbout();

        void toLoginOut();
    }
}
