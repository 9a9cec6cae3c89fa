/*
 * Shows a two-tab header whose tabs swap a WaitTunhuoFragment and a WaitChouqianFragment inside
 * R.id.container. onCreateView binds the views and wires each tab to changeCheck.
 * onActivityCreated then builds fresh child fragments, resets checkItem and clicks the first tab
 * in code so it opens selected. changeCheck recolors the tabs through clearCheck and hands the
 * swap to ZalnolixUtil.switchFragment, keeping the fragment it returns as currentFragment for the
 * next switch.
 */
package com.fenrarel.hq.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;

public class GoodsPropertyFragment extends BaseFragment {

	private Fragment tunhuoFragment;
	private Fragment chouqianFragment;

	private LinearLayout tunhuoLayout;
	private LinearLayout chouqianLayout;

	private TextView tunhuoTextView;
	private TextView chouqianTextView;

	private ImageView tunhuoImageView;
	private ImageView chouqianImageView;

	/**
	 * -1 means no tab is chosen yet; 0 and 1 index the two tabs.
	 */
	private int checkItem = -1;
	private Fragment currentFragment;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_goods_property, container, false);

		tunhuoLayout = (LinearLayout) view.findViewById(R.id.wait_tunhuo_layout);
		chouqianLayout = (LinearLayout) view.findViewById(R.id.wait_chouqian_layout);

		tunhuoTextView = (TextView) view.findViewById(R.id.wait_tunhuo_textview);
		chouqianTextView = (TextView) view.findViewById(R.id.wait_chouqian_textview);

		tunhuoImageView = (ImageView) view.findViewById(R.id.wait_tunhuo_imageview);
		chouqianImageView = (ImageView) view.findViewById(R.id.wait_chouqian_imageview);

		tunhuoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCheck(0);
			}
		});

		chouqianLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCheck(1);
			}
		});

		return view;
	}

	// State is deliberately not saved.
	@Override public void onSaveInstanceState(Bundle outState) {
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tunhuoFragment = new WaitTunhuoFragment();
		chouqianFragment = new WaitChouqianFragment();
		// Resetting to -1 makes sure the click below is not skipped as a repeat selection, even
		// after earlier taps.
		checkItem = -1;
		// performClick runs the listener set in onCreateView, so this goes through changeCheck(0),
		// the same path as a user tap.
		tunhuoLayout.performClick();
	}

	/**
	 * Returns both tabs to the unchecked color and hides both indicators, which leaves changeCheck
	 * to highlight only the chosen tab.
	 */
	private void clearCheck() {
		int unCheckColor = getResources().getColor(R.color.textcolor2_666666);
		
		tunhuoTextView.setTextColor(unCheckColor);
		chouqianTextView.setTextColor(unCheckColor);

		tunhuoImageView.setVisibility(View.INVISIBLE);
		chouqianImageView.setVisibility(View.INVISIBLE);
	}

	private void changeCheck(int checkItem) {
		// getResources and switchFragment both need an attached activity, so a tap that arrives
		// after detach does nothing.
		if (getActivity() == null)
			return;
		// Tapping the tab that is already selected does nothing, so the child fragment is not
		// swapped again; choosing tab 1 twice switches only once.
		if (this.checkItem == -1 || this.checkItem != checkItem) {
			this.checkItem = checkItem;

			clearCheck();
			int checkColor = getResources().getColor(R.color.textcolor_9b59b6);

			switch (checkItem) {
				case 0:
					tunhuoTextView.setTextColor(checkColor);
					tunhuoImageView.setVisibility(View.VISIBLE);

					// The returned fragment becomes currentFragment, so the next switch passes it
					// back in as the one being replaced.
					currentFragment = ZalnolixUtil.switchFragment(getActivity(), R.id.container, currentFragment, tunhuoFragment);
					break;

				case 1:
					chouqianTextView.setTextColor(checkColor);
					chouqianImageView.setVisibility(View.VISIBLE);

					currentFragment = ZalnolixUtil.switchFragment(getActivity(), R.id.container, currentFragment, chouqianFragment);
					break;
			}
		}
	}
}
