/*
 * Shows a notice that the user lacks the required telescope equipment, with a button that opens
 * EquipActivity. onCreateView inflates the layout and keeps its root in view, and initViews
 * searches that root later from onActivityCreated.
 */
package com.fenrarel.country.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipActivity;

public class NoEquitFragment extends BaseFragment {

    /**
     * Root from onCreateView; initViews depends on it having been set first.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_money_not_equip, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        view.findViewById(R.id.tv_buy_equip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), EquipActivity.class));
                }
            }
        });

        TextView notEquipTextView = (TextView) view.findViewById(R.id.tv_not_equip);
        // The text is set only if the layout contains this TextView.
        if (notEquipTextView != null) {
            notEquipTextView.setText("您当前没有【望远镜】装备，无法查看府内经营状况！");
        }
    }

}
