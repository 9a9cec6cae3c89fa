/*
 * A themed dialog that lists a payment breakdown from a `CalFtfMoneyEntry` and shows a
 * count-and-total line. Its next button is wired to the caller's click listener. Callers can
 * append red hint lines below the content with `addRedTextHint`.
 */
package com.fenrarel.white_wolf_house.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.white_wolf_house.adapter.HouseDialogAdapter;
import com.fenrarel.white_wolf_house.entry.CalFtfMoneyEntry;
import com.zalnolix.R;

public class WhiteWoifHouseDialogView extends Dialog {
	private View mView;
	private Context mContext;
	private LinearLayout mLinearLayout;
	private ListView listView;
	private TextView tvTotalprice;
	private Button btNext;
	private Button btConfirm;
	private CalFtfMoneyEntry calFtfMoneyEntry;
	private View.OnClickListener onClickListener;

	public WhiteWoifHouseDialogView(Context context, CalFtfMoneyEntry calFtfMoneyEntry, View.OnClickListener onClickListener) {
		super(context, R.style.zalnolixDialog);
		mContext = context;
		this.calFtfMoneyEntry = calFtfMoneyEntry;
		this.onClickListener = onClickListener;
		init();
	}

	/**
	 * This constructor never sets `onClickListener`, so `btNext` is given a null listener.
	 */
	public WhiteWoifHouseDialogView(Context context, int theme, CalFtfMoneyEntry calFtfMoneyEntry) {
		super(context, theme);
		mContext = context;
		this.calFtfMoneyEntry = calFtfMoneyEntry;
		init();
	}

	private void init() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.house_pay_detailed_list, null);
		setContentView(mView);
		listView = (ListView) mView.findViewById(R.id.list_view);
		tvTotalprice = (TextView) mView.findViewById(R.id.tv_total_price);
		btNext = (Button) mView.findViewById(R.id.bt_next);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.contentLinearLayout);
		// `calFtfMoneyEntry` must be non-null here, since its list, count and total are read
		// directly.
		HouseDialogAdapter houseDialogAdapter = new HouseDialogAdapter(mContext, calFtfMoneyEntry.list);
		listView.setAdapter(houseDialogAdapter);
		houseDialogAdapter.notifyDataSetChanged();
		// A count of 3 and a total of 150 display as "3张150元".
		tvTotalprice.setText(calFtfMoneyEntry.count + "张" + calFtfMoneyEntry.total + "元");
		btNext.setOnClickListener(onClickListener);
	}

	public void showDialog() {
		show();
	}

	/**
	 * Each call appends one more line at the bottom of `contentLinearLayout`, with 10 dp of top
	 * padding converted to pixels and 12 sp red text.
	 */
	public void addRedTextHint(String text) {
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setPadding(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
		textView.setText(text);
		textView.setTextSize(12);
		textView.setTextColor(mContext.getResources().getColor(R.color.red_ff3366));
		mLinearLayout.addView(textView);
	}
}
