/*
 * RecyclerView adapter for the units under a county. Each card shows a unit's picture, its halved
 * level as a rating, its card count and its name. Tapping the card's top area opens
 * UnitInfoActivity for that unit.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

public class CountyJurisdictionPalaceAdapter extends RecyclerView.Adapter<CountyJurisdictionPalaceAdapter.ApplyViewHolder>{

    private Context mContext;
    private List<UnionUnitEntity>mDatas;

    public CountyJurisdictionPalaceAdapter(Context context, List<UnionUnitEntity>datas){

        this.mContext=context;
        this.mDatas=datas;
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // adds the view itself.
        return new ApplyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_junxiafu,parent,false));
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {

        // Declared final so the click listener can capture this position's entity. A null entry
        // leaves the recycled view's old content and listener in place.
        final UnionUnitEntity entity=mDatas.get(position);
        if(entity!=null){
            ImageLoader.getInstance().displayImage(entity.picture,holder.headImage);//加载头像
            // Level is halved for the star scale, so a level of 6 shows 3 stars.
            holder.ratingBar.setRating(entity.level/2.0F);
            holder.tvCardnum.setText(String.format("%s张",entity.hold));
            holder.titleName.setText(entity.name);

            // The listener is set on the rl_top_data area, not on the whole item view, so only
            // that area responds to taps.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent =new Intent(mContext,UnitInfoActivity.class);
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent.putExtra("unitId",entity.companyId));
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ApplyViewHolder extends RecyclerView.ViewHolder{

        private TextView tvCardnum,titleName;
        private RatingBar ratingBar;
        private View mView;
        private ImageView headImage;

        public ApplyViewHolder(View itemView) {
            super(itemView);

            // mView is looked up by id inside the item layout, and it is the view that receives
            // the click listener.
            mView=itemView.findViewById(R.id.rl_top_data);
            titleName=(TextView)itemView.findViewById(R.id.tv_name);
            headImage=(ImageView)itemView.findViewById(R.id.head_imageview);
            ratingBar=(RatingBar)itemView.findViewById(R.id.rating_bar);
            tvCardnum=(TextView)itemView.findViewById(R.id.tv_cardnum);

        }
    }
}
