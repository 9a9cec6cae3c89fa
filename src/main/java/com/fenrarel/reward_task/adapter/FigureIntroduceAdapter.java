/*
 * Fills a list with person introductions. Each row shows an entity's name, content and experience
 * text, plus a drawable resource as the head image. getView uses the view-holder pattern: it
 * inflates the row layout once, then reuses the cached views kept in the row's tag.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.adapter.CommonAdapter;
import com.fenrarel.entity.FigureIntroduceEntity;
import com.zalnolix.R;

import java.util.List;

/**
 * @name 人物介绍 adapter
 */

public class FigureIntroduceAdapter extends CommonAdapter<FigureIntroduceEntity> {


    /**
     * Caches the four views of one row so a reused row skips findViewById.
     */
    public static class MyHold {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvExperience;
    }

    private Context mContext;

    public FigureIntroduceAdapter(Context context, List<FigureIntroduceEntity> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHold myHold = null;
        // A null convertView means there is no row to reuse, so a new one is inflated. Its holder
        // is stored as the tag, which the else branch reads back.
        if (convertView == null) {
            myHold = new MyHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figure_introduce_layout, null);
            myHold.ivHead = (ImageView) convertView.findViewById(R.id.iv_image);
            myHold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            myHold.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            myHold.tvExperience = (TextView) convertView.findViewById(R.id.tv_experience);

            convertView.setTag(myHold);
        } else {
            myHold = (MyHold) convertView.getTag();
        }

        FigureIntroduceEntity entity = mDatas.get(position);
        if (entity != null) {
            myHold.tvName.setText(entity.name);
            myHold.tvContent.setText(entity.content);
            myHold.tvExperience.setText(entity.experience);
            // imgId is used as a drawable resource id, so the head image comes from app resources.
            myHold.ivHead.setImageResource(entity.imgId);
        }

        return convertView;
    }
}
