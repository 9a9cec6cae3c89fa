/*
 * Fills a list of ways to earn experience. Each row shows a mission name, the experience one
 * completion gives, and the cap reached after all allowed repetitions. getView reuses rows through
 * a view holder kept in the row's tag.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.adapter.CommonAdapter;
import com.fenrarel.reward_task.entity.GetExperienceEntity;
import com.zalnolix.R;

import java.util.List;

/**
 * @name 如何获得经验值 adapter
 */

public class GetExperienceAdapter extends CommonAdapter<GetExperienceEntity> {

    /**
     * Caches the three text views of one row so a reused row skips findViewById.
     */
    public static class MyHold {
        private TextView tvName;
        private TextView tvScore;
        private TextView tvTopLimit;
    }

    private Context mContext;

    public GetExperienceAdapter(Context context, List<GetExperienceEntity> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHold myHold = null;
        // A null convertView means a new row is inflated and its holder is stored as the tag;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            myHold = new MyHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_how_to_get_experience_layout, null);
            myHold.tvName = (TextView) convertView.findViewById(R.id.tv_task_name);
            myHold.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            myHold.tvTopLimit = (TextView) convertView.findViewById(R.id.tv_top_limit);

            convertView.setTag(myHold);
        } else {
            myHold = (MyHold) convertView.getTag();
        }

        GetExperienceEntity entity = mDatas.get(position);
        if (entity != null) {
            // A null or empty missionName is shown as empty text.
            myHold.tvName.setText(!TextUtils.isEmpty(entity.missionName) ? entity.missionName : "");

            // Positive experience is shown with a plus sign, so 5 becomes "+5"; zero or a negative
            // value shows "0".
            if (entity.missionExp>0){
                myHold.tvScore.setText(String.valueOf("+" + entity.missionExp));
            }else {
                myHold.tvScore.setText("0");
            }


            // The cap is times multiplied by missionExp: 3 times at 5 each shows "15". If either
            // value is zero or negative, it shows "0".
            if (entity.times > 0 && entity.missionExp > 0) {
                myHold.tvTopLimit.setText(String.valueOf(entity.times * entity.missionExp));
            }else{
                myHold.tvTopLimit.setText("0");
            }


        }

        return convertView;
    }
}
