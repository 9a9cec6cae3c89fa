/*
 * Shows details of one mission from intent extras, with a JSON "content" extra parsed into the
 * mission's name, type and description. onCreate reads every extra, parses content, then calls
 * initView, which depends on those fields already being set. From here the user can open
 * MissionsCheckctivity with the parsed description, or open the "link" extra in a web screen,
 * which also closes this one.
 */
package com.zalnolix.SlidingMenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.MissionInfoResultProtocol;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.TempData;

/**
 * 后台的任务信息详情
 *
 */

public class UnderwayTaskActivity extends BaseActivity {
    private String missionName;
    private String typeName;
    private String linkUrl;
    private int awardgold;
    private String description;
    private String videoUrl;
    private String content;
    private String link;
    private String startDate;
    private String endDate;
    private String defaultPic;
    private String awardGold;
    private String[] imageUrls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_underway);

            // Without an intent every extra stays null, and the views below then show null text or
            // keep their layout defaults.
            if(getIntent() != null){
                content = getIntent().getStringExtra("content");
                defaultPic = getIntent().getStringExtra("pictureUrl");
                link = getIntent().getStringExtra("link");
                startDate = getIntent().getStringExtra("startDate");
                endDate = getIntent().getStringExtra("endDate");
                awardGold = getIntent().getStringExtra("awardGold");
            }


        MissionInfoResultProtocol protocol = null;
        try {
            // A malformed content string is logged and leaves protocol null, so every mission
            // field stays null and setTopTitle receives null.
            protocol = TempData.getGson().fromJson(content,MissionInfoResultProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if(protocol != null){
            missionName = protocol.name;
            typeName = protocol.typeName;
            linkUrl = protocol.link;
            description = protocol.description;
            String resultVideoUrl = protocol.videoUrl;
            // Only a non-empty relative path becomes a full URL by prefixing the fixed media host;
            // otherwise videoUrl stays null.
            if(!TextUtils.isEmpty(resultVideoUrl)){
                videoUrl = "http://cdn.mission-media.example" + resultVideoUrl;
            }


        }
        // initView must follow parsing because it reads missionName, typeName and description.
        initView();
        setTopBackListener();
        setTopTitle(missionName);
    }

    private void initView(){
        TextView title = (TextView) findViewById(R.id.mission_title);
        if(title != null){
            title.setText(missionName);
        }
        TextView type = (TextView) findViewById(R.id.mission_type);
        if(type != null){
            type.setText(typeName);
        }
        TextView startDateTextView = (TextView) findViewById(R.id.start_date);
        if (startDateTextView != null) {
            // Both dates come raw from extras and go through DateUtils.format before filling the
            // two-argument string resource.
            startDateTextView.setText(getString(R.string.taskinfo_starttime_two, DateUtils.format(startDate), DateUtils.format(endDate)));//时间
        }

        TextView golds = (TextView) findViewById(R.id.golds);
        TextView tv_examine = (TextView) findViewById(R.id.tv_examine);
        TextView tv_use = (TextView) findViewById(R.id.tv_use);
        ImageView videoImageView = (ImageView) findViewById(R.id.video_imageview);
        // The picture extra is a file name appended to a fixed media path; an empty one leaves the
        // layout's image.
        if(!TextUtils.isEmpty(defaultPic)){
            ImageLoader.getInstance().displayImage("http://cdn.mission-media.example/picture/mission/"+defaultPic,videoImageView);
        }
        if(!TextUtils.isEmpty(awardGold)){
            // awardGold is already a String extra, so String.valueOf passes it through unchanged
            // into the reward text.
            golds.setText(getString(R.string.taskinfo_reward, String.valueOf(awardGold)));
        }

        //审查
        tv_examine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnderwayTaskActivity.this, MissionsCheckctivity.class);
                // Passes the parsed description, which is null when content failed to parse.
                intent.putExtra("description",description);
                startActivity(intent);
            }
        });
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the "link" extra, not the link parsed from content; an empty link makes the
                // tap do nothing and keeps this screen open.
                if(!TextUtils.isEmpty(link)){
                    BasicWebActivity.start(UnderwayTaskActivity.this,"应用",link,false);
                    finish();
                }
            }
        });
    }
}
