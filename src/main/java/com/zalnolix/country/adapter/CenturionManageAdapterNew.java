/*
 * Fills ListView rows with CenturionResginsEntity data and turns each record's numeric status into
 * the look of a review button. getView inflates a row once, caches its views and the button's
 * original text colors in a HolderView tag, and reuses them when a row is recycled. Status 1 shows
 * an enabled red review button with its original colors, while 0, 2 and 3 show a grey, disabled
 * label with no background. A click on the button reads the user id back from its tag and passes
 * it to the ICliCkResult set through setCliCkResult.
 */
package com.zalnolix.country.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.CenturionManageEntity;

import java.util.List;

/**
 * 百夫长管理
 */
public class CenturionManageAdapterNew extends BaseAdapter
{
	private List<CenturionManageEntity.CenturionResginsEntity> centurionResginsEntities;
	private LayoutInflater layoutInflater;
	private Context context;
	private ICliCkResult cliCkResult;

	public CenturionManageAdapterNew(Context context,List<CenturionManageEntity.CenturionResginsEntity> centurionResginsEntities)
	{
		this.centurionResginsEntities = centurionResginsEntities;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return centurionResginsEntities != null ? centurionResginsEntities.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the count give null; with a null list the count is 0, so every
		// position gives null.
		return position < getCount() ? centurionResginsEntities.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position is used as the id, so an id follows the position and not the record.
		return position;
	}

	private static class HolderView
	{
		public TextView nameTextview;
		public TextView missionFinishTextview;
		public TextView workStateTextview;
		public TextView amountTextview;
		public TextView vettedButton;
		public ColorStateList vettedColors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView=null;
		if(convertView==null)
		{
			holderView=new HolderView();
			convertView=layoutInflater.inflate(R.layout.item_country_centurion_manage,null);
			holderView.nameTextview = (TextView) convertView.findViewById(R.id.name_textview);
			holderView.missionFinishTextview = (TextView) convertView.findViewById(R.id.mission_finish_textview);
			holderView.workStateTextview = (TextView) convertView.findViewById(R.id.work_state_textview);
			holderView.amountTextview = (TextView) convertView.findViewById(R.id.amount_textview);
			holderView.vettedButton = (TextView) convertView.findViewById(R.id.vetted_button);
			// The colors are taken from the freshly inflated button, so case 1 can restore them on
			// a recycled row that an earlier bind turned grey.
			holderView.vettedColors = holderView.vettedButton.getTextColors();
			convertView.setTag(holderView);
		}
		else
		{
			holderView=(HolderView) convertView.getTag();
		}

			// Unlike getItem, this reads the list directly, so position must lie within a non-null
			// list.
			final CenturionManageEntity.CenturionResginsEntity centurionsEntity = centurionResginsEntities.get(position);
			holderView.nameTextview.setText(centurionsEntity.getName());
			holderView.missionFinishTextview.setText(centurionsEntity.getfinishMissionCount());
			holderView.amountTextview.setText(centurionsEntity.getTicketNum());
			holderView.workStateTextview.setText(centurionsEntity.getWorkStatus());
			holderView.vettedButton.setTag(centurionsEntity.getUserId());
			// The status string is parsed as an integer; for example "2" selects the passed
			// branch, which shows a disabled grey label.
			String status=centurionsEntity.getStatus();
			switch (Integer.parseInt(status))
			{
				case 1:
					//待审核
					holderView.vettedButton.setText("审核");
					holderView.vettedButton.setTextColor(holderView.vettedColors);
					holderView.vettedButton.setBackgroundColor(context.getResources().getColor(R.color.red_normal_new));
					holderView.vettedButton.setEnabled(true);
					break;

				case 3:
					//拒绝
					holderView.vettedButton.setText("拒绝");
					holderView.vettedButton.setTextColor(Color.parseColor("#999999"));
					// A value of 0 is fully transparent, which clears the red background a
					// recycled pending row may still carry.
					holderView.vettedButton.setBackgroundColor(0);
					holderView.vettedButton.setEnabled(false);
					break;

				case 2:
					//通过
					holderView.vettedButton.setText("通过");
					holderView.vettedButton.setTextColor(Color.parseColor("#999999"));
					holderView.vettedButton.setBackgroundColor(0);
					holderView.vettedButton.setEnabled(false);
					break;

				case 0:
					//失效
					holderView.vettedButton.setText("失效");
					holderView.vettedButton.setTextColor(Color.parseColor("#999999"));
					holderView.vettedButton.setBackgroundColor(0);
					holderView.vettedButton.setEnabled(false);
					break;
			}

			// A new listener is set on every bind and replaces the one left from the row's
			// previous position.
			holderView.vettedButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The tag was set to this record's user id above, so a recycled view still
					// reports the record it currently shows.
					String userId=String.valueOf(view.getTag());
					cliCkResult.showMyDialog(userId);
				}
			});

		return convertView;
	}
	
	/**
	 * Must be called before the first button click, because the click handler calls this callback
	 * without a null check.
	 */
	public void setCliCkResult(ICliCkResult cliCkResult)
	{
		this.cliCkResult=cliCkResult;
	}
	
	public interface ICliCkResult
	{
		public void showMyDialog(String userId);
	}

}
